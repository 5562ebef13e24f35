/*
 * Runs one payment as a chain of messages whose state lives in static fields. create stores the
 * context, payment info and listener and posts 1001. The handler then calls requestPayment, whose
 * callback leads either to showNotice, where closing the dialog calls submitPayment, or to
 * submitPayment directly. submitPayment's reply opens a payment activity, and failures along the
 * way call closePayment.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.config.Constants;
import com.lorlator.model.PaymentInfo;
import com.lorlator.view.Noticedialog;

public class PaymentManager {

	private static PaymentManager instance;
	static Context context;
	static PaymentInfo paymentInfo;
	private static ApiListenerInfo listenerInfo;
	private static Noticedialog noticeDialog;

	/**
	 * Every call replaces the static context, info and listener even when the instance already
	 * exists, so a second call made before the first payment finishes changes the data used by the
	 * first one's later steps.
	 */
	public static PaymentManager create(Context context,
			PaymentInfo paymentInfo, ApiListenerInfo listenerInfo) {
		if (instance == null) {
			instance = new PaymentManager();
		}
		PaymentManager.context = context;
		PaymentManager.listenerInfo = listenerInfo;
		PaymentManager.paymentInfo = paymentInfo;

		messageHandler.sendEmptyMessage(1001);
		return instance;
	}

	public static void initPayment() {
		requestPayment();

	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first loads this
	 * class, so that thread must have a Looper.
	 */
	static Handler messageHandler = new PaymentMessageHandler();

	public static void sendMessage(int what, Object obj, Handler handler) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	public static void requestPayment() {
		SdkClient.getInstance().checkRealName(context, Constants.appId,
				Constants.appKey, new PaymentInfoCallback());
	}

	/**
	 * Empty text returns without showing anything, so submitPayment is not reached from here. Each
	 * call builds the dialog with its own text and context. Closing the dialog submits the payment.
	 */
	public static void showNotice(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		noticeDialog = new Noticedialog(context, Constants.getResourceId(
				context, "lorlator_MyDialog", "style"), text,
				new Noticedialog.NoticedialogListener() {

					@Override
					public void closepay() {
						submitPayment();
					}
				});
		noticeDialog.show();
	}

	public static void closePayment(String billNo) { // 关闭Payment
		Message msg = new Message();
		msg.obj = billNo;
		msg.what = 2;
		// Clears Constants.isPaying before YyApi.handler gets code 2 with the bill number as obj.
		Constants.isPaying = false;
		YyApi.handler.sendMessage(msg);
	}

	public static void submitPayment() {
		SdkClient.getInstance().payNew(context, paymentInfo.getAppid(),
				paymentInfo.getAppKey(), paymentInfo.getAgent(),
				paymentInfo.getUid(), paymentInfo.getAmount(), "",
				paymentInfo.getBillno(), paymentInfo.getExtrainfo(),
				paymentInfo.getSubject(), paymentInfo.getServerid(),
				paymentInfo.getIstest(), paymentInfo.getRolename(),
				paymentInfo.getRolelevel(), paymentInfo.getRoleid(),
				new PaymentRouteCallback());

	}
}
