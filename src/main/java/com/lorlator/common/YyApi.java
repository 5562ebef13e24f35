package com.lorlator.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorlator.activity.PermissionsUtilsActivity;
import com.lorlator.config.Constants;
import com.lorlator.config.SdkVersionInfo;
import com.lorlator.fragment.YyLoginFragment;
import com.lorlator.model.NoticeInfo;
import com.lorlator.model.PaymentInfo;
import com.lorlator.model.SimpleResult;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.net.response.TextResponseParser;
import com.lorlator.sdk.PaymentManager;
import com.lorlator.sdk.SdkClient;
import com.lorlator.sdk.SdkInitManager;
import com.lorlator.utils.AppUtils;
import com.lorlator.utils.ConfigLoader;
import com.lorlator.utils.FloatViewManager;
import com.lorlator.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry points for the game: init, login, payment, role reports, sharing and the
 * activity's lifecycle. Login and payment results reach their listeners through handler: what 1
 * carries the LoginMessageinfo, what 2 the bill number of a closed payment.
 */
public class YyApi {
	private static final String TAG = "YyApi";
	private static Activity gameActivity;
	private static InitListener initListener;
	private static ApiListenerInfo loginListener;
	private static ApiListenerInfo paymentListener;
	public static UserApiListenerInfo userlistenerinfo;
	/**
	 * The share that shareToWX started: username, rid and shareType.
	 */
	public static Map<String, Object> map = new HashMap<String, Object>();
	public static boolean WXSceneTimeline = false;

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && loginListener != null) {
				loginListener.onSuccess(msg.obj);
			} else if (msg.what == 2 && paymentListener != null) {
				paymentListener.onSuccess(msg.obj);
			}
		}
	};

	public static void setUserListener(UserApiListenerInfo listener) {
		userlistenerinfo = listener;
	}

	/**
	 * Keeps the app's id and key, reads the SDK's config and asks for the permissions; init runs
	 * once they are answered.
	 */
	public static void initInterface(Activity activity, int appid, String appkey,
			InitListener listener) {
		Constants.appId = appid;
		Constants.appKey = appkey;
		gameActivity = activity;
		initListener = listener;
		ConfigLoader.loadVersionInfo(activity);
		Constants.channel = AppUtils.getChannel(activity);
		activity.startActivity(new Intent(activity, PermissionsUtilsActivity.class));
	}

	public static void init() {
		new SdkInitManager(gameActivity, Constants.channel, true, initListener);
	}

	/**
	 * Shows the login screen over the game.
	 */
	public static void login(Activity activity, int appid, String appkey,
			ApiListenerInfo listener) {
		Constants.appId = appid;
		Constants.appKey = appkey;
		loginListener = listener;
		activity.getFragmentManager().beginTransaction()
				.add(android.R.id.content, new YyLoginFragment())
				.commitAllowingStateLoss();
	}

	public static void payment(Activity activity, PaymentInfo info,
			ApiListenerInfo listener) {
		paymentListener = listener;
		Constants.isPaying = true;
		PaymentManager.create(activity, info, listener);
	}

	/**
	 * Sends the role report of the logged-in user; the server name rides on later orders.
	 */
	public static void setExtData(Context context, String type, String roleId,
			String roleName, String roleLevel, String serverId,
			String serverName, String balance, String vip, String partyName,
			String roleCTime, String roleLevelMTime) {
		SdkClient.getInstance().reportRoleInfo(context, Constants.appId,
				Constants.appKey, SdkVersionInfo.ver, Constants.uid, serverId,
				serverName, roleId, roleName, roleLevel, vip, roleCTime,
				roleLevelMTime, new TextResponseParser() {
					@Override
					public void onResponse(Object obj) {
						Log.i(TAG, type + " 上报结果: " + obj);
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						Log.w(TAG, type + " 上报失败: " + statusCode + " " + msg);
					}
				});
	}

	public static String getBirthday() {
		return Constants.BIRTHDAY;
	}

	/**
	 * Writes the account that the user centre saved last to external storage, so that it outlives
	 * the app's own data.
	 */
	public static void saveUserToSd(Context context) {
		if (!AppUtils.hasStoragePermission(context)) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "yysdk");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "user.txt"));
			out.write(new JSONObject(Constants.userMap).toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.w(TAG, "saveUserToSd", e);
		}
	}

	/**
	 * Keeps the share for the WeChat choice that follows, and reports it to the platform; the
	 * answer, a SimpleResult, reaches the listener.
	 */
	public static void shareToWX(Context context, String username, String rid,
			String shareType, String content, final ApiListenerInfo listener) {
		map.put("username", username);
		map.put("rid", rid);
		map.put("shareType", shareType);
		SdkClient.getInstance().reportShareSuccess(context, username, shareType,
				new TextResponseParser() {
					@Override
					public void onResponse(Object obj) {
						try {
							listener.onSuccess(obj == null ? null
									: JsonResponseParser.parseSimpleResult((String) obj));
						} catch (JSONException e) {
							listener.onSuccess(null);
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						SimpleResult result = new SimpleResult();
						result.setMsg("网络连接失败，请检查您的网络连接!");
						listener.onSuccess(result);
					}
				});
	}

	/**
	 * Fetches the share's page and hands it to WeChat, to the timeline when WXSceneTimeline is
	 * set and to a chat otherwise.
	 */
	public static void getShareContent(final Context context, String username,
			String rid, String shareType) {
		SdkClient.getInstance().getShareInfo(context, shareType,
				new TextResponseParser() {
					@Override
					public void onResponse(Object obj) {
						NoticeInfo share = null;
						try {
							share = obj == null ? null
									: (NoticeInfo) JsonResponseParser.parseAdInfo((String) obj);
						} catch (JSONException e) {
							Log.w(TAG, "getShareContent", e);
						}
						if (share == null || !share.isResult()) {
							new ToastUtil(context).showToast("获取分享内容失败");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
						intent.putExtra(Intent.EXTRA_TEXT, share.getNotice() + " " + share.getLink());
						intent.setComponent(new ComponentName("com.tencent.mm",
								WXSceneTimeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
										: "com.tencent.mm.ui.tools.ShareImgUI"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							new ToastUtil(context).showToast("请安装微信");
						}
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						new ToastUtil(context).showToast("网络连接失败，请检查您的网络连接!");
					}
				});
	}

	// 生命周期: the float view follows the game once logged in.
	public static void onResume(Activity activity) {
		if (Constants.isShow) {
			FloatViewManager.show();
		}
	}

	public static void onPause(Activity activity) {
		FloatViewManager.hide();
	}

	public static void onDestroy(Activity activity) {
		FloatViewManager.destroy();
	}

	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
