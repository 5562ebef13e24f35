package com.lorlator.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticePicWebViewClient extends WebViewClient
{

	final YyNoticePicActivity activity;
	
	NoticePicWebViewClient(YyNoticePicActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
	{
		// Cancelling means the page is not shown when its certificate check fails.
		sslerrorhandler.cancel();
	}
	
	@Override
	@TargetApi(15)
	public boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		if(url.startsWith("weixin://wap/pay")){
			Intent intent = null;
			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setComponent(null);
				// Without a component or selector, the system picks the target only from the
				// intent's action, data and BROWSABLE category.
				intent.setSelector(null);
				webview.getContext().startActivity(intent);
			} catch (Exception e) {
				// Any parse or launch failure, such as no installed app for the link, is only
				// printed here.
				e.printStackTrace();
			}
			// Returning true keeps the web view from loading the weixin link as a page.
			return true;
		}else{
			return super.shouldOverrideUrlLoading(webview, url);
		}
	}
	
	
	
}
