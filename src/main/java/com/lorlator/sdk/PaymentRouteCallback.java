/*
 * Reads the reply to submitPayment and starts an activity from PaymentManager.context. A success
 * whose type is "1" opens YyCenterTopayNewPayActivity with the decoded url. Any other parsed
 * reply, refusals included, opens YyPaymentActivity with the PaymentInfo under "pay_info". Without
 * a usable reply it shows the error text and closes the payment with "close".
 */
package com.lorlator.sdk;

import android.content.Intent;
import android.os.Bundle;

import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.activity.YyPaymentActivity;
import com.lorlator.model.PayRouteInfo;
import com.lorlator.net.response.JsonResponseParser;
import com.lorlator.net.response.TextResponseParser;
import com.lorlator.utils.SignUtil;

import org.json.JSONException;

class PaymentRouteCallback extends TextResponseParser {

	public void handleResponse(String msg) {
		if (msg != null) { // 存在网络
			PayRouteInfo response;
			try {
				response = (PayRouteInfo) JsonResponseParser
						.parseUserData(msg);
				// The && keeps getType from being read on a refused reply, so a refusal with no
				// type still reaches the else branch.
				if (response.isResult() && response.getType().equals("1")) {
					Intent intent = new Intent();
					intent.putExtra("url", SignUtil.decodeUrl(response.getUrl()));
					intent.setClass(PaymentManager.context,
							YyCenterTopayNewPayActivity.class);
					PaymentManager.context.startActivity(intent);
				} else {
					Intent intent = new Intent(PaymentManager.context,
							YyPaymentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("pay_info", PaymentManager.paymentInfo);
					intent.putExtras(bundle);
					PaymentManager.context.startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				PaymentManager.sendMessage(20, "网络连接失败，请检查您的网络连接!",
						PaymentManager.messageHandler);
				PaymentManager.closePayment("close");
			}
		} else { // 不存在网络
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
