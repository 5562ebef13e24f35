package com.lorlator.model;

/**
 * One pay method of GetPay: paychar is its type, payname its name.
 */
public class PaymentMethod {
	private long overdrawn;
	private String paychar;
	private String payname;

	public void setOverdrawn(long overdrawn) {
		this.overdrawn = overdrawn;
	}

	public String getPaychar() {
		return paychar;
	}

	public void setPaychar(String paychar) {
		this.paychar = paychar;
	}

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getType() {
		return paychar;
	}

	public String getName() {
		return payname;
	}

}
