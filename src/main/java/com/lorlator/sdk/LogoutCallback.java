/*
 * Turns the server's reply to a logout request into one message on the caller's Handler, sent
 * through SdkStarter.sendMessage. A parsed success first blanks the stored session id and token in
 * SdkStarter.preferences. A refusal, a missing body, an exception while handling the reply, or a
 * transport failure sends the server's message or the network error text instead.
 */
package com.lorlator.sdk;

import android.os.Handler;

import com.lorlator.model.SimpleResult;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.net.response.TextResponseParser;

/**
 * Handler codes: 11 carries the SimpleResult, and 20 carries error text.
 */
class LogoutCallback extends TextResponseParser {

	private final Handler handler;

	LogoutCallback(Handler h) {
		handler = h;
	}

	public void handleResponse(String msg) {
		if (msg != null) { // 存在网络
			SimpleResult response;
			int code = 20;
			Object obj;
			// Any exception here becomes code 20, including a null parse result or a null
			// SdkStarter.preferences.
			try {
				response = (SimpleResult) JsonResponseParser
						.parseSimpleResult(msg);
				if (response.isResult()) {
					SdkStarter.preferences.putString("game", "sessid", "");// 退出登录后清空SessionID变量与Token变量
					SdkStarter.preferences.putString("game", "token", "");
					obj = response;
					code = 11;

				} else {
					obj = response.getMsg();
				}
				SdkStarter.sendMessage(code, obj, handler);

			} catch (Exception e) {
				e.printStackTrace();
				SdkStarter
						.sendMessage(20, "网络连接失败，请检查您的网络连接!", handler);
			}
		} else { // 不存在网络
			SdkStarter
					.sendMessage(20, "网络连接失败，请检查您的网络连接!", handler);
		}

	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String) obj);

	}

	@Override
	public void onFailure(int statusCode, String headers) {
		SdkStarter
				.sendMessage(20, "网络连接失败，请检查您的网络连接!", handler);

	}

}
