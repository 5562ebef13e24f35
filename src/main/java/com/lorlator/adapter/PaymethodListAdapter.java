/*
 * Shows the same payment-method rows as PaymethodAdapter, with the same recycling and prefix-based
 * icon choice. It takes a raw List whose elements are cast to PaymentMethod when a row is bound,
 * and it keeps each row's views in the separate PaymethodViewHolder class instead of an inner
 * holder.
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

public class PaymethodListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list, so every element must be a PaymentMethod, or getView throws ClassCastException on
	 * the cast.
	 */
	private List list;

	public PaymethodListAdapter(Context context, List list) {
	
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		// Returns null for every position; rows are read from the list only inside getView.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PaymethodViewHolder item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(Constants.getResourceId(context, "lorlator_payitem", "layout"),
					null);
			// The holder also keeps a reference to this adapter, set once when the row is first
			// inflated.
			item = new PaymethodViewHolder(this);

			item.payimage = (ImageView) convertView.findViewById(Constants.getResourceId(context, "payimage", "id"));
			item.payname = (TextView) convertView.findViewById(Constants.getResourceId(context, "payname", "id"));
			item.payLayout = (LinearLayout) convertView.findViewById(Constants.getResourceId(context, "payli", "id"));
			convertView.setTag(item);
		} else {
			item = (PaymethodViewHolder) convertView.getTag();
		}
		PaymentMethod data = (PaymentMethod) list.get(position);
		item.payname.setText(data.getPayname() + "");
		// This clears a background left by an earlier "platform" row before the branches below
		// decide again.
		item.payLayout.setBackgroundResource(0);
			// Prefixes are tested in order and the first match wins, so "union_x" shows the
			// deposit icon, while a value matching no prefix shows lorlator_credit.
			if (data.getPaychar().startsWith("alipay")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_alipay", "drawable"));
			} else if (data.getPaychar().startsWith("wechat")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_wechat", "drawable"));

			} else if (data.getPaychar().startsWith("deposit")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("union")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("credit")) {
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("platform")) {
				// Only this branch styles the whole row layout as well as the icon.
				item.payLayout.setBackgroundResource(Constants.getResourceId(context, "lorlator_pyb", "drawable"));
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_ptb", "drawable"));
			} else {
				item.payimage.setBackgroundResource(Constants.getResourceId(context, "lorlator_credit", "drawable"));
			}

		return convertView;

	}

}
