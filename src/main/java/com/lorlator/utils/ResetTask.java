/*
 * Runnable that calls ScreenshotNotifier.reset(); run never uses the held handler.
 */
package com.lorlator.utils;

class ResetTask implements Runnable {
	final ScreenshotHandler handler;

	ResetTask(ScreenshotHandler h) {
		handler = h;
	}

	@Override
	public void run() {
		ScreenshotNotifier.reset();
	}
}
