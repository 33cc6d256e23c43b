/*
 * Stand-in for the result object of the mobile basic library that the server and the phone app
 * share (not served by any registry): a call's result and its error.
 */
package com.evletix.mobile.basic;

import java.io.Serializable;

public class ResultBO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Object resultObj;
	private Error error;

	public Object getResultObj()
	{
		return resultObj;
	}

	public void setResultObj(Object resultObj)
	{
		this.resultObj = resultObj;
	}

	public Error getError()
	{
		return error;
	}

	public void setError(Error error)
	{
		this.error = error;
	}
}
