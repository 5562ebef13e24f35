/*
 * Handles screenshot-save messages: codes 0 and 1 each show a MessageDialog over
 * ScreenshotNotifier.activity, and code 1 also schedules ScreenshotNotifier.reset. Nothing happens
 * without an activity; other codes are ignored.
 */
package com.lorlator.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScreenshotHandler extends Handler {
	ScreenshotHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (ScreenshotNotifier.activity == null) {
			return;
		}
		if (msg.what == 0) {
			MessageDialog messageDialog = new MessageDialog(ScreenshotNotifier.activity);
			messageDialog.show("游客账号已截图保存到相册");
		} else if (msg.what == 1) {
			MessageDialog messageDialog = new MessageDialog(ScreenshotNotifier.activity);
			messageDialog.show("微信公众号二维码已截图，请前往微信扫一扫使用");
			// new Handler() binds to the current thread's looper, this handler's own, so the reset
			// runs on the same thread 1000 ms later.
			Handler handler = new Handler();
			handler.postDelayed(new ResetTask(this), 1000);
		}
	}
}
