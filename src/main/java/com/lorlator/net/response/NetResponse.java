package com.lorlator.net.response;

import java.io.InputStream;

/**
 * One answer of the platform: its body, and the HTTP status or -1 when no answer came.
 */
public class NetResponse {
	public final InputStream inputStream;
	public final int statusCode;

	public NetResponse(InputStream inputStream, int statusCode) {
		this.inputStream = inputStream;
		this.statusCode = statusCode;
	}
}
