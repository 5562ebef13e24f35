/*
 * Drives SDK startup as a chain of messages handled by SdkMessageHandler on the main Looper. The
 * constructor posts 34, which sends the init request. A successful reply posts 38, and saveToken
 * stores the login data and posts 103. That step calls FloatViewManager.initAndHide and posts 35,
 * and downloadUpdate then asks for update info, whose reply posts 32 to handleInitResult. Failures
 * post 20, which reports fail. A 36 message copies the asset APK and rejoins at 103 through 37
 * only when the copy worked.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlator.common.InitListener;
import com.lorlator.config.Constants;
import com.lorlator.model.LoginInfo;
import com.lorlator.utils.AppUtils;
import com.lorlator.utils.GameUrlStore;
import com.lorlator.utils.MessageDialog;
import com.lorlator.utils.NetworkChecker;
import com.lorlator.view.UpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdkInitManager {
	Context context;
	private String channel;
	InitListener initListener;
	private boolean autoInit = true;
	private boolean skipUpdate = false;
	private boolean initReady = true;
	private GameUrlStore preferenceStore;
	private NetworkChecker networkChecker;
	private int initState;
	public UpdataDialog normalUpdateDialog;
	public UpdataDialog forceUpdateDialog;
	public static boolean isSdkReady = false;
	public SdkInitManager(Context context, String channel, Boolean autoInit,
			InitListener initListener) {
		super();
		this.context = context;
		this.channel = channel;
		this.initListener = initListener;
		// Unboxing throws NullPointerException if autoInit is null.
		this.autoInit = autoInit;

		preferenceStore = new GameUrlStore(context);
		networkChecker = new NetworkChecker();

		if (preferenceStore.isStored() || networkChecker.isConnected(context)) {
			initState = 0;
		} else {
			initState = 1;
		}
		// handler is a field initializer, which Java runs before this constructor's body, so it
		// already exists here even though it is declared below.
		handler.sendEmptyMessage(34);
	}

	Handler handler = new SdkMessageHandler(this, Looper.getMainLooper());

	public void start() {
		requestSdkInfo();

	}

	public void sendMessage(int what, Object obj, Handler handler) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	public void checkUpdate(String channel) // 检查更新
	{
		SdkClient.getInstance().checkUpdate(context, Constants.appId,
				Constants.appKey, channel, new UpdateInfoCallback(this));// 获取更新信息
	}

	/**
	 * An empty channel falls back to AppUtils.getChannel. Any exception, including one from
	 * loadSession, is printed and the update check is skipped.
	 */
	public void downloadUpdate() {
		try {
			AppUtils.loadSession(context);
			String cha = channel;
			if ("".equals(channel)) {
				cha = AppUtils.getChannel(context);
			}
			checkUpdate(cha);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showUpdateDialog(String desc, final String url) {
		normalUpdateDialog = new UpdataDialog(context, Constants.getResourceId(
				context, "lorlator_MyDialog", "style"), desc, false,
				new UpdataDialog.UpdateInterface() {
					@Override
					public void update() {
						openUrl(url);
						// The dialog stays up for 1500 ms after the url is opened, and new
						// Handler() posts to the Looper of the thread running update.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								normalUpdateDialog.dismiss();
							}
						}, 1500);
					}
				});
		// Not cancelable, so the back key and outside taps do not dismiss it.
		normalUpdateDialog.setCancelable(false);
		normalUpdateDialog.show();
	}

	public void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	public void showForceUpdateDialog(String desc, final String url) {
		forceUpdateDialog = new UpdataDialog(context, Constants.getResourceId(
				context, "lorlator_MyDialog", "style"), desc, true,
				new UpdataDialog.UpdateInterface() {
					@Override
					public void update() {
						openUrl(url);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								forceUpdateDialog.dismiss();
							}
						}, 1500);
					}
				});
		forceUpdateDialog.setCancelable(false);
		forceUpdateDialog.show();
	}

	public boolean copyAssetFile(Context context, String fileName,
			String targetFile) {
		boolean flag = false;
		try {
			File file = new File(targetFile);
			InputStream inputStream = context.getAssets().open(fileName);
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			byte[] data = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes
			// until then; FileOutputStream truncates an existing target.
			while ((length = inputStream.read(data)) > 0) {
				outputStream.write(data, 0, length);
			}

			outputStream.close();
			inputStream.close();

			flag = true;
		} catch (IOException e) {
			new MessageDialog(context).show("assets目录下缺失文件");
			e.printStackTrace();
		}

		return flag;
	}

	public void copyServiceApk() {
		File cacheDir = context.getCacheDir();
		String targetFile = cacheDir.getAbsolutePath() + "/temp.apk";
		boolean isCopied = copyAssetFile(context, "HeepayService.apk",
				targetFile);
		// The result is kept in Constants.serviceApkCopied because the 37 message carries no
		// object and its handler reads this flag.
		Constants.serviceApkCopied = isCopied;
		handler.sendEmptyMessage(37);
	}

	/**
	 * With status true, any type other than "2" shows the forced dialog and reports "update", so
	 * type "1" gives "update" and type "2" gives "success" with the normal dialog. With status
	 * false, Success runs only when autoInit and initReady are both true. The final dialog appears
	 * in every case, and a null status throws on unboxing.
	 */
	public void handleInitResult(Boolean status, String type, String updateUrl,
			String desc) {
		String message = "";
		if (status) {
			if (!type.equals("2")) {
				message = "update";
				showForceUpdateDialog(desc, updateUrl);
			} else {
				message = "success";
				showUpdateDialog(desc, updateUrl);
			}
			initListener.Success(message);
		} else {
			if (autoInit) {
				if (initReady) {
					message = "success";
					initListener.Success(message);
				}
			}
		}
		new MessageDialog(context).show("初始化成功");
	}

	public void requestSdkInfo() {
		SdkClient.getInstance().init(context, Constants.appId, Constants.appKey,
				channel, new UpdateCheckCallback(this));
	}

	/**
	 * Copies the login fields into Constants, persists sessid and token in the preference store,
	 * then posts 103. An exception part way leaves the earlier fields set and skips 103.
	 */
	public void saveToken(LoginInfo response) {
		try {
			Constants.params.put("token", String.valueOf(response.getToken()));
			Constants.params.put("sessid", String.valueOf(response.getSessid()));
			Constants.params.put("qq", String.valueOf(response.getQq()));
			Constants.params.put("phone", String.valueOf(response.getPhone()));
			Constants.token = response.getToken();
			Constants.sessionId = response.getSessid();
			preferenceStore.putString("game", "sessid", response.getSessid());
			preferenceStore.putString("game", "token", response.getToken());
			Constants.userName = response.getUserName();
			Constants.uid = response.getUid();
			Constants.avatar = response.getAvatar();
			Constants.nickName = response.getNickName();
			Constants.vipLevel = response.getVipLevel();
			Constants.floatUrl = response.getFloatUrl();
			Constants.serviceUrl = response.getServiceUrl();
			Constants.bindPhone = response.getBindPhone();
			Constants.realName = response.getRealName();
			Constants.loginType = response.getLoginType();
			handler.sendEmptyMessage(103);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
