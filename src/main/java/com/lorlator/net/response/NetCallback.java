package com.lorlator.net.response;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives one request's answer. onParseResponse runs on the request's thread; onResponse and
 * onFailure run on the main Looper, where postResponse and postFailure hand them.
 */
public abstract class NetCallback<T> {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract T onParseResponse(NetResponse response);

	public abstract void onResponse(T data);

	public abstract void onFailure(int statusCode, String message);

	public void postResponse(Object data) {
		mainHandler.post(new SuccessCallbackTask(this, data));
	}

	public void postFailure(NetResponse error, String message) {
		mainHandler.post(new FailureCallbackTask(this, error, message));
	}
}
