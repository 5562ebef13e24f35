package com.lorlator.model;

/**
 * The CenterTopayNew answer: payself picks the pay route, purl is the encoded pay page.
 */
public class PayRouteInfo extends SimpleResult {
	private String uid;
	private String payself;
	private String purl;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPayself(String payself) {
		this.payself = payself;
	}

	public void setPurl(String purl) {
		this.purl = purl;
	}

	public String getType() {
		return payself;
	}

	public String getUrl() {
		return purl;
	}

}
