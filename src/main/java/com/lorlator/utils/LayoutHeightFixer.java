/*
 * Keeps the height of the activity's content view equal to the window's visible frame, so the
 * content shrinks when part of the window is covered, for example by the soft keyboard. attach
 * builds an instance that registers a LayoutListener on the view tree and keeps no reference
 * itself. The listener holds the instance and calls resizeContent on each global layout pass.
 * resizeContent changes the height only when the visible height has changed.
 */
package com.lorlator.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutHeightFixer {
    private int previousHeight;
    private FrameLayout.LayoutParams layoutParams;
    private View contentView;

    /**
     * Expects android.R.id.content to hold at least one child; its first child is the view that
     * gets resized.
     */
    private LayoutHeightFixer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void resizeContent() {
        int availableHeight = getVisibleHeight();
        if (availableHeight != previousHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - availableHeight;
            // This equals availableHeight. Example: a root of 1920 with 1200 visible gives a diff
            // of 720 and a height of 1200.
            layoutParams.height = rootViewHeight - heightDiff;
            contentView.requestLayout();
            // previousHeight starts at 0, so the first layout pass always sets the height. Storing
            // the height stops the layout request it triggers from resizing again.
            previousHeight = availableHeight;
        }
    }

    public static void attach(Activity activity) {
        new LayoutHeightFixer(activity);
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Before Lollipop the visible frame's own height is used. From Lollipop on, only its
        // bottom is used, so the area above the frame is counted too. Example: with top 75 and
        // bottom 1200, the result is 1125 before Lollipop and 1200 after.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return rect.bottom - rect.top;
        } else {
            return rect.bottom;
        }
    }
}
