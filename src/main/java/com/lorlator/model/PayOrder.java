/*
 * Holds an order answer on top of SimpleResult's flag and message. Of the nine order fields, only
 * payUrl is read back, through getOrderData. getMessage simply returns getMsg. The other eight are
 * stored only.
 */
package com.lorlator.model;

/**
 * The CenterToPay answer: the order page and the order's details.
 */
public class PayOrder extends SimpleResult {
	private String payUrl;
	private String billno;
	private String mz;
	private String oid;
	private String sessid;
	private String spid;
	private String spurl;
	private String wzm;
	private String sign;

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setMz(String mz) {
		this.mz = mz;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setSpurl(String spurl) {
		this.spurl = spurl;
	}

	public void setWzm(String wzm) {
		this.wzm = wzm;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getMessage() {
		return getMsg();
	}

	/**
	 * Returns payUrl unchanged, which is null until setPayUrl has run.
	 */
	public String getOrderData() {
		return payUrl;
	}

}
