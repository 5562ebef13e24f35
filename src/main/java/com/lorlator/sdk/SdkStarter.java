/*
 * initSdk sends a logout request, and LogoutCallback reports its reply to the given Handler. The
 * preferences that LogoutCallback clears on success are set here, before the request goes out.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorlator.config.Constants;
import com.lorlator.utils.AppUtils;
import com.lorlator.utils.GameUrlStore;

public class SdkStarter {

	static GameUrlStore preferences;

	public static void sendMessage(int what, Object obj, Handler handler) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	public static void initSdk(Context context, Handler handler) {
		String chn = "";
		try {
			chn = AppUtils.getChannel(context);
			preferences = new GameUrlStore(context);
		} catch (Exception e) {

		}

		SdkClient.getInstance().logout(context, Constants.appId,
				Constants.appKey, chn, new LogoutCallback(handler));
	}
}
