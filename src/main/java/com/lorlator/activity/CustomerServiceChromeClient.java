/*
 * Chrome client for the customer-service web view. It only keeps its owning activity and overrides
 * nothing.
 */
package com.lorlator.activity;

import android.webkit.WebChromeClient;

class CustomerServiceChromeClient extends WebChromeClient
{
	final CustomerServiceActivity activity;
	
	CustomerServiceChromeClient(CustomerServiceActivity activity)
	{
		super();
		this.activity = activity;
	}
}
