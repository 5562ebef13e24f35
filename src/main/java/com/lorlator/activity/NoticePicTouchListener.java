package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class NoticePicTouchListener implements View.OnTouchListener
{
	final YyNoticePicActivity activity;
	
	NoticePicTouchListener(YyNoticePicActivity yynoticepicactivity1)
	{
		activity = yynoticepicactivity1;
	}

	/**
	 * Focus is taken on ACTION_DOWN (0) and ACTION_UP (1). It always returns false, so the view
	 * still handles every touch.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		switch(motionevent.getAction())
		{
		default:
			return false;
		case 0:			
		case 1:
			if(!view.hasFocus())
				view.requestFocus();
			break;
		}
		return false;
	}
}
