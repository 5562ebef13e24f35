/*
 * Holds a register answer: code and isRegister as Strings, beside SimpleResult's flag and message.
 */
package com.lorlator.model;

/**
 * The Register answer.
 */
public class RegisterResult extends SimpleResult {
	private String code;
	private String isRegister;

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsRegister(String isRegister) {
		this.isRegister = isRegister;
	}
}
