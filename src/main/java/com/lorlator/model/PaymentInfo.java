/*
 * Carries a game's recharge order across components through Android's Parcel. writeToParcel writes
 * appid as an int and the twelve other fields as strings, in declaration order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A Parcel stores no
 * field names, so adding, removing or reordering a field means changing both lists alike. Null
 * strings pass through as null, and describeContents returns 0 because no file descriptors are
 * written.
 */
package com.lorlator.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order for one recharge. Parcelable, so that it rides to YyPaymentActivity as "pay_info".
 */
public class PaymentInfo implements Parcelable {
	private int appid;
	private String appKey;
	private String agent;
	/**
	 * amount is a String, so a receiver has to parse it; nothing in this class checks its form.
	 */
	private String amount;
	private String billno;
	private String extrainfo;
	private String subject;
	private String istest;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String serverid;
	private String uid;

	/**
	 * Builds an empty order: appid starts at 0 and every String at null until its setter runs.
	 */
	public PaymentInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. A mismatch would shift every later
	 * value, for example reading a string where appid's int was written.
	 */
	protected PaymentInfo(Parcel in) {
		appid = in.readInt();
		appKey = in.readString();
		agent = in.readString();
		amount = in.readString();
		billno = in.readString();
		extrainfo = in.readString();
		subject = in.readString();
		istest = in.readString();
		roleid = in.readString();
		rolename = in.readString();
		rolelevel = in.readString();
		serverid = in.readString();
		uid = in.readString();
	}

	/**
	 * Parcelable requires this static field named CREATOR so the platform can rebuild an order,
	 * for instance from an Intent extra.
	 */
	public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel in) {
			return new PaymentInfo(in);
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			// Returns an array of the given size holding only nulls, for the platform to fill.
			return new PaymentInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appid);
		dest.writeString(appKey);
		dest.writeString(agent);
		dest.writeString(amount);
		dest.writeString(billno);
		dest.writeString(extrainfo);
		dest.writeString(subject);
		dest.writeString(istest);
		dest.writeString(roleid);
		dest.writeString(rolename);
		dest.writeString(rolelevel);
		dest.writeString(serverid);
		dest.writeString(uid);
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getExtrainfo() {
		return extrainfo;
	}

	public void setExtrainfo(String extrainfo) {
		this.extrainfo = extrainfo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIstest() {
		return istest;
	}

	public void setIstest(String istest) {
		this.istest = istest;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
