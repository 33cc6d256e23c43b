/*
 * Creates a new Log on every call, wrapping log4j's logger for the given class.
 */
package com.evletix.intserv.basic.util.log;

/**
 * 取得日志对象。
 */
public class LogFactory
{
	public static Log getLog(Class clazz)
	{
		return new Log(clazz);
	}
}
