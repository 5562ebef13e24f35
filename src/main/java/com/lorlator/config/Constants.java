package com.lorlator.config;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's process-wide state: the app's id and key, the session from init, the logged-in user,
 * the urls of the SDK's pages and the payment flags.
 */
public class Constants {
	public static int appId;
	public static String appKey = "";
	public static String channel = "";
	public static String verifytype = "";

	// 会话
	public static String sessionId;
	public static String token;
	public static Map<String, String> params = new HashMap<String, String>();

	// 用户
	public static String uid;
	public static String userName;
	public static String avatar;
	public static String nickName;
	public static String vipLevel;
	public static String bindPhone;
	public static String realName;
	public static String loginType;
	/**
	 * The account that the user centre page saved last, written to external storage by
	 * YyApi.saveUserToSd.
	 */
	public static Map<String, String> userMap = new LinkedHashMap<String, String>();

	// 页面地址
	public static String userUrl;
	public static String orderUrl;
	public static String libaoUrl;
	public static String serviceUrl;
	public static String tuijianUrl;
	public static String shareUrl;
	public static String announcementUrl;
	public static String floatUrl;
	public static String payUrl;
	public static String ACTIVITYURL;

	public static String BIRTHDAY = "";
	public static String billno = "";

	// 状态
	public static boolean serviceApkCopied = false;
	public static boolean isPaying = false;
	public static boolean isnopay = false;
	public static boolean isShow = false;
	public static boolean ISACCOUNT = false;
	public static final int CLOSE_RESULT = 0;

	public static void saveMap(String uname, String pwd, String token) {
		userMap.put("uname", uname);
		userMap.put("pwd", pwd);
		userMap.put("token", token);
	}

	/**
	 * The id of a resource of the app's package, looked up by its name; 0 when there is none.
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
