/*
 * Carries the outcome of one login to the game as plain Strings: result and msg for the outcome,
 * and time, gametoken, uid, sessid and userName for the session. Every field stays null until its
 * setter runs, so a listener must handle null for anything the login left unset.
 */
package com.lorlator.model;

/**
 * What a login hands to the game's listener.
 */
public class LoginMessageinfo {
	private String result;
	private String msg;
	private String time;
	private String gametoken;
	private String uid;
	private String sessid;
	private String userName;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
