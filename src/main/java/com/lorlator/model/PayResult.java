/*
 * Holds a balance answer: three int amounts, an activity text and two lists. Only paylist is read
 * back, through getPaylist. It returns the very list setPaylist was given, so a change made
 * through either reference shows in both.
 */
package com.lorlator.model;

import java.util.List;

/**
 * The GetPay answer: the balance and the pay methods offered.
 */
public class PayResult extends SimpleResult {
	private int glod;
	private int money;
	private int rate;
	private String activity;
	private List<PaymentMethod> paylist;
	private List<Reward> rewardList;

	public void setGlod(int glod) {
		this.glod = glod;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public List<PaymentMethod> getPaylist() {
		return paylist;
	}

	public void setPaylist(List<PaymentMethod> paylist) {
		this.paylist = paylist;
	}

	public void setRewardList(List<Reward> rewardList) {
		this.rewardList = rewardList;
	}
}
