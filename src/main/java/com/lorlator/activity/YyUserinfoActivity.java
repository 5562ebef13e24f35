package com.lorlator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;

/**
 * The user centre and the pages it links to; type "ANNOUNCEMENTURL" marks an announcement, which
 * opens without its close button.
 */
public class YyUserinfoActivity extends YyWebActivity {
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		mClose.setVisibility(TextUtils.equals(type, "ANNOUNCEMENTURL") ? View.GONE : View.VISIBLE);
		loadPage(new UserinfoWebViewClient(this), new WebChromeClient(),
				new UserinfoTouchListener(this));
	}

	/**
	 * A page asked for with FLAG_ACTIVITY_SINGLE_TOP while the user centre is on top loads here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mWebView.loadUrl(intent.getStringExtra("url"));
	}
}
