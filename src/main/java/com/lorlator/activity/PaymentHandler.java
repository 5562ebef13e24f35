/*
 * Handler for the payment screen that routes each message code to a method on the activity, with
 * message.obj cast to the type that code carries. Codes 7 and 9 report a "close" status and then
 * finish the activity; all other codes return without finishing.
 */
package com.lorlator.activity;

import android.os.Handler;
import android.os.Message;

import com.lorlator.config.Constants;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayResult;

class PaymentHandler extends Handler
{
	final YyPaymentActivity activity;
	
	PaymentHandler(YyPaymentActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;
		
		case 6:
			// Code 6 must carry a PayResult, and code 8 a PayOrder; any other object type throws
			// ClassCastException at the cast.
			activity.handlePayResult((PayResult)message.obj);
			return;
			
		case 8:
			activity.showOrderMessage(10, ((PayOrder)message.obj).getMessage());
			return;
			
		// Code 7 carries a String to show, then breaks so the activity finishes below.
		case 7:
			activity.showMsg((String)message.obj);
			activity.sendPayStatus("close");
			break;
			
		case 9:
			activity.sendPayStatus("close");
			activity.notifyResult(Constants.CLOSE_RESULT);
			break;
		case 18:
			activity.loadOrder(((PayOrder)message.obj).getOrderData());
			return;
			
		case 21:
			activity.handleOrder((PayOrder)message.obj);
			return;
		}
		// Reached only after the breaks in cases 7 and 9, because every other case returns first.
		activity.finish();
	}
}
