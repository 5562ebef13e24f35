/*
 * Holds one shared YYFloatView for the process and forwards show, hide and destroy to it.
 * initAndHide creates it; show and hide do nothing before that, and after destroy the next
 * initAndHide builds a new view.
 */
package com.lorlator.utils;

import android.content.Context;

import com.lorlator.view.YYFloatView;

public class FloatViewManager {
    private static YYFloatView floatView;

    public static void show() {
        if (floatView != null) {
            floatView.show();
        }
    }

    public static void initAndHide(Context context) {
        if (floatView == null) {
            floatView = new YYFloatView(context);
        }
        floatView.hide();
    }

    public static void hide() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public static void destroy() {
        if (floatView != null) {
            floatView.destroy();
        }
        floatView = null;
    }
}
