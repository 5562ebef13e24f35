/*
 * Web view client for the customer-service page. It refuses pages with certificate errors and
 * hands two app-link schemes to an outside app instead of loading them.
 */
package com.lorlator.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomerServiceWebViewClient extends WebViewClient
{
	final CustomerServiceActivity activity;
	
	CustomerServiceWebViewClient(CustomerServiceActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
	{
		// Cancelling means a page whose certificate check fails is not loaded at all.
		sslerrorhandler.cancel();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url)
	 {
	        if (!url.startsWith("mqqwpa://") && !url.startsWith("mqqapi://"))
	            return super.shouldOverrideUrlLoading(webview, url);
	        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	        // The new-task flag lets the intent start another app's screen, and single-top avoids
	        // stacking a copy of a screen already on top.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        try {
	            activity.startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	            e.printStackTrace();
	        }
	        // Returning true tells the web view the URL is handled, even when no app could open it
	        // and the error was only printed.
	        return true;
	 }
	
}
