package com.lorlator.common;

/**
 * Told how SDK init ended: Success with "success" or "update", or fail.
 */
public interface InitListener {
	void Success(String msg);

	void fail(String msg);
}
