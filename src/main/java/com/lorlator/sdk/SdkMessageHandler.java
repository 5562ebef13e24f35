/*
 * Carries out each step of SdkInitManager's startup by message code, calling back into the owner
 * and posting the next code to owner.handler where the chain continues. 34 starts the init
 * request, 38 saves the login data, 103 calls FloatViewManager.initAndHide and posts 35, 35 checks
 * for updates, 32 handles the update result, and 36 copies the asset APK.
 */
package com.lorlator.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlator.config.Constants;
import com.lorlator.model.LoginInfo;
import com.lorlator.model.UpdateInfo;
import com.lorlator.utils.FloatViewManager;
import com.lorlator.utils.MessageDialog;

/**
 * Runs on the Looper passed in; SdkInitManager passes the main Looper. Code 2 only shows text,
 * while 20 also calls initListener.fail. 37 fails init too when the service APK was not copied.
 */
class SdkMessageHandler extends Handler {
	final SdkInitManager owner;

	SdkMessageHandler(SdkInitManager manager, Looper looper) {
		super(looper);
		owner = manager;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2: {
			new MessageDialog(owner.context).show((String) message.obj);
			break;
		}

		case 20: {
			new MessageDialog(owner.context).show((String) message.obj);
			owner.initListener.fail("fail");
			break;
		}

		case 32: {
			UpdateInfo info = (UpdateInfo) message.obj;
			owner.handleInitResult(info.getStatus(), info.getType(), info.getUrl(), info.getDesc());
			break;
		}

		case 35: {
			owner.downloadUpdate();
			break;
		}

		case 37: {
			if (Constants.serviceApkCopied) {
				owner.handler.sendEmptyMessage(103);
				// return and break end the switch the same way here. A successful copy continues
				// at 103, the step a saved login also reaches.
				return;
			} else
				owner.initListener.fail("fail");
			break;
		}

		case 36: {
			owner.copyServiceApk();
			break;
		}

		case 38: {
			LoginInfo response = (LoginInfo) message.obj;

			owner.saveToken(response);
			break;
		}

		case 103: {
			FloatViewManager.initAndHide(owner.context);
			owner.handler.sendEmptyMessage(35);
			break;
		}

		case 34: {
			owner.start();
			break;
		}
		}
	}
}
