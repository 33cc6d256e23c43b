/*
 * Unchecked exception that carries a numeric error code alongside its message.
 */
package com.evletix.intserv.basic.util.exception;

/**
 * 应用异常，带错误码(errCode)，消息可直接显示给用户。
 */
public class AppException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructors that take no code leave 9999 in place, so getErrCode never returns an unset 0.
	 */
	private int errCode = 9999;

	public AppException(String message)
	{
		super(message);
	}

	public AppException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public AppException(int errCode, String message)
	{
		super(message);
		this.errCode = errCode;
	}

	public AppException(int errCode, Throwable cause)
	{
		super(cause);
		this.errCode = errCode;
	}

	public AppException(Throwable cause)
	{
		super(cause);
	}

	public int getErrCode()
	{
		return errCode;
	}
}
