/*
 * Dispatches PaymentManager's messages on its Handler thread: 1001 starts the request, 1002 shows
 * the notice, 1003 and 1004 submit the payment, and 20 shows the error text in a dialog.
 */
package com.lorlator.sdk;

import android.os.Handler;
import android.os.Message;

import com.lorlator.model.NoticeInfo;
import com.lorlator.utils.MessageDialog;

class PaymentMessageHandler extends Handler {

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1001: {
			PaymentManager.initPayment();
			break;
		}
		case 1002: {
			NoticeInfo msg = (NoticeInfo) message.obj;
			PaymentManager.showNotice(msg.getNotice());
			break;
		}
		case 1003:
		case 1004:
			PaymentManager.submitPayment();
			break;
		case 20: {
			new MessageDialog(PaymentManager.context)
					.show((String) message.obj);

			break;
		}
		}
	}
}
