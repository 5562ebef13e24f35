/*
 * Handler for the pay web screen. Its switch has only a default case that returns, so no message
 * code, including 22, triggers any action.
 */
package com.lorlator.activity;

import android.os.Handler;
import android.os.Message;

class PaywebHandler extends Handler
{
	final YyPaywebActivity activity;
	
	PaywebHandler(YyPaywebActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			return;
		
		}
	}
	
}
