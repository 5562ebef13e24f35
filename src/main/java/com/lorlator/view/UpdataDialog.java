/*
 * Builds the update dialog from the lorlator_update layout. The description goes into tv_desc,
 * btn_update calls the UpdateInterface, and btn_cancel dismisses the dialog. When force is true,
 * btn_cancel is hidden, leaving the update button as the only button shown.
 */
package com.lorlator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlator.config.Constants;

/**
 * Offers a new version: its description and an update button. A forced update has no button to
 * put it off.
 */
public class UpdataDialog extends Dialog {

	public interface UpdateInterface {
		void update();
	}

	private final String desc;
	private final boolean force;
	private final UpdateInterface updateInterface;

	public UpdataDialog(Context context, int theme, String desc, boolean force,
			UpdateInterface updateInterface) {
		super(context, theme);
		this.desc = desc;
		this.force = force;
		this.updateInterface = updateInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(Constants.getResourceId(context, "lorlator_update", "layout"));
		((TextView) findViewById(Constants.getResourceId(context, "tv_desc", "id"))).setText(desc);
		findViewById(Constants.getResourceId(context, "btn_update", "id"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog stays open after update is called; whether to close it is up
						// to the implementation.
						updateInterface.update();
					}
				});
		View cancel = findViewById(Constants.getResourceId(context, "btn_cancel", "id"));
		// Only visibility depends on force. The listener below is still attached, but a GONE view
		// receives no clicks.
		cancel.setVisibility(force ? View.GONE : View.VISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
