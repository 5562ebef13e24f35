package com.lorlator.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;

/**
 * The activity and notice pages; JumpType "0" is a notice, any other a page that pays.
 */
public class YyNoticePicActivity extends YyWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("0".equals(getIntent().getStringExtra("JumpType"))) {
			loadPage(new NoticePicWebViewClient(this), new WebChromeClient(),
					new NoticePicTouchListener(this));
		} else {
			loadPage(new NoticePicPayWebViewClient(this), new WebChromeClient(),
					new NoticePicFocusListener(this));
		}
	}
}
