package com.lorlator.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlator.utils.MessageDialog;

class TopayWebViewClient extends WebViewClient
{
	final YyCenterTopayNewPayActivity activity;
	
	TopayWebViewClient(YyCenterTopayNewPayActivity activity)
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
		if(url.startsWith("intent://") || url.startsWith("alipays://"))
		{
			try {
				// Set before parsing, so the flag stays true even if the parse or launch below
				// throws.
				YyCenterTopayNewPayActivity.setAlipay(activity, true);
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setComponent(null);
				intent.setSelector(null);
				// Request code -1 asks for no result back.
				activity.startActivityIfNeeded(intent, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}else if(YyCenterTopayNewPayActivity.isAlipay(activity)){
			webview.loadUrl(url);
			return true;
		}else if(url.startsWith("weixin://")){//微信的
			Intent intent = null;
			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setComponent(null);
				intent.setSelector(null);
				webview.getContext().startActivity(intent);
			} catch (Exception e) {
				 // The dialog is shown for any failure, including a malformed URI.
				 new MessageDialog(activity).show("请安装微信");
				e.printStackTrace();
			}
			return true;
		}else if (url.startsWith("weixin://")|| url.startsWith("http:")|| url.startsWith("https:")){
			return super.shouldOverrideUrlLoading(webview, url);
		}else{
			// Unknown schemes are offered to outside apps. If none can handle one, the error is
			// printed and true is still returned, so the page does not change.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
		}
	}
}
