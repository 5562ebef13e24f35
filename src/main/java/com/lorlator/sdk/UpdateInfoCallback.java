package com.lorlator.sdk;

import com.lorlator.model.UpdateInfo;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.net.response.TextResponseParser;

import org.json.JSONException;

/**
 * A refusal in a parsed response or a body that does not parse posts 20, which fails init. A
 * missing body or a network failure posts only 2, which shows text without calling fail.
 */
class UpdateInfoCallback extends TextResponseParser {
	final SdkInitManager owner;

	UpdateInfoCallback(SdkInitManager manager) {
		owner = manager;
	}

	public void handleResponse(String msg) {
		if (msg != null) {
			try {
				UpdateInfo response = (UpdateInfo) JsonResponseParser
						.parseUpdateInfo(msg);
				if (response.isResult()) {
					owner.sendMessage(32, response, owner.handler);
				} else {
					owner.sendMessage(20, response.getMsg(), owner.handler);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				owner.sendMessage(20, "更新失败!", owner.handler);
			}
		} else {
			owner.sendMessage(2, "更新失败!", owner.handler);
		}
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String) obj);
	}

	@Override
	public void onFailure(int statusCode, String headers) {
		owner.sendMessage(2, "网络连接失败，请检查您的网络连接!", owner.handler);

	}

}
