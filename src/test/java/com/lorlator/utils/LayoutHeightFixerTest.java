/*
 * Checks that LayoutHeightFixer, once attached to an activity, sets the content view's layout
 * height on each global layout pass from the window's visible frame. Content reports a frame whose
 * bottom the test can change, so two passes show the height following it.
 */
package com.lorlator.utils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutHeightFixerTest {
    /**
     * Overrides the window query with a frame from y 60 down to visibleBottom.
     */
    static class Content extends FrameLayout {
        int visibleBottom = 500;

        Content(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            outRect.set(0, 60, 480, visibleBottom);
        }
    }

    @Test
    public void contentTakesVisibleHeightOnLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Content content = new Content(activity);
        activity.setContentView(content, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        LayoutHeightFixer.attach(activity);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // The height equals the frame's bottom, 500, not its visible height of 440 below the top
        // at 60.
        assertEquals(500, content.getLayoutParams().height);
        content.visibleBottom = 800;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // The height is worked out again on every layout pass, not only the first.
        assertEquals(800, content.getLayoutParams().height);
    }
}
