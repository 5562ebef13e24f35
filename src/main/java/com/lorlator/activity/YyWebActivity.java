package com.lorlator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlator.config.Constants;
import com.lorlator.utils.JsInterface;

/**
 * A web screen of the SDK: its "url" extra in a WebView with JsInterface, and a close button.
 */
abstract class YyWebActivity extends Activity {
	WebView mWebView;
	View mClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Constants.getResourceId(this, "lorlator_web", "layout"));
		mWebView = (WebView) findViewById(Constants.getResourceId(this, "webview", "id"));
		mClose = findViewById(Constants.getResourceId(this, "btn_close", "id"));
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.addJavascriptInterface(new JsInterface(this), "yysdk");
	}

	/**
	 * Loads the url with the screen's own clients and touch listener.
	 */
	void loadPage(WebViewClient client, WebChromeClient chromeClient,
			View.OnTouchListener touchListener) {
		mWebView.setWebViewClient(client);
		mWebView.setWebChromeClient(chromeClient);
		mWebView.setOnTouchListener(touchListener);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}
}
