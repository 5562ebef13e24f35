/*
 * Shows HTML text in a WebView inside a dialog that the back key cannot cancel. show sets
 * Constants.isnopay and installs a static mNoticeListener. onCreate wires the close button, and
 * its dismiss listener clears both again. The close button and mNoticeListener.onClick both lead
 * to close, which dismisses the dialog and then calls the listener's closepay.
 */
package com.lorlator.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorlator.config.Constants;
import com.lorlator.utils.JsInterface;

/**
 * The platform's notice before a payment, shown as a page with JsInterface. Closing it, by its
 * button or from the page through mNoticeListener, goes on with the payment.
 */
public class Noticedialog extends Dialog {

	public interface NoticedialogListener {
		void closepay();
	}

	public interface NoticeListener {
		void onClick(String action);
	}

	/**
	 * Set while a notice shows; JsInterface closes the notice through it.
	 */
	public static NoticeListener mNoticeListener;

	private final Context owner;
	private final String text;
	private final NoticedialogListener listener;

	public Noticedialog(Context context, int theme, String text,
			NoticedialogListener listener) {
		super(context, theme);
		this.owner = context;
		this.text = text;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(Constants.getResourceId(context, "lorlator_notice", "layout"));
		setCancelable(false);
		WebView webView = (WebView) findViewById(Constants.getResourceId(context, "wv_notice", "id"));
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposed to the page's scripts as the global object yysdk.
		webView.addJavascriptInterface(new JsInterface(owner), "yysdk");
		// With a null base url the text loads as a standalone page, so relative links in it have
		// no base to resolve against.
		webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		findViewById(Constants.getResourceId(context, "btn_close", "id"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
					}
				});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Constants.isnopay = false;
				mNoticeListener = null;
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// Set after super.show(), by which time onCreate has run on first show and its dismiss
		// listener is ready to clear the flag.
		Constants.isnopay = true;
		mNoticeListener = new NoticeListener() {
			@Override
			public void onClick(String action) {
				close();
			}
		};
	}

	private void close() {
		dismiss();
		listener.closepay();
	}
}
