package com.lorlator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The order page of the pay-method screen. type is the result it hands back when the page's pay
 * check closes it.
 */
public class YyPaywebActivity extends YyWebActivity {
	Handler handler;
	boolean isalipay = false;
	public int type = Activity.RESULT_OK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new PaywebHandler(this);
		loadPage(new PaywebWebViewClient(this), new PaywebChromeClient(this),
				new PaywebTouchListener(this));
	}
}
