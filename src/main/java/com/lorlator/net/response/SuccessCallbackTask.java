/*
 * Wraps a successful result as a Runnable. run hands the stored object to the callback's
 * onResponse, so delivery happens on whichever thread calls run.
 */
package com.lorlator.net.response;

@SuppressWarnings("rawtypes")
class SuccessCallbackTask implements Runnable {
	
	final NetCallback callback;
	
	private final Object data;

	SuccessCallbackTask(NetCallback callback, Object data) {
		
		this.callback = callback;
		this.data = data;
	}

	/**
	 * The raw callback is given a plain Object, hence the unchecked call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		
		callback.onResponse(data);
	}
}
