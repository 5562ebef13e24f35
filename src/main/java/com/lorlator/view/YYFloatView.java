/*
 * Builds a text button at construction. When the context is an Activity, it adds the button to
 * that activity's content view at the start edge, vertically centred. show and hide toggle its
 * visibility, and destroy removes it from its parent. A tap starts YyUserinfoActivity with
 * Constants.userUrl as the url extra.
 */
package com.lorlator.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.config.Constants;

/**
 * The float button over the game; a tap opens the user centre.
 */
public class YYFloatView {
	private final TextView button;

	public YYFloatView(final Context context) {
		button = new TextView(context);
		button.setText("用户中心");
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(0xCC1E88E5);
		button.setPadding(24, 16, 24, 16);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, YyUserinfoActivity.class);
				// userUrl is read at tap time, not at construction, so a url set later is still
				// used.
				intent.putExtra("url", Constants.userUrl);
				context.startActivity(intent);
			}
		});
		// With a non-Activity context, the button is built but never attached, so show has no
		// visible effect.
		if (context instanceof Activity) {
			((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(button,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
		}
	}

	public void show() {
		button.setVisibility(View.VISIBLE);
	}

	public void hide() {
		button.setVisibility(View.GONE);
	}

	public void destroy() {
		if (button.getParent() != null) {
			((ViewGroup) button.getParent()).removeView(button);
		}
	}
}
