/*
 * Stand-in for the database exception of xUtils 2 (com.lidroid.xutils, not served by any registry).
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause)
	{
		super(cause);
	}
}
