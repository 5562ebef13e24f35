package com.lorlator.sdk;

import com.lorlator.model.LoginInfo;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.net.response.TextResponseParser;

import org.json.JSONException;

/**
 * Handles the login/init response. Success posts 38 with the LoginInfo. A server refusal, an empty
 * or unreadable body or a network failure posts 20, which fails init.
 */
class UpdateCheckCallback extends TextResponseParser {
	final SdkInitManager owner;

	UpdateCheckCallback(SdkInitManager manager) {
		owner = manager;
	}

	public void handleResponse(String msg) {
		LoginInfo response = null;
		if (msg != null) { // 存在网络
			try {
				response = (LoginInfo) JsonResponseParser
						.parseLoginInfo(msg);
				if (response.isResult()) {
					owner.sendMessage(38, response, owner.handler);

				} else {
					owner.sendMessage(20, response.getMsg(), owner.handler);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				owner.sendMessage(20, "网络连接失败，请检查您的网络连接!", owner.handler);
			}

		} else { // 不存在网络
			owner.sendMessage(20, "网络连接失败，请检查您的网络连接!", owner.handler);
		}

	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String) obj);
	}

	@Override
	public void onFailure(int statusCode, String headers) {
		owner.sendMessage(20, "网络连接失败，请检查您的网络连接!" + statusCode, owner.handler);
	}

}
