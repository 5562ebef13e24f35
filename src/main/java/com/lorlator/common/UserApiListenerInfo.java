package com.lorlator.common;

/**
 * Told when the user logs out or switches account; the game overrides onLogout.
 */
public class UserApiListenerInfo {
	public void onLogout(Object obj) {
	}
}
