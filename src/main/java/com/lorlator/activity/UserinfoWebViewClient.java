package com.lorlator.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserinfoWebViewClient extends WebViewClient
{

	final YyUserinfoActivity activity;

	
	UserinfoWebViewClient(YyUserinfoActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
	{
		// Cancelling means the page is not loaded when its certificate check fails.
		sslerrorhandler.cancel();
	}
	
	
	@Override
	@TargetApi(15)
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {

		// The close button is hidden only on announcement pages
		if(TextUtils.isEmpty(activity.type)){
			// The button state depends only on activity.type, not on the URL, and is set again for
			// every link the page tries to open.
			activity.mClose.setVisibility(View.VISIBLE);
		}else{
			if(TextUtils.equals(activity.type, "ANNOUNCEMENTURL")){
				activity.mClose.setVisibility(View.GONE);
			}else{
				activity.mClose.setVisibility(View.VISIBLE);
			}
			
		}

		if(url.startsWith("weixin://wap/pay")){
			Intent intent = null;
			try {
				// A malformed URI or a missing app throws and is only printed. Clearing component
				// and selector leaves the category, action and data to pick the app.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setComponent(null);
				intent.setSelector(null);
				webview.getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True stops the web view from loading the weixin link itself.
			return true;
		}else{
			return super.shouldOverrideUrlLoading(webview, url);
		}

	}
	
	
}
