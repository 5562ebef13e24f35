/*
 * Builds signed HTTP requests for an SDK's server endpoints and sends them. The endpoints cover
 * initialization with device details, real-name check, SMS codes, login, registration, logout,
 * role reporting, payment orders, update check and share info. Callers reach one shared instance
 * through getInstance. Most methods fill a HashMap with app id, device type, versions, a
 * millisecond request id and the Constants session id and token, sign it with AppUtils.getSign and
 * the app key, add "sign", then pass map, URL and parser to HttpUtils.request. The two share
 * methods sign a fixed concatenation with SignUtil instead, and reportRoleInfo stores the server
 * name the payment methods later send.
 */
package com.lorlator.sdk;

import android.content.Context;

import com.lorlator.net.response.TextResponseParser;
import com.lorlator.config.Constants;
import com.lorlator.common.HttpUtils;
import com.lorlator.utils.AppUtils;
import com.lorlator.utils.DeviceInfo2;
import com.lorlator.utils.EmulatorUtils;
import com.lorlator.utils.SignUtil;

import java.util.HashMap;

public class SdkClient {
	/**
	 * The single shared client, created on the first getInstance call and returned on every later
	 * one.
	 */
	private static SdkClient instance;
	/**
	 * Sent as "device" by most methods, as "type" by getShareInfo and as "deplatform" by
	 * reportShareSuccess; it is never reassigned in this class.
	 */
	private static int deviceType = 1;
	public static String sdkTag = "SDK";

	/**
	 * Null until the first method that reads device details runs. It is then built from that
	 * call's Context and reused, so Contexts passed to later calls do not rebuild it.
	 */
	DeviceInfo2 deviceInfo;
	/**
	 * Set only by reportRoleInfo. payNew, pay and centerPay read this field as "serverName", so an
	 * order placed before any role report sends an empty string.
	 */
	private String serverName = "";

	private SdkClient() {
	}

	public static SdkClient getInstance() {
		if (instance == null) {
			instance = new SdkClient();
		}
		return instance;
	}

	/**
	 * 是否实名认证
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param parser
	 */
	public void checkRealName(Context context, int appId, String appKey,
			final TextResponseParser parser) {
		// Lazy creation repeated in each method that reads deviceInfo, so any of them can be the
		// first call; the share methods skip it because they read no device details.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		HashMap<String, String> params = new HashMap<>();
		// Appending "" turns the int into text; for object values the same idiom turns a null into
		// the four-character text "null" rather than leaving the map entry null.
		params.put("appid", appId + "");
		params.put("device", deviceType + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		// The current time in milliseconds gives each request a different value inside the signed
		// map, so two otherwise identical calls produce different signs.
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");
		// The sign is computed over every entry put so far and only then added, so it does not
		// cover itself; any parameter put after this line would travel unsigned.
		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		// The server's reply is handed by HttpUtils to the caller's parser; this method itself
		// returns nothing and does not look at the result.
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Member/Isshiming",
				parser, params);

	}

	/**
	 * 应用初始化接口，上报设备信息
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param parser
	 */
	public void init(Context context, int appId, String appKey, String ver,
			TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// The widest map in the class: besides the common fields it carries hardware, SIM, network
		// and package identifiers read through deviceInfo.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("imei", deviceInfo.getDeviceId() + "");
		params.put("screen", deviceInfo.getScreenSize() + "");
		params.put("serial", deviceInfo.getSimSerial() + "");
		params.put("mobile", deviceInfo.getPhoneNumber() + "");
		params.put("systeminfo", deviceInfo.getOsAndModel() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sysversion", deviceInfo.getOsVersion() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("model", deviceInfo.getEncodedModel() + "");
		params.put("imsi", deviceInfo.getSubscriberId() + "");
		params.put("mac", deviceInfo.getMacAddress() + "");
		// idfa and idfv are always sent as empty strings from this method.
		params.put("idfa", "");
		params.put("idfv", "");
		// iscrack is a fixed "1" on every init call, not computed from the device.
		params.put("iscrack", "1");
		params.put("ua", deviceInfo.getUserAgent(context) + "");
		// oaid, android_id and packagename are put without appending "", so a null from these
		// getters stays null in the map instead of becoming "null".
		params.put("oaid", deviceInfo.getOaid());
		params.put("android_id", deviceInfo.getAndroidId());
		params.put("packagename", AppUtils.getPackageName(context));
		// Whatever EmulatorUtils.isEmulator returns is converted to its string form before
		// signing.
		params.put("simulator", EmulatorUtils.isEmulator(context) + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Common/SdkInit", parser,
				params);
	}

	/**
	 * 获取支付方式
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param platform
	 * @param parser
	 */
	public void getPay(Context context, int appId, String appKey, String ver,
			String platform, TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		// platform is the only parameter this request adds to the common fields.
		params.put("platform", platform + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Member/GetPay", parser,
				params);

	}

	/**
	 * 请求短信验证码
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param mobile
	 * @param type
	 * @param parser
	 */
	public void requestSms(Context context, int appId, String appKey,
			String ver, String mobile, String type, TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// Builds the same map as sendSms; the two methods differ only in the endpoint they post
		// to.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");

		params.put("mobile", mobile + "");
		params.put("type", type + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Common/RequestSMS",
				parser, params);
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uName
	 * @param pwd
	 * @param verifyCode
	 * @param parser
	 */
	public void login(Context context, int appId, String appKey, String ver,
			String uName, String pwd, String verifyCode,
			TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");

		// Credentials are put as plain map values before signing; appending "" sends a null name
		// or password as "null".
		params.put("uname", uName + "");
		params.put("password", pwd + "");
		// verifytype comes from Constants.verifytype, not from a caller argument.
		params.put("verifytype", Constants.verifytype);
		// verifyCode is put without appending "", so a null stays null here, while register sends
		// a null code as "null".
		params.put("verifycode", verifyCode);

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Common/Login", parser,
				params);
	}

	/**
	 * 注册账号
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uName
	 * @param pwd
	 * @param verifyCode
	 * @param visitor
	 * @param parser
	 */
	public void register(Context context, int appId, String appKey,
			String ver, String uName, String pwd, String verifyCode,
			String visitor, TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// Same common fields as login plus "visitor"; verifytype again comes from Constants.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");

		params.put("uname", uName + "");
		params.put("password", pwd + "");
		params.put("verifycode", verifyCode + "");
		params.put("visitor", visitor + "");
		params.put("verifytype", Constants.verifytype);

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Common/Register", parser,
				params);

	}

	/**
	 * 上报角色信息，并记住区服名供支付时使用
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param uid
	 * @param serverId
	 * @param serverName
	 * @param roleId
	 * @param roleName
	 * @param level
	 * @param vipLevel
	 * @param roleCTime
	 * @param roleLevelMTime
	 * @param parser
	 */
	public void reportRoleInfo(Context context, int appId, String appKey,
			String ver, String uid, String serverId, String serverName,
			String roleId, String roleName, String level, String vipLevel,
			String roleCTime, String roleLevelMTime, TextResponseParser parser) {
		// The name is stored before the request is sent, so it is kept even if the report fails,
		// and the next payment call uses it.
		this.serverName = serverName;
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// Unlike the other signed requests, this map has no sdkversion, pkversion, requestid or
		// token, and the request goes to a different host from the other methods.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("serverid", serverId + "");
		// Uses the parameter, which holds the same value just stored in the field, under the
		// lowercase key "servername".
		params.put("servername", serverName + "");
		params.put("roleid", roleId + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("uid", uid + "");
		params.put("idfa", "");
		params.put("rolename", roleName + "");
		params.put("rolelevel", level + "");
		params.put("viplevel", vipLevel + "");
		params.put("roleCTime", roleCTime + "");
		params.put("roleLevelMTime", roleLevelMTime + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://data.gamesdk.example/Api/Rolemember/Roleinfo",
				parser, params);

	}

	/**
	 * 新版充值下单，uid 为空时使用当前登录用户
	 */
	public void payNew(Context context, int appId, String appKey, String ver,
			String uid, String amount, String pwd, String billNo,
			String extraInfo, String subject, String serverId, String isTest,
			String roleName, String roleLevel, String roleId,
			TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// The same map as pay and centerPay, except that paytarget and paychar are absent and the
		// uid may come from Constants.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");
		// A null or empty uid falls back to the logged-in Constants.uid. pay and centerPay send
		// uid exactly as given.
		String payUid = uid == null || uid.equals("") ? Constants.uid : uid;
		params.put("uid", payUid + "");
		params.put("amount", amount + "");
		params.put("pwd", pwd + "");
		params.put("billno", billNo + "");
		params.put("extrainfo", extraInfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverId + "");
		// No parameter of this name exists here, so this reads the field last set by
		// reportRoleInfo.
		params.put("serverName", serverName + "");
		params.put("istest", isTest + "");
		params.put("rolename", roleName + "");
		params.put("rolelevel", roleLevel + "");
		params.put("roleid", roleId + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Member/CenterTopayNew",
				parser, params);
	}

	/**
	 * 充值下单
	 */
	public void pay(Context context, int appId, String appKey, String ver,
			String uid, String amount, String payTarget, String payChar,
			String pwd, String billNo, String extraInfo, String subject,
			String serverId, String isTest, String roleName, String roleLevel,
			String roleId, TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// The same keys and values as centerPay, posted to the same endpoint.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");
		// Sent exactly as given; a null uid becomes "null" rather than falling back to
		// Constants.uid as in payNew.
		params.put("uid", uid + "");
		params.put("amount", amount + "");
		params.put("paytarget", payTarget + "");
		params.put("paychar", payChar + "");
		params.put("pwd", pwd + "");
		params.put("billno", billNo + "");
		params.put("extrainfo", extraInfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverId + "");
		// Reads the field, not a parameter; if reportRoleInfo has not run since this client was
		// created, this is an empty string.
		params.put("serverName", serverName + "");
		params.put("istest", isTest + "");
		params.put("rolename", roleName + "");
		params.put("rolelevel", roleLevel + "");
		params.put("roleid", roleId + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Member/CenterToPay",
				parser, params);
	}

	/** 获取分享信息 */
	public void getShareInfo(Context context, String phoneSysType,
			TextResponseParser parser) {
		// Needs no deviceInfo and no app key; the sign uses SignUtil.SIGN_KEY instead.
		HashMap<String, String> params = new HashMap<>();
		// The SHARE_ID meta-data value of the app as an integer, read through AppUtils and turned
		// into text.
		String shareId = "" + AppUtils.getMetaDataIntOrZero(context, "SHARE_ID");
		// deviceType is sent as "type" here, and in reportShareSuccess as "deplatform".
		String type = "" + deviceType;
		// Timestamp from AppUtils, used both as a parameter and inside the signed string, so the
		// same value must be used in both places.
		String time = AppUtils.getTimestamp();
		params.put("share_id", shareId);
		params.put("type", type);
		params.put("stype", phoneSysType);
		params.put("time", time);
		// Values are joined with no separators in this fixed order, then the key. For example
		// share_id "0", type "1" and stype "2" give "012", followed by the time and the key.
		// Reordering changes the sign.
		String signs = shareId + type + phoneSysType + time + SignUtil.SIGN_KEY;
		String sign = SignUtil.sign(signs);
		params.put("sign", sign);

		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Yy/getShare", parser,
				params);
	}

	/** 上报分享成功 */
	public void reportShareSuccess(Context context, String username,
			String stype, TextResponseParser parser) {
		// Needs no deviceInfo, so it can run before any other method of this client.
		HashMap<String, String> params = new HashMap<>();
		// Uses Constants.appId, not an appId argument, and needs no prior init.
		String appid = "" + Constants.appId;
		String deplatform = "" + deviceType;
		String time = AppUtils.getTimestamp();
		params.put("appid", appid);
		params.put("username", username);
		params.put("time", time);
		params.put("stype", stype);
		params.put("deplatform", deplatform);
		// The signed order is appid, username, stype, deplatform, time, key, which differs from
		// the order the entries are put into the map. A null username or stype appears as "null"
		// in this string while the map holds null.
		String signs = appid + username + stype + deplatform + time
				+ SignUtil.SIGN_KEY;
		String sign = SignUtil.sign(signs);
		params.put("sign", sign);

		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Yy/shareSucc", parser,
				params);
	}

	/**
	 * 检查版本升级
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param parser
	 */
	public void checkUpdate(Context context, int appId, String appKey,
			String ver, final TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// Sends no udid, so it reads deviceInfo only for the two version fields.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		// Unlike the other methods, the token is put without appending "", so a null
		// Constants.token is stored as null rather than the text "null".
		params.put("token", Constants.token);

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Common/SdkUpdate",
				parser, params);

	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param ver
	 * @param mobile
	 * @param type
	 * @param parser
	 */
	public void sendSms(Context context, int appId, String appKey, String ver,
			String mobile, String type, TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// Same map as requestSms, posted to the SMS send endpoint instead.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");

		params.put("mobile", mobile + "");
		params.put("type", type + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Common/SmsSend", parser,
				params);

	}

	/**
	 * 充值下单（与 pay 相同的请求）
	 */
	public void centerPay(Context context, int appId, String appKey,
			String ver, String uid, String amount, String payTarget,
			String payChar, String pwd, String billNo, String extraInfo,
			String subject, String serverId, String isTest, String roleName,
			String roleLevel, String roleId, TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// The map and endpoint match pay exactly, field for field; a change made to one needs the
		// same change in the other to keep them matching.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");
		params.put("uid", uid + "");
		params.put("amount", amount + "");
		params.put("paytarget", payTarget + "");
		params.put("paychar", payChar + "");
		params.put("pwd", pwd + "");
		params.put("billno", billNo + "");
		params.put("extrainfo", extraInfo + "");
		params.put("subject", subject + "");
		params.put("serverid", serverId + "");
		// Reads the field set by reportRoleInfo, as pay and payNew do.
		params.put("serverName", serverName + "");
		params.put("istest", isTest + "");
		params.put("rolename", roleName + "");
		params.put("rolelevel", roleLevel + "");
		params.put("roleid", roleId + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Member/CenterToPay",
				parser, params);
	}

	/** 登出 */
	public void logout(Context context, int appId, String appKey, String ver,
			final TextResponseParser parser) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2(context);
		}

		// Only the common session fields; signing the current Constants session id and token tells
		// the server which session to end.
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", appId + "");
		params.put("ver", ver + "");
		params.put("device", deviceType + "");
		params.put("udid", deviceInfo.getUuid() + "");
		params.put("sdkversion", deviceInfo.getSdkVersion() + "");
		params.put("pkversion", deviceInfo.getVersionCode() + "");
		params.put("requestid", System.currentTimeMillis() + "");
		params.put("sessid", Constants.sessionId + "");
		params.put("token", Constants.token + "");

		String sign = AppUtils.getSign(params, appKey);
		params.put("sign", sign);
		HttpUtils.request(context,
				"https://api.sdk.gamesdk.example/Api/Member/Loginout", parser,
				params);
	}
}
