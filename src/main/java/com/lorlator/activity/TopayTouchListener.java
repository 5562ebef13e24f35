package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class TopayTouchListener implements View.OnTouchListener
{
	final YyCenterTopayNewPayActivity activity;
	
	TopayTouchListener(YyCenterTopayNewPayActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Focus is requested on ACTION_DOWN and ACTION_UP. Returning false still lets the view handle
	 * the touch itself.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch(motionevent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if(!view.hasFocus())
				view.requestFocus();
			break;
		}
		return false;
	}
}
