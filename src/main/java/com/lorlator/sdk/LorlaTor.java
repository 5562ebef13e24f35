/*
 * Builds and sends the signed server requests of a game SDK: initialisation, update check, SMS
 * codes, registration, login, logout, password reset, role reporting, payments, real-name check,
 * sharing and order verification. Each public method fills a new HashMap of string fields, made of
 * common app, version and device fields plus its own parameters. It then adds a sign and passes
 * the url, listener and map to WebApi.startThreadRequest. Every method returns void, so results
 * reach the caller only through the CallBackString listener. The one instance from get holds a
 * DeviceInfo2 built from the first Context any method receives, and the server name saved by
 * startRoleinfo, which the three payment methods later send. Session id, token, verify type, uid
 * and appId are read from Constants each time a method runs, so whatever those fields hold at that
 * moment is what gets sent.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.lorlator.config.Constants;
import com.lorlator.config.WebApi;
import com.lorlator.http.CallBackString;
import com.lorlator.utils.DeviceInfo2;
import com.lorlator.utils.EmulatorUtils;
import com.lorlator.utils.SignUtil;
import com.lorlator.utils.AppUtils;

import java.util.HashMap;

/**
 * Single shared entry point; the constructor is private, so callers reach it only through get().
 */
public class LorlaTor {
	/**
	 * The one object get hands out; it is created lazily and never replaced afterwards.
	 */
	private static LorlaTor instance;
	public static String LOGTAG = "SDK";
	/**
	 * Sent as the text "1": under the key device in the appKey-signed requests, as type in
	 * getShareUrl and as deplatform in getshareSucc.
	 */
	private static int DEVICE = 1;
	/**
	 * 设备信息
	 */
	DeviceInfo2 deviceInfo;
	/**
	 * 游戏时候的区服名
	 */
	private String serverName = "";

	private LorlaTor() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * deviceInfo and serverName persist across requests.
	 */
	public static LorlaTor get() {
		if (instance == null) {
			instance = new LorlaTor();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 * @param appId
	 *            appId
	 * @param appKey
	 *            appKey
	 * @param ver
	 *            SDK版本
	 * @param listener
	 *            CallBackString
	 */
	public void startInit(Context context, int appId, String appKey,
			String ver, CallBackString listener) {
		// deviceInfo is built only once, from the Context of whichever method runs first. Later
		// calls reuse it even when they pass a different Context, so the device fields always come
		// from that first DeviceInfo2.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// A new map is built on every call, so fields from one request never carry over into the
		// next.
		HashMap<String, String> map = new HashMap<String, String>();
		// The int appId becomes decimal text, for example 1001 becomes "1001".
		map.put("appid", new StringBuilder().append(appId).toString());
		// Passing a value through StringBuilder.append turns a null into the four-letter text
		// "null" instead of leaving a null entry. Most fields in this class follow this pattern,
		// and that text is both sent and signed.
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("imei", new StringBuilder().append(deviceInfo.getDeviceId())
				.toString());
		map.put("screen",
				new StringBuilder().append(deviceInfo.getScreenSize())
						.toString());
		map.put("serial", new StringBuilder().append(deviceInfo.getSimSerial())
				.toString());
		map.put("mobile", new StringBuilder().append(
				deviceInfo.getPhoneNumber()).toString());
		map.put("systeminfo", new StringBuilder().append(
				deviceInfo.getOsAndModel()).toString());
		// requestid is the current time in milliseconds as text, so two requests built within the
		// same millisecond carry the same id.
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sysversion", new StringBuilder().append(
				deviceInfo.getOsVersion()).toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("model", new StringBuilder().append(deviceInfo.getEncodedModel())
				.toString());
		map.put("imsi", new StringBuilder().append(deviceInfo.getSubscriberId())
				.toString());
		map.put("mac", new StringBuilder().append(deviceInfo.getMacAddress())
				.toString());
		// idfa and idfv are always sent empty and iscrack is always "1", whatever the device
		// reports.
		map.put("idfa", "");
		map.put("idfv", "");
		map.put("iscrack", "1");
		map.put("ua", new StringBuilder().append(deviceInfo.getUserAgent(context))
				.toString());
		// These three values go into the map without StringBuilder, so a null from DeviceInfo2 or
		// AppUtils stays a real null entry rather than becoming "null".
		map.put("oaid", deviceInfo.getOaid());
		map.put("android_id", deviceInfo.getAndroidId());
		map.put("packagename", AppUtils.getPackageName(context));
		// Whatever EmulatorUtils.isEmulator returns is turned into its text form before it is
		// sent.
		map.put("simulator",
				new StringBuilder().append(EmulatorUtils.isEmulator(context)).toString());
		String url = "https://api.sdkhost.example/Api/Common/SdkInit";
		// getSign is called only after every other field is in the map, so it sees all of them. A
		// field added below this line would still be sent but would not be part of what getSign
		// received, so new fields belong above it.
		map.put("sign", AppUtils.getSign(map, appKey));
		// Nothing is returned here; the server's answer reaches the caller only through listener.
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 检查更新
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param listener
	 */
	public void startUpdateApp(Context context, int appId, String appKey,
			String ver, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// The update check sends only the common version and session fields, with no udid or
		// hardware fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		// A null Constants.sessionId is sent as "null" because it passes through StringBuilder.
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		// Token is put directly here, so a null Constants.token stays null instead of becoming
		// "null" as it does in the other methods.
		map.put("token", Constants.token);
		String url = "https://api.sdkhost.example/Api/Common/SdkUpdate";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 获取验证码
	 * 
	 * @param context
	 *            上下文.
	 * @param appId
	 *            APPID.
	 * @param appKey
	 *            APPKey.
	 * @param ver
	 *            SDK版本.
	 * @param mobile
	 *            手机号.
	 * @param type
	 *            短信类型.
	 * @param listener
	 *            CallBackString.
	 */
	public void startRequestSMS(Context context, int appId, String appKey,
			String ver, String mobile, String type, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// startRequestSMS and startSMSSEND build identical maps and differ only in the endpoint
		// they post to. A null mobile or type is sent as "null".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		map.put("mobile", new StringBuilder().append(mobile).toString());
		map.put("type", new StringBuilder().append(type).toString());

		String url = "https://api.sdkhost.example/Api/Common/RequestSMS";
		map.put("sign", AppUtils.getSign(map, appKey));

		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 发送手机验证码
	 * 
	 * @param context
	 *            上下文.
	 * @param appId
	 *            APPID.
	 * @param appKey
	 *            APPkey.
	 * @param ver
	 *            sdk版本.
	 * @param mobile
	 *            手机号.
	 * @param type
	 *            验证码类型
	 * @param listener
	 *            CallBackString.
	 */
	public void startSMSSEND(Context context, int appId, String appKey,
			String ver, String mobile, String type, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// Same fields as startRequestSMS; only the url below differs.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		map.put("mobile", new StringBuilder().append(mobile).toString());
		map.put("type", new StringBuilder().append(type).toString());

		String url = "https://api.sdkhost.example/Api/Common/SmsSend";
		map.put("sign", AppUtils.getSign(map, appKey));

		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * Registers an account. username, password, verifycode and visitor are sent as given, and a
	 * null value becomes "null". verifytype is read from Constants rather than passed in.
	 */
	public void startRegister(Context context, int appId, String appKey,
			String ver, String username, String password, String verifycode,
			String visitor, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// Registration carries the common session fields plus the account fields. The token is
		// appended through StringBuilder here, so a null token is sent as "null".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		map.put("uname", new StringBuilder().append(username).toString());
		map.put("password", new StringBuilder().append(password).toString());
		map.put("verifycode", new StringBuilder().append(verifycode).toString());
		map.put("visitor", new StringBuilder().append(visitor).toString());
		// verifytype goes in directly, so a null Constants.verifytype stays null instead of
		// becoming "null".
		map.put("verifytype", Constants.verifytype);

		String url = "https://api.sdkhost.example/Api/Common/Register";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * Sends a login request with the same common fields as startRegister, without the visitor
	 * field.
	 */
	public void startLogon(Context context, int appId, String appKey,
			String ver, String username, String password, String verifycode,
			CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		map.put("uname", new StringBuilder().append(username).toString());
		map.put("password", new StringBuilder().append(password).toString());
		map.put("verifytype", Constants.verifytype);
		// verifycode goes in directly here, so a null stays null. In startRegister the same value
		// passes through StringBuilder and becomes "null".
		map.put("verifycode", verifycode);
		String url = "https://api.sdkhost.example/Api/Common/Login";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * @param context
	 *            上下文.
	 * @param appId
	 *            APPID.
	 * @param appKey
	 *            APPKey.
	 * @param ver
	 *            sdk版本号.
	 * @param platform
	 *            商城平台.
	 * @param listener
	 *            CallBackString.
	 */
	public void startGetPay(Context context, int appId, String appKey,
			String ver, String platform, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// Fetches payment options for the given platform. Where platform is inserted among the
		// fields makes no difference, because a HashMap's iteration order does not follow
		// insertion order.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("platform", new StringBuilder().append(platform).toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		String url = "https://api.sdkhost.example/Api/Member/GetPay";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uid
	 * @param amount
	 * @param paytarget
	 * @param paychar
	 * @param pwd
	 * @param billno
	 * @param extrainfo
	 * @param subject
	 * @param serverid
	 * @param istest
	 * @param rolename
	 * @param rolelevel
	 * @param roleid
	 * @param listener
	 */
	public void startCenterToPay(Context context, int appId, String appKey,
			String ver, String uid, String amount, String paytarget,
			String paychar, String pwd, String billno, String extrainfo,
			String subject, String serverid, String istest, String rolename,
			String rolelevel, String roleid, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// The payment request carries the common fields, the order parameters and the serverName
		// last saved by startRoleinfo.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		// uid is used exactly as passed, with no fallback to Constants.uid as in
		// startCenterTopayNew; a null uid is sent as "null".
		map.put("uid", new StringBuilder().append(uid).toString());
		map.put("amount", new StringBuilder().append(amount).toString());
		map.put("paytarget", new StringBuilder().append(paytarget).toString());
		map.put("paychar", new StringBuilder().append(paychar).toString());
		map.put("pwd", new StringBuilder().append(pwd).toString());
		map.put("billno", new StringBuilder().append(billno).toString());
		map.put("extrainfo", new StringBuilder().append(extrainfo).toString());
		map.put("subject", new StringBuilder().append(subject).toString());
		map.put("serverid", new StringBuilder().append(serverid).toString());
		// serverName starts as "" and is changed only by startRoleinfo. A payment made before any
		// role report therefore sends an empty serverName, and one made after a role report with a
		// null servername sends "null". The key here is serverName, while startRoleinfo sends
		// servername.
		map.put("serverName", new StringBuilder().append(serverName).toString());
		map.put("istest", new StringBuilder().append(istest).toString());
		map.put("rolename", new StringBuilder().append(rolename).toString());
		map.put("rolelevel", new StringBuilder().append(rolelevel).toString());
		map.put("roleid", new StringBuilder().append(roleid).toString());
		String url = "https://api.sdkhost.example/Api/Member/CenterToPay";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param listener
	 */
	public void startLoginout(Context context, int appId, String appKey,
			String ver, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// Logout sends only the common version, session and token fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		String url = "https://api.sdkhost.example/Api/Member/Loginout";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param mobile
	 * @param verifycode
	 * @param listener
	 */
	public void startResetPwd(Context context, int appId, String appKey,
			String ver, String mobile, String verifycode,
			CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// The password reset sends the mobile and verification code alongside the common session
		// fields; a null in either becomes "null".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		map.put("mobile", new StringBuilder().append(mobile).toString());
		map.put("verifycode", new StringBuilder().append(verifycode).toString());
		String url = "https://api.sdkhost.example/Api/Common/ResetPwd";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 角色上报接口
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uid
	 * @param serverid
	 * @param servername
	 * @param roleid
	 * @param rolename
	 * @param rolelevel
	 * @param Vip
	 * @param roleCTime
	 * @param roleLevelMTime
	 * @param listener
	 */
	public void startRoleinfo(Context context, int appId, String appKey,
			String ver, String uid, String serverid, String servername,
			String roleid, String rolename, String rolelevel, String Vip,
			String roleCTime, String roleLevelMTime, CallBackString listener) {
		// The server name is stored before any request work, so the payment methods send it even
		// if this report fails. It is stored as passed, null included.
		serverName = servername;// 保存服名
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// The role report omits sdkversion, pkversion, requestid and token, and sends idfa as a
		// fixed empty value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("serverid", new StringBuilder().append(serverid).toString());
		map.put("servername", new StringBuilder().append(servername).toString());
		map.put("roleid", new StringBuilder().append(roleid).toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("uid", new StringBuilder().append(uid).toString());
		map.put("idfa", "");
		map.put("rolename", new StringBuilder().append(rolename).toString());
		map.put("rolelevel", new StringBuilder().append(rolelevel).toString());
		// The Vip parameter is sent under the key viplevel.
		map.put("viplevel", new StringBuilder().append(Vip).toString());
		map.put("roleCTime", new StringBuilder().append(roleCTime).toString());
		map.put("roleLevelMTime", new StringBuilder().append(roleLevelMTime)
				.toString());

		// This is the one request posted to a different host from all the others.
		String url = "https://data.sdkhost.example/Api/Rolemember/Roleinfo";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 短信充值
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uid
	 * @param amount
	 * @param paytarget
	 * @param paychar
	 * @param pwd
	 * @param billno
	 * @param extrainfo
	 * @param subject
	 * @param serverid
	 * @param istest
	 * @param rolename
	 * @param rolelevel
	 * @param roleid
	 * @param listener
	 */
	public void startsmsPay(Context context, int appId, String appKey,
			String ver, String uid, String amount, String paytarget,
			String paychar, String pwd, String billno, String extrainfo,
			String subject, String serverid, String istest, String rolename,
			String rolelevel, String roleid, CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// Builds the same fields as startCenterToPay and posts to the same endpoint, so the two
		// methods send identical requests for identical arguments.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		map.put("uid", new StringBuilder().append(uid).toString());
		map.put("amount", new StringBuilder().append(amount).toString());
		map.put("paytarget", new StringBuilder().append(paytarget).toString());
		map.put("paychar", new StringBuilder().append(paychar).toString());
		map.put("pwd", new StringBuilder().append(pwd).toString());
		map.put("billno", new StringBuilder().append(billno).toString());
		map.put("extrainfo", new StringBuilder().append(extrainfo).toString());
		map.put("subject", new StringBuilder().append(subject).toString());
		map.put("serverid", new StringBuilder().append(serverid).toString());
		map.put("serverName", new StringBuilder().append(serverName).toString());
		map.put("istest", new StringBuilder().append(istest).toString());
		map.put("rolename", new StringBuilder().append(rolename).toString());
		map.put("rolelevel", new StringBuilder().append(rolelevel).toString());
		map.put("roleid", new StringBuilder().append(roleid).toString());
		String url = "https://api.sdkhost.example/Api/Member/CenterToPay";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 实名认证
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param listener
	 */
	public void startShiming(Context context, int appId, String appKey,
			CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// The real-name check takes no ver and sends neither ver nor udid, only the common
		// version, session and token fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		String url = "https://api.sdkhost.example/Api/Member/Isshiming";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 查看我的分享码
	 * 
	 * @param context
	 * @param shareType
	 * @param listener
	 */
	public void getShareUrl(Context context, String shareType,
			CallBackString listener) {
		// This request does not touch deviceInfo, sends no appid and is not signed with an appKey.
		HashMap<String, String> map = new HashMap<String, String>();
		// A null share id from AppUtils.getMetaDataString is sent and signed as the text "null".
		map.put("share_id",
				new StringBuilder().append(
						AppUtils.getMetaDataString(context, "SHARE_ID")).toString());
		// The shared DEVICE value is sent here under the key type.
		map.put("type", new StringBuilder().append(DEVICE).toString());
		map.put("stype", shareType);
		// time comes from AppUtils.getTimestamp, and the sign below reads it back from the map, so
		// the signed value and the sent value are the same.
		map.put("time", AppUtils.getTimestamp());
		// The sign is the MD5 of share_id, type, stype, time and SignUtil.SIGN_KEY joined in
		// that order with no separator. The values are read back from the map so the signed text
		// matches what is sent. For example, share_id "12", type "1", stype "a" and time "T" sign
		// the text "121aT" followed by the key. A null shareType stays null in the map but is
		// signed as "null". This request is signed with signkey, not with an appKey.
		map.put("sign",
				SignUtil.sign(new StringBuilder().append(
						map.get("share_id")).append(map.get("type"))
						.append(map.get("stype")).append(map.get("time"))
						.append(SignUtil.SIGN_KEY).toString()));
		String url = "https://api.sdkhost.example/Api/Yy/getShare";
		// No AppUtils.getSign call is made here, because the sign was already set above from
		// SignUtil.
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 查看是否分享成功
	 * 
	 * @param context
	 * @param username
	 * @param stype
	 * @param listener
	 */
	public void getshareSucc(Context context, String username, String stype,
			CallBackString listener) {
		// Like getShareUrl, this request is signed with SignUtil.SIGN_KEY and does not use
		// deviceInfo.
		HashMap<String, String> map = new HashMap<String, String>();
		// appid comes from Constants.appId rather than from a parameter, unlike the other
		// requests.
		map.put("appid", new StringBuilder().append(Constants.appId).toString());
		// username and stype go in directly, so a null stays null in the map but is appended to
		// the signed text as "null".
		map.put("username", username);
		map.put("time", AppUtils.getTimestamp());
		map.put("stype", stype);
		map.put("deplatform", new StringBuilder().append(DEVICE).toString());
		// The signed text joins appid, username, stype, deplatform and time in that order, with no
		// separator, before the key; this order is not the order the fields were put in. For
		// example, appid "5", username "u", stype "a", deplatform "1" and time "T" give the text
		// "5ua1T" followed by the key.
		map.put("sign",
				SignUtil.sign(new StringBuilder().append(
						map.get("appid")).append(map.get("username"))
						.append(map.get("stype"))
						.append(map.get("deplatform"))
						.append(map.get("time")).append(SignUtil.SIGN_KEY)
						.toString()));
		String url = "https://api.sdkhost.example/Api/Yy/shareSucc";
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 专用充值接口，uid为空时使用当前登录用户
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uid
	 * @param amount
	 * @param pwd
	 * @param billno
	 * @param extrainfo
	 * @param subject
	 * @param serverid
	 * @param istest
	 * @param rolename
	 * @param rolelevel
	 * @param roleid
	 * @param listener
	 */
	public void startCenterTopayNew(Context context, int appId, String appKey,
			String ver, String uid, String amount, String pwd, String billno,
			String extrainfo, String subject, String serverid, String istest,
			String rolename, String rolelevel, String roleid,
			CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// The common fields match startCenterToPay, but this request has no paytarget or paychar
		// fields.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("udid", new StringBuilder().append(deviceInfo.getUuid())
				.toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		map.put("token", new StringBuilder().append(Constants.token).toString());
		// A null or empty uid falls back to Constants.uid. If that is also null, the uid is sent
		// as "null".
		String muid = (uid == null || uid.equals("")) ? Constants.uid : uid;
		map.put("uid", new StringBuilder().append(muid).toString());
		map.put("amount", new StringBuilder().append(amount).toString());
		map.put("pwd", new StringBuilder().append(pwd).toString());

		map.put("billno", new StringBuilder().append(billno).toString());
		map.put("extrainfo", new StringBuilder().append(extrainfo).toString());
		map.put("subject", new StringBuilder().append(subject).toString());

		map.put("serverid", new StringBuilder().append(serverid).toString());
		// Uses the same serverName saved by startRoleinfo as the other payment methods, so it is
		// "" if no role report has been made yet.
		map.put("serverName", new StringBuilder().append(serverName).toString());
		map.put("istest", new StringBuilder().append(istest).toString());
		map.put("rolename", new StringBuilder().append(rolename).toString());
		map.put("rolelevel", new StringBuilder().append(rolelevel).toString());
		map.put("roleid", new StringBuilder().append(roleid).toString());

		String url = "https://api.sdkhost.example/Api/Member/CenterTopayNew";
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}

	/**
	 * 游戏内部充值成功时回调
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param order_id
	 * @param info
	 * @param listener
	 */
	public void checkPay(Context context, int appId, String appKey,
			String ver, String order_id, String info,
			CallBackString listener) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}
		// Order verification sends no udid and sends order_id through StringBuilder, so a null
		// order id becomes "null".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", new StringBuilder().append(appId).toString());
		map.put("ver", new StringBuilder().append(ver).toString());
		map.put("device", new StringBuilder().append(DEVICE).toString());
		map.put("sdkversion", new StringBuilder().append(
				deviceInfo.getSdkVersion()).toString());
		map.put("pkversion", new StringBuilder().append(
				deviceInfo.getVersionCode()).toString());
		map.put("requestid",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		map.put("order_id", new StringBuilder().append(order_id).toString());
		map.put("sessid", new StringBuilder().append(Constants.sessionId)
				.toString());
		// TextUtils.isEmpty treats both null and "" as empty, so infotext is left out of the map
		// entirely in those cases. A blank " " counts as non-empty and is sent.
		if (!TextUtils.isEmpty(info)){
			map.put("infotext",info);	
		}
		// Token is put directly, so a null Constants.token stays null here.
		map.put("token", Constants.token);
		String url = "https://api.sdkhost.example/Api/Member/verifyOrder";
		// The sign is computed after the optional infotext and the token are in the map, so
		// getSign receives whichever of them are present.
		map.put("sign", AppUtils.getSign(map, appKey));
		WebApi.startThreadRequest(context, url, listener, map);
	}
}
