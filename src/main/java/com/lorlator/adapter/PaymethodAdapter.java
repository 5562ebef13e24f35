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

/**
 * Adapter for payment-method rows. Each row shows the method name and an icon chosen by the prefix
 * of its paychar.
 */
public class PaymethodAdapter extends BaseAdapter {

	private Context context;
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
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class Item {
		private ImageView payimge;
		private TextView payname;
		private LinearLayout payl;

	}

	@Override
	public View getView(int i, View conrenView, ViewGroup arg2) {

		// Holder pattern: the row layout is inflated only when no recycled view is passed, and the
		// child views are cached in its tag.
		Item item;
		if (conrenView == null) {
			// The layout and ids are looked up by name through Constants.getResourceId, so these
			// names must match the resources in the package.
			conrenView = LayoutInflater.from(context).inflate(
					Constants.getResourceId(context, "lorlator_payitem", "layout"),
					null);
			item = new Item();

			item.payimge = (ImageView) conrenView.findViewById(Constants
					.getResourceId(context, "payimage", "id"));
			item.payname = (TextView) conrenView.findViewById(Constants
					.getResourceId(context, "payname", "id"));
			item.payl = (LinearLayout) conrenView.findViewById(Constants
					.getResourceId(context, "payli", "id"));
			conrenView.setTag(item);
		} else {
			item = (Item) conrenView.getTag();
		}
		PaymentMethod data = list.get(i);
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		item.payname.setText(data.getPayname() + "");
		item.payl.setBackgroundResource(0);

			// Prefixes are tested in this order and the first match wins. "union" and "credit"
			// reuse the deposit icon, and any other prefix gets the credit icon.
			if (data.getPaychar().startsWith("alipay")) {
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_alipay", "drawable"));
			} else if (data.getPaychar().startsWith("wechat")) {
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_wechat", "drawable"));

			} else if (data.getPaychar().startsWith("deposit")) {
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("union")) {
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("credit")) {
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_deposit", "drawable"));
			} else if (data.getPaychar().startsWith("platform")) {
				// Only the platform branch also sets the row background.
				item.payl.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_pyb", "drawable"));
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_ptb", "drawable"));
			}
			else {
				item.payimge.setBackgroundResource(Constants.getResourceId(context,
						"lorlator_credit", "drawable"));
			}

		return conrenView;

	}

}
