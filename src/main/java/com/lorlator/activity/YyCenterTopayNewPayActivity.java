package com.lorlator.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorlator.sdk.PaymentManager;

/**
 * The platform's web pay page. Closing it ends the payment with the bill number that the page
 * handed over, or "close" when it handed none.
 */
public class YyCenterTopayNewPayActivity extends YyWebActivity {
	public static String billno;
	private Handler handler;
	private boolean isAlipay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		billno = "";
		handler = new TopayHandler(this);
		loadPage(new TopayWebViewClient(this), new TopayChromeClient(this),
				new TopayTouchListener(this));
	}

	@Override
	public void onBackPressed() {
		PaymentManager.closePayment(TextUtils.isEmpty(billno) ? "close" : billno);
		finish();
	}

	static Handler getHandler(YyCenterTopayNewPayActivity activity) {
		return activity.handler;
	}

	static void setAlipay(YyCenterTopayNewPayActivity activity, boolean alipay) {
		activity.isAlipay = alipay;
	}

	static boolean isAlipay(YyCenterTopayNewPayActivity activity) {
		return activity.isAlipay;
	}
}
