/*
 * Runnable that constructs an ImageSaver for the activity and file with a SaveCompleteCallback
 * carrying messageWhat, which it sends when saving completes.
 */
package com.lorlator.utils;

import android.app.Activity;

import java.io.File;

class SaveImageTask implements Runnable {
	private final Activity activity;
	private final File file;
	private final int messageWhat;

	SaveImageTask(Activity a, File f, int w) {
		activity = a;
		file = f;
		messageWhat = w;
	}

	@Override
	public void run() {
		new ImageSaver(activity, file, new SaveCompleteCallback(this, messageWhat));
	}
}
