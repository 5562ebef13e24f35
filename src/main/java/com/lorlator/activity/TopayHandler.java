/*
 * Handler for the topay screen. Its switch has only a default case that returns, so no message
 * code, including 22, triggers any action.
 */
package com.lorlator.activity;

import android.os.Handler;
import android.os.Message;

class TopayHandler extends Handler
{
	final YyCenterTopayNewPayActivity activity;
	
	TopayHandler(YyCenterTopayNewPayActivity activity)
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
