/*
 * Click listener for the payment-method list. It takes the method at the clicked position and
 * starts a payment request on the activity, choosing the request and code by the method's type
 * string.
 */
package com.lorlator.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorlator.model.PaymentMethod;
import com.lorlator.utils.AppUtils;

class PaymentItemClickListener implements AdapterView.OnItemClickListener
{
	final YyPaymentActivity activity;
	 
	PaymentItemClickListener(YyPaymentActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * The position indexes the payment-method list directly, so that list must match the adapter's
	 * order.
	 */
	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		// When AppUtils.isFastClick reports true, the click is dropped without starting any
		// request.
		if(AppUtils.isFastClick())
			return;
		PaymentMethod paymentmethod = YyPaymentActivity.getPaymentMethods(activity).get(position);
		
		// Type "platform" sends "2" to the normal request, "smspay" sends "5" to the SMS request,
		// and any other type sends "5" to the normal request. A null type throws here.
		if(paymentmethod.getType().equals("platform"))
		{
			YyPaymentActivity.requestPay(activity, "2", paymentmethod.getType());
		}
		else{
			if(paymentmethod.getType().equals("smspay"))
			YyPaymentActivity.requestSmsPay(activity, "5", paymentmethod.getType());
			else
				YyPaymentActivity.requestPay(activity, "5", paymentmethod.getType());
		}
	}
}
