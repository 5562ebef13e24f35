/*
 * Holds the parsed Login answer, on top of SimpleResult's result flag and message. Values come in
 * through the setters, and the login screen reads the token, uid, time and page urls back through
 * the getters.
 */
package com.lorlator.model;

/**
 * The Login answer: the game token, the uid and the urls of the SDK's pages.
 */
public class GameUserConfig extends SimpleResult {
	/**
	 * Saved with the account at login and passed on to the game in the login info.
	 */
	private String gametoken;
	/**
	 * Kept as text and passed on unchanged in the login info.
	 */
	private String time;
	/**
	 * Becomes Constants.uid at login and is also stored under key yyuid_1.
	 */
	private String uid;
	private String userurl;
	private String orderurl;
	private String uname;
	private String pwd;
	private String libaourl;
	private String service;
	private String tuijian;
	private String valid;
	private String gameurl;
	private String isMobile;
	private String webH5;
	private String activityurl;
	private String shareurl;
	private String announcementurl;
	private String visuals;
	private String authentication;
	private String birthday;
	private String simulatorurl;
	private String cashnew;

	public String getGametoken() {
		return gametoken;
	}

	public String getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Its setter is setUserurl, so the two names differ in case; orderurl follows the same
	 * pattern.
	 */
	public String getUserUrl() {
		return userurl;
	}

	public String getOrderUrl() {
		return orderurl;
	}

	public String getLibaoUrl() {
		return libaourl;
	}

	/**
	 * Returns the service field, which setService fills; the name of this getter does not match
	 * its setter.
	 */
	public String getServiceUrl() {
		return service;
	}

	/**
	 * Returns the tuijian field, which setTuijian fills.
	 */
	public String getTuijianUrl() {
		return tuijian;
	}

	public String getGameUrl() {
		return gameurl;
	}

	public String getShareUrl() {
		return shareurl;
	}

	public String getAnnouncementUrl() {
		return announcementurl;
	}

	public String getActivityUrl() {
		return activityurl;
	}

	/**
	 * Setter names follow the fields' spelling, while several getters add Url or change case, so a
	 * rename must keep each pair matched by field rather than by name.
	 */
	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public void setOrderurl(String orderurl) {
		this.orderurl = orderurl;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setLibaourl(String libaourl) {
		this.libaourl = libaourl;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setTuijian(String tuijian) {
		this.tuijian = tuijian;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}

	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}

	public void setWebH5(String webH5) {
		this.webH5 = webH5;
	}

	public void setActivityurl(String activityurl) {
		this.activityurl = activityurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public void setAnnouncementurl(String announcementurl) {
		this.announcementurl = announcementurl;
	}

	public void setVisuals(String visuals) {
		this.visuals = visuals;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSimulatorurl(String simulatorurl) {
		this.simulatorurl = simulatorurl;
	}

	public void setCashnew(String cashnew) {
		this.cashnew = cashnew;
	}
}
