package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class NoticePicTouchListener implements View.OnTouchListener
{
	final YyNoticePicActivity activity;
	
	NoticePicTouchListener(YyNoticePicActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Focus is taken on ACTION_DOWN and ACTION_UP. It always returns false, so the view
	 * still handles every touch.
	 */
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
		return false;
	}
}
