/*
 * Chrome client for the topay screen. Whenever loading progress reaches 100, it sends message 22
 * to the activity's handler, which it gets through a static accessor.
 */
package com.lorlator.activity;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TopayChromeClient extends WebChromeClient
{
	final YyCenterTopayNewPayActivity activity;
	
	TopayChromeClient(YyCenterTopayNewPayActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView webview, int newProgress)
	{
		if(newProgress == 100)
		{
			Message message = new Message();
			message.what = 22;
			// The handler comes from the activity, so it must be created before any page starts
			// loading.
			YyCenterTopayNewPayActivity.getHandler(activity).sendMessage(message);
		}
	}
}
