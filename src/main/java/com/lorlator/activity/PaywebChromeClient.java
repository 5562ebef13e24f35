/*
 * Chrome client for the pay web screen. It posts message 22 to the activity's handler when loading
 * progress is reported as 100.
 */
package com.lorlator.activity;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaywebChromeClient extends WebChromeClient
{
	final YyPaywebActivity activity;
	
	PaywebChromeClient(YyPaywebActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView webview, int newProgress)
	{
		// The message is sent each time progress is reported as 100, so it may be sent more than
		// once.
		if(newProgress == 100)
		{
			Message message = new Message();
			message.what = 22;
			activity.handler.sendMessage(message);
		}
	}
}
