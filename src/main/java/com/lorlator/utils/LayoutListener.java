/*
 * Forwards every global layout pass of the content view tree to its LayoutHeightFixer's
 * resizeContent.
 */
package com.lorlator.utils;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LayoutHeightFixer owner;

    LayoutListener(LayoutHeightFixer fix) {
        owner = fix;
    }

    @Override
    public void onGlobalLayout() {
        owner.resizeContent();
    }
}
