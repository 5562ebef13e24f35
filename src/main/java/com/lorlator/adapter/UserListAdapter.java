/*
 * Behaves like UserAdapter: it shows saved account names with a delete icon per row, and deletes
 * through GameUrlStore, the list, the name field and the popup in the same order. It takes a raw
 * List, whose elements are cast to CharSequence for display and to String for deletion. It keeps
 * each row's views in UserViewHolder.
 */
package com.lorlator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlator.config.Constants;
import com.lorlator.utils.UserInfo;
import com.lorlator.utils.GameUrlStore;

import java.util.List;

//login列表的item布局适配器
public class UserListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list, so every element must be a String for both casts in getView to succeed.
	 */
	private List list;
	private EditText nameEt;
	private PopupWindow popupWindow;
	private GameUrlStore preferences;
	private UserInfo userInfo;

	public UserListAdapter(Context context, List list, EditText nameEt,
			PopupWindow popupWindow, GameUrlStore preferences, UserInfo userInfo) {
		
		this.context = context;
		this.list = list;
		this.nameEt = nameEt;
		this.preferences = preferences;
		this.userInfo = userInfo;
		this.popupWindow = popupWindow;
	}


	@Override
	public int getCount() {
				return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
				return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		 UserViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Constants.getResourceId(context, "yysdkitemcountlist",
							"layout"), null);
			// The holder keeps the adapter that created it.
			holder = new UserViewHolder(this);

			holder.tvUsername = (TextView) convertView.findViewById(Constants
					.getResourceId(context, "tv_username", "id"));
			holder.ivDelete = (ImageView) convertView.findViewById(Constants
					.getResourceId(context, "iv_delete", "id"));
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		// the tag must follow the row's current position, also for recycled views
		holder.ivDelete.setTag(position);

		holder.tvUsername.setText((CharSequence) list.get(position));
		// A new listener replaces the old one on every bind. The index is read from the delete
		// icon's tag when clicked, so a recycled row acts on its current position.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 

				// The account is deleted from the store before its name is removed from the list,
				// since the lookup needs the name at that index.
				preferences.deleteAccount((String) list.get((Integer) holder.ivDelete
						.getTag()));
				list.remove(list.get(((Integer) holder.ivDelete.getTag())
						.intValue()));
				notifyDataSetChanged();

				// After each deletion the field shows the store's value for "yyaccount_file_name",
				// or "yyaccount_1" as the passed default.
				nameEt.setText(preferences.getString("yyaccount_file_name",
						"yyaccount_1"));
				// When the last name is deleted, the popup is closed if one was given.
				if (list.size() < 1 && popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		return convertView;

	}

}
