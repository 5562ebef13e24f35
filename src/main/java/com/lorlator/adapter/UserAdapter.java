/*
 * Lists saved account names in a popup under a login name field, one row per name with a delete
 * icon. Tapping delete removes the account from GameUrlStore and from the list, then refreshes the
 * rows. It then writes the value stored under "yyaccount_file_name" into the name field, and
 * closes the popup once no names remain.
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
import com.lorlator.utils.GameUrlStore;
import com.lorlator.utils.UserInfo;

import java.util.List;

// login列表的item布局适配器
public class UserAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list object itself; deletes remove entries from it directly.
	 */
	List<String> list;
	EditText mNameEt;
	GameUrlStore mPreferences;
	/**
	 * May be null; the delete handler checks it before calling dismiss.
	 */
	PopupWindow popupWindow;
	private UserInfo mUserinfo;

	public UserAdapter(Context context, List<String> list, EditText mNameEt,
			PopupWindow popupWindow, GameUrlStore mPreferences, UserInfo mUserinfo) {
		super();
		this.context = context;
		this.list = list;
		this.mNameEt = mNameEt;
		this.mPreferences = mPreferences;
		this.mUserinfo = mUserinfo;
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

	class Item {
		private TextView tv_username;
		ImageView iv_delete;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Constants.getResourceId(context, "yysdkitemcountlist",
							"layout"), null);
			item = new Item();

			item.tv_username = (TextView) convertView.findViewById(Constants
					.getResourceId(context, "tv_username", "id"));
			item.iv_delete = (ImageView) convertView.findViewById(Constants
					.getResourceId(context, "iv_delete", "id"));
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// the tag must follow the row's current position, also for recycled views
		item.iv_delete.setTag(position);

		item.tv_username.setText(list.get(position));
		// The listener is replaced on every bind. It reads the position from the tag at click
		// time, not from the captured position.
		item.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store is cleared first because the lookup needs the name still at that
				// index. For example, tag 2 deletes list.get(2) from the store, and only then is
				// that name removed from the list.
				mPreferences.deleteAccount(list.get((Integer) item.iv_delete
						.getTag()));
				// remove(Object) drops the first element equal to that name, not necessarily the
				// element at the tag's index.
				list.remove(list.get(((Integer) item.iv_delete.getTag())
						.intValue()));
				notifyDataSetChanged();

				// The field is refilled from the store after every deletion, with "yyaccount_1"
				// passed as the default.
				mNameEt.setText(mPreferences.getString(
						"yyaccount_file_name", "yyaccount_1"));
				if (list.size() < 1 && popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		return convertView;

	}

}
