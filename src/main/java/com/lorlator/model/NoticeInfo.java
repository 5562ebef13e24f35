/*
 * Holds a notice answer: title, image and link, plus desc, which getNotice returns. setStatus
 * writes its boolean into SimpleResult's result flag, so isResult reports the status.
 */
package com.lorlator.model;

/**
 * A notice answer, flagged by "status": the real-name notice or the share content.
 */
public class NoticeInfo extends SimpleResult {
	private String title;
	private String desc;
	private String image;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setStatus(boolean status) {
		setResult(status);
	}

	public String getNotice() {
		return desc;
	}

}
