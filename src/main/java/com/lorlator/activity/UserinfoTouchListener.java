/*
 * Touch listener for the user info screen. It gives the touched view focus on press and release if
 * it does not already have it.
 */
package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class UserinfoTouchListener implements View.OnTouchListener
{

	final YyUserinfoActivity activity;
	
	
	UserinfoTouchListener(YyUserinfoActivity activity) {
		this.activity = activity;
	}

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
		// Returning false keeps the event for the view, so its own touch handling still runs.
		return false;
	}
}
