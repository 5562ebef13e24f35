package com.lorlator.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;

/**
 * The user centre and the pages it links to; type "ANNOUNCEMENTURL" marks an announcement.
 */
public class YyUserinfoActivity extends YyWebActivity {
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		loadPage(new UserinfoWebViewClient(this), new WebChromeClient(),
				new UserinfoTouchListener(this));
	}
}
