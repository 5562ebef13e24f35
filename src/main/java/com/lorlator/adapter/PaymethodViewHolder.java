/*
 * Holds the icon, name and layout views of one PaymethodListAdapter row, filled in by its getView,
 * together with the adapter that created it.
 */
package com.lorlator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PaymethodViewHolder {
	ImageView payimage;
	TextView payname;
	LinearLayout payLayout;
	final PaymethodListAdapter adapter;

	PaymethodViewHolder(PaymethodListAdapter adapter) {
		this.adapter = adapter;
	}

}
