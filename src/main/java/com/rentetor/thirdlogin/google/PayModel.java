package com.rentetor.thirdlogin.google;

/**
 * The bill server's answer to a purchase: result 0 means accepted, otherwise message says why not.
 */
public class PayModel {
	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "PayModel{result=" + result + ", message=" + message + "}";
	}
}
