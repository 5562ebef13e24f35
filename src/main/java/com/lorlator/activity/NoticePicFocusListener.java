/*
 * Touch listener for the notice picture screen. It makes the touched view take focus when a finger
 * goes down or up, without consuming the touch.
 */
package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class NoticePicFocusListener implements View.OnTouchListener
{
	final YyNoticePicActivity activity;
	
	NoticePicFocusListener(YyNoticePicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch(motionevent.getAction())
		{
		default:
			return false;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if(!view.hasFocus())
				view.requestFocus();
			break;
		}
		// Returning false leaves the event for the view itself, so its own touch handling still
		// runs.
		return false;
	}
}
