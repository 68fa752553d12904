/*
 * Carries a failed ad request's message, internal status code, detail and HTTP status, and maps
 * the status code to the public ErrorCode.
 */
package com.inmobi.androidsdk.impl;

import com.inmobi.androidsdk.ErrorCode;

public final class AdRequestException extends Exception {

	/**
	 * The only constructor always overwrites these initial values.
	 */
	private int statusCode = 300;
	private String detail = null;
	private int httpStatus = 599;

	public AdRequestException(String message, int statusCode, String detail,
			int httpStatus) {
		super(message);
		this.statusCode = statusCode;
		this.detail = detail;
		this.httpStatus = httpStatus;
	}

	public String getDetail() {
		return detail;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	/**
	 * For example, 400 gives INVALID_APP_ID and 100 gives NO_FILL, while 200 and every unlisted
	 * code, such as 500, give INTERNAL_ERROR.
	 */
	public ErrorCode getErrorCode() {
		ErrorCode errorCode = null;
		switch (statusCode) {
		case 100:
			errorCode = ErrorCode.NO_FILL;
			break;
		case 200:
			errorCode = ErrorCode.INTERNAL_ERROR;
			break;
		case 300:
			errorCode = ErrorCode.INVALID_REQUEST;
			break;
		case 400:
			errorCode = ErrorCode.INVALID_APP_ID;
			break;
		default:
			errorCode = ErrorCode.INTERNAL_ERROR;
		}
		return errorCode;
	}

}
