/*
 * Holds the fields of a login answer on top of SimpleResult's result flag and message, every one
 * of them a String. token, sessid, qq and phone have both a getter and a setter. The switches from
 * fpwd through announcementfloat only have setters. The account fields from userName through
 * loginType only have getters. Because the switches are text, a caller compares strings rather
 * than booleans.
 */
package com.lorlator.model;

/**
 * The SdkInit answer: the session and the float-view switches.
 */
public class LoginInfo extends SimpleResult {
	/**
	 * No constructor sets a field, so each one stays null until its setter runs or something
	 * outside this class assigns it.
	 */
	private String token;
	private String sessid;
	private String qq;
	private String phone;
	/**
	 * From here to announcementfloat the class offers no getter, so these values can be stored but
	 * not read back through it.
	 */
	private String fpwd;
	private String dscret;
	private String libaofloat;
	private String userfloat;
	private String servicefloat;
	private String tuijianfloat;
	private String libaonew;
	private String servicenew;
	private String agree;
	private String sharefloat;
	private String announcementfloat;
	/**
	 * From here to loginType there is no setter in this class; these fields stay null unless
	 * something outside its methods assigns them.
	 */
	private String userName;
	private String uid;
	private String avatar;
	private String nickName;
	private String vipLevel;
	private String floatUrl;
	private String serviceUrl;
	private String bindPhone;
	private String realName;
	private String loginType;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFpwd(String fpwd) {
		this.fpwd = fpwd;
	}

	public void setDscret(String dscret) {
		this.dscret = dscret;
	}

	public void setLibaofloat(String libaofloat) {
		this.libaofloat = libaofloat;
	}

	public void setUserfloat(String userfloat) {
		this.userfloat = userfloat;
	}

	public void setServicefloat(String servicefloat) {
		this.servicefloat = servicefloat;
	}

	public void setTuijianfloat(String tuijianfloat) {
		this.tuijianfloat = tuijianfloat;
	}

	public void setLibaonew(String libaonew) {
		this.libaonew = libaonew;
	}

	public void setServicenew(String servicenew) {
		this.servicenew = servicenew;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

	public void setSharefloat(String sharefloat) {
		this.sharefloat = sharefloat;
	}

	public void setAnnouncementfloat(String announcementfloat) {
		this.announcementfloat = announcementfloat;
	}

	public String getUserName() {
		return userName;
	}

	public String getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getFloatUrl() {
		return floatUrl;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public String getRealName() {
		return realName;
	}

	public String getLoginType() {
		return loginType;
	}
}
