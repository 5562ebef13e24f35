/*
 * Binds a list of PaymentMethod objects to list-view rows, one row per entry. Each row shows the
 * method's name and an icon chosen by the prefix of its paychar string. A row view is inflated
 * once and then recycled, and its inner Item holder is stored as the view's tag so later binds
 * skip the id lookups. The layout, ids and drawables are all resolved by name at run time through
 * Constants.getResourceId.
 */
package com.lorlator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlator.config.Constants;
import com.lorlator.model.PaymentMethod;

import java.util.List;

public class PaymethodAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is stored, not copied, so getCount and getView read the caller's current
	 * contents.
	 */
	private List<PaymentMethod> list;

	public PaymethodAdapter(Context context, List<PaymentMethod> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem always returns null and getItemId always returns 0, so callers must read entries
		// from their own list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Holds the icon, name and row layout views of one row; it lives in the row's tag between
	 * binds.
	 */
	class Item {
		private ImageView payimage;
		private TextView payname;
		private LinearLayout payLayout;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Item item;
		if (convertView == null) {
			// The layout and ids are looked up by name through Constants.getResourceId, so these
			// names must match the resources in the package.
			convertView = LayoutInflater.from(context).inflate(
					Constants.getResourceId(context, "lorlator_payitem", "layout"),
					null);
			item = new Item();

			item.payimage = (ImageView) convertView.findViewById(Constants
					.getResourceId(context, "payimage", "id"));
			item.payname = (TextView) convertView.findViewById(Constants
					.getResourceId(context, "payname", "id"));
			item.payLayout = (LinearLayout) convertView.findViewById(Constants
					.getResourceId(context, "payli", "id"));
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		PaymentMethod data = list.get(position);
		item.payname.setText(data.getPayname() + "");
		// Only the "platform" branch sets a row background. Without this reset, a recycled row
		// that once showed a platform entry would keep that background for other entries.
		item.payLayout.setBackgroundResource(0);

			// Matching is by prefix and in this order, so a paychar such as "wechat_h5" gets the
			// wechat icon. Union, credit and deposit all share the deposit drawable, and an
			// unmatched value such as "bank" falls through to lorlator_credit.
			if (data.getPaychar().startsWith("alipay")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_alipay", "drawable"));
			} else if (data.getPaychar().startsWith("wechat")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_wechat", "drawable"));

			} else if (data.getPaychar().startsWith("deposit")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("union")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("credit")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("platform")) {
				// Platform rows also get a background on the whole row layout, not just on the
				// icon.
				item.payLayout.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_pyb", "drawable"));
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_ptb", "drawable"));
			}
			else {
				item.payimage.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_credit", "drawable"));
			}

		return convertView;

	}

}
