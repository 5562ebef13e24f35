/*
 * When an image save completes, sends an empty message with the stored what code to
 * ScreenshotNotifier's shared handler.
 */
package com.lorlator.utils;

class SaveCompleteCallback implements OnSaveListener {
	final SaveImageTask task;
	private final int what;

	SaveCompleteCallback(SaveImageTask t, int w) {
		task = t;
		what = w;
	}

	@Override
	public void onSaveComplete() {
		ScreenshotNotifier.handler.sendEmptyMessage(what);
	}
}
