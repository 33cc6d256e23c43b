/*
 * Stand-in for the error object of the mobile basic library that the server and the phone app
 * share (not served by any registry): code "-1" with empty texts means no error.
 */
package com.evletix.mobile.basic;

import java.io.Serializable;

public class Error implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMsg;
	private String errorDetail;

	public Error(String errorCode, String errorMsg, String errorDetail)
	{
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.errorDetail = errorDetail;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public String getErrorDetail()
	{
		return errorDetail;
	}
}
