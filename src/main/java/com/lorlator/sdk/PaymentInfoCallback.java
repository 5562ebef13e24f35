/*
 * Handles the reply to PaymentManager.requestPayment and posts the outcome to
 * PaymentManager.messageHandler. A parsed success posts 1002 with the NoticeInfo, which shows the
 * notice. A refusal posts 1004, which goes straight on to submitPayment. An unreadable body, no
 * body or a transport failure shows the error text and closes the payment with "close".
 */
package com.lorlator.sdk;

import com.lorlator.model.NoticeInfo;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.net.response.TextResponseParser;

import org.json.JSONException;

class PaymentInfoCallback extends TextResponseParser {

	public void handleResponse(String msg) {
		if (msg != null) { // 存在网络
			NoticeInfo response;
			// code starts at 20, but both branches overwrite it before it is sent.
			int code = 20;
			Object obj;
			try {
				response = (NoticeInfo) JsonResponseParser
						.parseAdInfo(msg);
				if (response.isResult()) {
					code = 1002;
					obj = response;

				} else {
					code = 1004;
					obj = response.getMsg();
				}
				PaymentManager.sendMessage(code, obj, PaymentManager.messageHandler);

			} catch (JSONException e) {
				e.printStackTrace();
				PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
						PaymentManager.messageHandler);
				PaymentManager.closePayment("close");
			}
		} else { // 不存在网络
			// Without a response, the user sees the error and the payment is closed with "close".
			PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
					PaymentManager.messageHandler);
			PaymentManager.closePayment("close");
		}

	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String) obj);

	}

	@Override
	public void onFailure(int statusCode, String headers) {
		PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
				PaymentManager.messageHandler);
		PaymentManager.closePayment("close");
	}

}
