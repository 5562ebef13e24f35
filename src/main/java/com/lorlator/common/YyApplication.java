package com.lorlator.common;

import android.app.Application;

import com.lorlator.utils.OaidCallback;
import com.lorlator.utils.OaidIdentifier;

/**
 * The app's Application: asks the identifier supplier for the OAID at start and keeps it, with
 * the flag that tells whether the device supports it.
 */
public class YyApplication extends Application {
	private static String oaid = "";
	private static boolean isSupportOaid = false;

	@Override
	public void onCreate() {
		super.onCreate();
		new OaidIdentifier(new OaidCallback() {
			@Override
			public void OnIdsAvalid(String ids) {
				oaid = ids;
			}
		}).checkOaidSupport(this);
	}

	public static String getOaid() {
		return oaid;
	}

	public static boolean isSupportOaid() {
		return isSupportOaid;
	}

	public static void setIsSupportOaid(boolean support) {
		isSupportOaid = support;
	}
}
