package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class TopayTouchListener implements View.OnTouchListener
{
	final YyCenterTopayNewPayActivity activity;
	
	TopayTouchListener(YyCenterTopayNewPayActivity yycentertopaynewpayactivity)
	{
		activity = yycentertopaynewpayactivity;
	}
	
	/**
	 * Actions 0 and 1 are ACTION_DOWN and ACTION_UP. Returning false still lets the view handle
	 * the touch itself.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch(motionevent.getAction())
		{
		case 0:
		case 1:
			if(!view.hasFocus())
				view.requestFocus();
			break;
		}
		return false;
	}
}
