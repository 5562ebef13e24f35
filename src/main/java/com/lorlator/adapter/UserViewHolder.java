/*
 * Holds the name text and delete icon of one UserListAdapter row, plus the adapter that built it.
 */
package com.lorlator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserViewHolder {
	final UserListAdapter adapter;
	TextView tvUsername;
	ImageView ivDelete;

	UserViewHolder(UserListAdapter adapter) {
		this.adapter = adapter;
	}

}
