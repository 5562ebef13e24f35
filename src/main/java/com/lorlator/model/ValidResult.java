package com.lorlator.model;

/**
 * The answer of a validity check.
 */
public class ValidResult extends SimpleResult {
	private String valid;

	public void setValid(String valid) {
		this.valid = valid;
	}
}
