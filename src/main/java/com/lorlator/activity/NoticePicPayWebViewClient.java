package com.lorlator.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticePicPayWebViewClient  extends WebViewClient{
	final YyNoticePicActivity activity;
	NoticePicPayWebViewClient(YyNoticePicActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
	{
		sslerrorhandler.cancel();
	}
	
	@Override
	@TargetApi(15)
	public boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		if(url.startsWith("weixin://wap/pay")){
			Intent intent = null;
			try {
				// Parses the link as an intent URI. A malformed link throws and is caught below,
				// leaving the page unchanged.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory("android.intent.category.BROWSABLE");
				// Clearing the component and selector leaves only the action, data and categories
				// to decide which app receives the intent.
				intent.setComponent(null);
				intent.setSelector(null);
				webview.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True stops the web view from loading the weixin scheme itself, whether or not the
			// launch succeeded.
			return true;
		}else{
			return super.shouldOverrideUrlLoading(webview, url);
		}
	}
}
