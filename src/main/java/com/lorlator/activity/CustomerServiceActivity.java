/*
 * Shows the customer service url in the shared web screen with its own page and chrome clients,
 * and no touch listener.
 */
package com.lorlator.activity;

import android.os.Bundle;

/**
 * The customer service page.
 */
public class CustomerServiceActivity extends YyWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadPage(new CustomerServiceWebViewClient(this),
				new CustomerServiceChromeClient(this), null);
	}
}
