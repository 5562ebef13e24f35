/*
 * Touch listener for the pay web screen. It asks the touched view for focus on press and release
 * when it lacks focus.
 */
package com.lorlator.activity;

import android.view.MotionEvent;
import android.view.View;

class PaywebTouchListener implements View.OnTouchListener
{
	final YyPaywebActivity activity;
	
	PaywebTouchListener(YyPaywebActivity activity)
	{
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
		// Returning false lets the view still handle every touch, including those that requested
		// focus.
		return false;
	}
}
