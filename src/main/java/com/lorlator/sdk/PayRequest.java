/*
 * Holds one shared set of payment parameters and sends requests through LorlaTor's startGetPay,
 * startsmsPay and startCenterToPay, turning each JSON reply into a Handler message. handleData
 * must run first, because every request method reads the fields it stores. Each callback reads
 * handler, and in CenterToPayRequest paytarget, when the reply arrives. A later handleData call
 * therefore changes where and how a pending reply is reported.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorlator.http.CallBackString;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayResult;

import org.json.JSONException;

public class PayRequest {
	private static PayRequest instance;
	private int appId;
	private String appKey = "";
	private String ver;
	private String paytarget, serverId = "", billNo = "", amount = "",
			paychar;
	private String extraInfo = "", subject = "", uid = "", isTest = "";
	private Context context;
	private Handler handler;
	private String onlyPay = "", cardType = "", pt = "";
	private String rolename, level, roleid, pw;

	private PayRequest() {
	}

	/**
	 * Lazily creates the single instance; every later call returns the same object, so all callers
	 * share the fields set by handleData.
	 */
	public static PayRequest get() {
		if (instance == null) {
			instance = new PayRequest();
		}
		return instance;
	}

	/**
	 * Overwrites the request fields at once, and the Handler given here receives the results of
	 * every later request until the next call.
	 */
	public void handleData(Context context, int appId, String appKey,
			String ver, String billNo, String uid, String amount,
			String paytarget, String paychar, String serverId,
			String extraInfo, String subject, String isTest, String rolename,
			String level, String gameuid, String roleId, String pw,
			Handler h) {
		this.context = context;
		this.appId = appId;
		this.ver = ver;
		this.appKey = appKey;
		this.paytarget = paytarget;
		this.serverId = serverId;
		this.billNo = billNo;
		this.amount = amount;
		this.paychar = paychar;
		this.extraInfo = extraInfo;
		this.subject = subject;
		this.uid = uid;
		this.isTest = isTest;
		this.handler = h;
		this.rolename = rolename;
		this.level = level;
		this.roleid = roleId;
		this.pw = pw;
	}

	/**
	 * Obtains the Message from h so it is delivered on that Handler's thread; h must not be null,
	 * or obtainMessage throws NullPointerException.
	 */
	public static void sendData(int what, Object object, Handler h) {
		Message message = h.obtainMessage();
		message.what = what;
		message.obj = object;
		message.sendToTarget();
	}

	/**
	 * Results go to handler: 6 carries the PayResult, 7 carries error text. Network failures
	 * append the error code to the text.
	 */
	public void initRequest() { // 获取支付配置
		LorlaTor.get().startGetPay(context, appId, appKey, ver, paytarget,
				new CallBackString() {

					@Override
					public void onFailure(int errorcode, String msg) {
						sendData(7, "网络连接失败，请检查您的网络连接" + errorcode, handler);
					}

					@Override
					public void onResponse(String msg) {
						if (msg != null) {
							try {
								final PayResult pConfig = (PayResult) JsonResponseParser
										.parsePaymentList(msg);// 从json串中解析
								if (pConfig.isResult()) {
									sendData(6, pConfig, handler);
								} else {
									// Concatenating with "" turns a null server message into the
									// text "null" rather than a null obj.
									sendData(7, "" + pConfig.getMsg(), handler);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								sendData(7, "网络连接失败，请检查您的网络连接", handler);
							}
						} else {
							sendData(7, "网络连接失败，请检查您的网络连接", handler);
						}
					}
				});
	}

	/**
	 * Results go to handler: 21 carries the PayOrder, 9 carries error text.
	 */
	public void CentertoMSMPayRequest() { // 短信支付
		// Forwards the stored fields in the order startsmsPay expects, with pw between paychar and
		// billNo, the same order CenterToPayRequest uses.
		LorlaTor.get().startsmsPay(context, appId, appKey, ver, uid, amount,
				paytarget, paychar, pw, billNo, extraInfo, subject, serverId,
				isTest, rolename, level, roleid, new CallBackString() {
					@Override
					public void onFailure(int errorcode, String msg) {
						sendData(9, "网络连接失败，请检查您的网络连接" + errorcode, handler);
					}

					@Override
					public void onResponse(String msg) {
						if (msg != null) {
							try {
								PayOrder msmPay = (PayOrder) JsonResponseParser
										.parsePayUrl(msg);
								// A refused PayOrder reports its own message with code 9, the same
								// code used for network failures here, so the Handler cannot tell
								// the two apart by code.
								if (msmPay.isResult()) {
									sendData(21, msmPay, handler);
								} else {
									sendData(9, msmPay.getMsg(), handler);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								sendData(9, "网络连接失败，请检查您的网络连接", handler);
							}
						} else {
							sendData(9, "网络连接失败，请检查您的网络连接", handler);
						}
					}
				});
	}

	/**
	 * Success and failure codes depend on paytarget. For "5" or "1" they are 8 and 7, otherwise 18
	 * and 9. onFailure and a missing body send 9 without the error code.
	 */
	public void CenterToPayRequest() { // 支付请求
		LorlaTor.get().startCenterToPay(context, appId, appKey, ver, uid, amount,
				paytarget, paychar, pw, billNo, extraInfo, subject, serverId,
				isTest, rolename, level, roleid, new CallBackString() {
					@Override
					public void onFailure(int errorcode, String msg) {
						sendData(9, "网络连接失败，请检查您的网络连接", handler);
					}

					@Override
					public void onResponse(String msg) {
						if (null != msg) {
							// The non-short-circuit | evaluates both equals calls, and a null
							// paytarget throws NullPointerException here, outside the try blocks.
							// For example, paytarget "1" with a successful reply sends 8, while
							// "3" sends 18.
							if (paytarget.equals("5") | paytarget.equals("1")) {
								try {
									final PayOrder paMsg = (PayOrder) JsonResponseParser
											.parsePayUrl(msg);
									if (paMsg.isResult()) {
										sendData(8, paMsg, handler);
									} else {
										sendData(7, paMsg.getMsg() + "", handler);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									sendData(7, "网络连接失败，请检查您的网络连接", handler);
								}
							} else {
								try {
									final PayOrder paMsg = (PayOrder) JsonResponseParser
											.parsePayUrl(msg);
									if (paMsg.isResult()) {
										sendData(18, paMsg, handler);
									} else {
										sendData(9, paMsg.getMsg() + "", handler);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									sendData(9, "网络连接失败，请检查您的网络连接", handler);
								}
							}

						} else {
							sendData(9, "网络连接失败，请检查您的网络连接", handler);
						}

					}
				});
	}
}
