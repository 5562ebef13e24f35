package com.lorlator.activity;

import android.os.Handler;
import android.os.Message;

import com.lorlator.config.Constants;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayResult;

class PaymentHandler extends Handler
{
	final YyPaymentActivity activity;
	
	PaymentHandler(YyPaymentActivity yypaymentactivity)
	{
		super();
		activity = yypaymentactivity;
	}
	
	/**
	 * Cases 7 and 9 break out to finish(). The other cases and any unknown code return and leave
	 * the activity open.
	 */
	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;
		
		case 6:
			// message.obj must hold the type that matches the code, or the cast throws
			// ClassCastException.
			PayResult payresult = (PayResult)message.obj;
			activity.handlePayResult(payresult);
			return;
			
		case 8:
			PayOrder payorder1 = (PayOrder)message.obj;
			activity.showOrderMessage(10, payorder1.getMessage());
			return;
			
		case 7:
			String s1 = (String)message.obj;
			activity.showMsg(s1);
			activity.sendPayStatus("close");
			break;
			
		case 9:
			String s = (String)message.obj;
			// The close status is sent before the close result is delivered.
			activity.sendPayStatus("close");
			activity.notifyResult(Constants.CLOSE_RESULT);
			break;
		case 18:
			PayOrder payorder = (PayOrder)message.obj;
			activity.loadOrder(payorder.getOrderData());
			return;
			
		case 21:
			PayOrder payorder2 = (PayOrder)message.obj;
			activity.handleOrder(payorder2);
			return;
		}
		activity.finish();
	}
}
