/*
 * Runs the pay-method screen. It fills PayRequest from the PaymentInfo extra and starts the first
 * request, and the answer reaches handlePayResult, which fills the list. A tapped method comes
 * back through requestPay or requestSmsPay, which refill the request with that method's target and
 * char before sending it. An order from handleOrder opens the web order page, and its result, like
 * any other close, reports the bill number once through sendPayStatus and finishes.
 */
package com.lorlator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlator.adapter.PaymethodListAdapter;
import com.lorlator.model.PayOrder;
import com.lorlator.model.PayResult;
import com.lorlator.model.PaymentInfo;
import com.lorlator.model.PaymentMethod;
import com.lorlator.config.Constants;
import com.lorlator.sdk.PayRequest;
import com.lorlator.sdk.PaymentManager;
import com.lorlator.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-method screen: the methods that GetPay lists, one tapped, then the order. PaymentHandler
 * gets PayRequest's answers. Closing ends the payment with the order's bill number.
 */
public class YyPaymentActivity extends Activity {
	private static final int REQUEST_PAYWEB = 1;
	/**
	 * onCreate and onBackPressed use this without a null check, so the pay_info extra must be
	 * present.
	 */
	private PaymentInfo payInfo;
	private PaymentHandler handler;
	private ListView listView;
	private List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
	/**
	 * Set by the first sendPayStatus, so a later close that overlaps reports nothing more.
	 */
	private boolean closed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Constants.getResourceId(this, "lorlator_payment", "layout"));
		payInfo = getIntent().getParcelableExtra("pay_info");
		handler = new PaymentHandler(this);
		((TextView) findViewById(Constants.getResourceId(this, "tv_subject", "id")))
				.setText(payInfo.getSubject() + "  ￥" + payInfo.getAmount());
		listView = (ListView) findViewById(Constants.getResourceId(this, "lv_paymethod", "id"));
		findViewById(Constants.getResourceId(this, "btn_close", "id"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		// The request is filled with an empty target and char before initRequest, so the first
		// call goes out with no method chosen.
		prepareRequest("", "");
		PayRequest.get().initRequest();
	}

	/**
	 * An order without the game's uid goes out for the logged-in user, as payNew does.
	 */
	private void prepareRequest(String paytarget, String paychar) {
		// The payer is the game's uid when one is given, else the logged-in Constants.uid, and
		// that same value fills both uid arguments of handleData.
		String uid = TextUtils.isEmpty(payInfo.getUid()) ? Constants.uid : payInfo.getUid();
		PayRequest.get().handleData(this, payInfo.getAppid(), payInfo.getAppKey(),
				payInfo.getAgent(), payInfo.getBillno(), uid,
				payInfo.getAmount(), paytarget, paychar, payInfo.getServerid(),
				payInfo.getExtrainfo(), payInfo.getSubject(), payInfo.getIstest(),
				payInfo.getRolename(), payInfo.getRolelevel(), uid,
				payInfo.getRoleid(), "", handler);
	}

	static List<PaymentMethod> getPaymentMethods(YyPaymentActivity activity) {
		return activity.paymentMethods;
	}

	static void requestPay(YyPaymentActivity activity, String paytarget, String paychar) {
		activity.prepareRequest(paytarget, paychar);
		PayRequest.get().CenterToPayRequest();
	}

	static void requestSmsPay(YyPaymentActivity activity, String paytarget, String paychar) {
		activity.prepareRequest(paytarget, paychar);
		PayRequest.get().CentertoMSMPayRequest();
	}

	void handlePayResult(PayResult result) {
		// Replaces the list that getPaymentMethods hands out, so the click listener reads the
		// methods now shown.
		paymentMethods = result.getPaylist();
		listView.setAdapter(new PaymethodListAdapter(this, paymentMethods));
		listView.setOnItemClickListener(new PaymentItemClickListener(this));
	}

	void showOrderMessage(int resultCode, String message) {
		// The code becomes this screen's result for its caller when it finishes; the message is
		// only shown.
		setResult(resultCode);
		showMsg(message);
	}

	void showMsg(String msg) {
		new ToastUtil(this).showToast(msg);
	}

	/**
	 * Ends the payment once: the status reaches the game's listener.
	 */
	void sendPayStatus(String status) {
		if (!closed) {
			closed = true;
			PaymentManager.closePayment(status);
		}
	}

	void notifyResult(int resultCode) {
		setResult(resultCode);
	}

	/**
	 * Opens the order page; its result closes this screen.
	 */
	void loadOrder(String url) {
		Intent intent = new Intent(this, YyPaywebActivity.class);
		intent.putExtra("url", url);
		// Request code 1 lets onActivityResult tell this page's answer apart.
		startActivityForResult(intent, REQUEST_PAYWEB);
	}

	void handleOrder(PayOrder order) {
		loadOrder(order.getOrderData());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAYWEB) {
			// With no intent or no result extra nothing is shown, but the screen closes either
			// way.
			if (data != null && data.getStringExtra("result") != null) {
				showMsg(data.getStringExtra("result"));
			}
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// The game's bill number is reported even when no order was paid; sendPayStatus drops any
		// repeat.
		sendPayStatus(payInfo.getBillno());
		finish();
	}
}
