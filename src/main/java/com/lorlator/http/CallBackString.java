package com.lorlator.http;

import com.lorlator.net.response.TextResponseParser;

/**
 * A TextResponseParser whose answer arrives as the body's text.
 */
public abstract class CallBackString extends TextResponseParser {

	@Override
	public void onResponse(Object obj) {
		onResponse((String) obj);
	}

	public abstract void onResponse(String msg);

	@Override
	public abstract void onFailure(int errorcode, String msg);
}
