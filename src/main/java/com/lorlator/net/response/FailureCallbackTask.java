/*
 * Wraps a failure report as a Runnable. The constructor only stores its arguments. run passes the
 * NetResponse's status code and the message to the callback's onFailure, on whichever thread calls
 * run.
 */
package com.lorlator.net.response;

@SuppressWarnings("rawtypes")
class FailureCallbackTask implements Runnable {
	
	final NetCallback callback;
	
	private final NetResponse error;
	
	private final String message;

	FailureCallbackTask(NetCallback callback, NetResponse error, String message) {
		
		this.callback = callback;
		this.error = error;
		this.message = message;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		
		// The status code is read from the response when run executes, not when the task is built.
		callback.onFailure(error.statusCode, message);
	}
}
