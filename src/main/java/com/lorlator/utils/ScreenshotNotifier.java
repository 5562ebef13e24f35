package com.lorlator.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the activity that a screenshot's message is shown on, and the handler that shows it.
 */
class ScreenshotNotifier {
    static Activity activity;
    static final Handler handler = new ScreenshotHandler(Looper.getMainLooper());

    static void reset() {
        activity = null;
    }
}
