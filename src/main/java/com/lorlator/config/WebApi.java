/*
 * Holds the server endpoint addresses as constants and sends HTTP calls through one static entry
 * point. Callers pick an ACTION_ URL, build a parameter map and pass both, with a callback, to
 * startThreadRequest, which hands them unchanged to HttpUtils.request. Most endpoints sit on the
 * HOST server, and the role-info endpoint sits on ROLEINFOHOST.
 */
package com.lorlator.config;

import android.content.Context;

import com.lorlator.http.CallBackString;
import com.lorlator.common.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有的http url地址的控制类
 */
public class WebApi {
	private static final String LOGTAG = "WebApi";
	//http服务器接口
	public final static String ACTION_LOGON = "https://api.gamesdk.example/Api/Common/Login";
	public final static String ACTION_LOGINOUT = "https://api.gamesdk.example/Api/Member/Loginout";
	public final static String ACTION_RESETPWD = "https://api.gamesdk.example/Api/Common/ResetPwd";
	public final static String ACTION_SMSSEND = "https://api.gamesdk.example/Api/Common/SmsSend";
	public final static String ACTION_SMS = "https://api.gamesdk.example/Api/Common/RequestSMS";
	public final static String ACTION_REGISTER = "https://api.gamesdk.example/Api/Common/Register";
	public final static String ACTION_INIT = "https://api.gamesdk.example/Api/Common/SdkInit";
	public final static String ACTION_UPDATE = "https://api.gamesdk.example/Api/Common/SdkUpdate";
	public final static String ACTION_CENTERTOPAY = "https://api.gamesdk.example/Api/Member/CenterToPay";
	public final static String ACTION_VERINFOWX = "https://api.gamesdk.example/Api/Member/verifyOrder";
	public final static String ACTION_CENTERTOPAYNEW = "https://api.gamesdk.example/Api/Member/CenterTopayNew";
	public final static String ACTION_SHIMING = "https://api.gamesdk.example/Api/Member/Isshiming";
	public final static String ACTION_GETPAY = "https://api.gamesdk.example/Api/Member/GetPay";
	public final static String ACTION_SHARESUCC = "https://api.gamesdk.example/Api/Yy/shareSucc";
	public final static String ACTION_GETSHAREURL = "https://api.gamesdk.example/Api/Yy/getShare";
	/**
	 * Only this endpoint points at the ROLEINFOHOST server instead of HOST.
	 */
	public final static String ACTION_ROLEINFO = "https://data.gamesdk.example/Api/Rolemember/Roleinfo";
	
	//http服务器接口，
	public static final String HOST = "https://api.gamesdk.example";
	public static final String ROLEINFOHOST = "https://data.gamesdk.example";

	/**
	 * Public, static and mutable, so any class can read or change its entries; it starts empty.
	 */
	public static Map<String, String> HttpTypeMap = new HashMap<String, String>();

	
	
	/**
	 * No thread is started here. The request goes straight to HttpUtils.request, with map as its
	 * parameters and callback for the result.
	 */
	public static void startThreadRequest(Context context, String url,
			CallBackString callback, HashMap<String, String> map) {
		HttpUtils.request(context, url, callback, map);

	}

}
