/*
 * Wraps a log4j Logger for one class. Some debug and error overloads can write to another named
 * logger on a per-call basis.
 */
package com.evletix.intserv.basic.util.log;

import org.apache.log4j.Logger;

/**
 * 日志：log4j之上的简单封装，可另指日志类别(loggerName，为null时用本类别)输出。
 */
public class Log
{
	private Logger logger;

	/**
	 * Package-private, so instances are obtained through LogFactory.
	 */
	Log(Class clazz)
	{
		this.logger = Logger.getLogger(clazz);
	}

	public void debug(Object message)
	{
		logger.debug(message);
	}

	public void debug(Object message, Throwable t)
	{
		logger.debug(message, t);
	}

	/**
	 * A null name falls back to this class's logger. Any other name is fetched from log4j on each
	 * call.
	 */
	public void debug(Object message, String loggerName)
	{
		(loggerName == null ? logger : Logger.getLogger(loggerName)).debug(message);
	}

	public void info(Object message)
	{
		logger.info(message);
	}

	public void info(Object message, Throwable t)
	{
		logger.info(message, t);
	}

	public void error(Object message)
	{
		logger.error(message);
	}

	public void error(Object message, Throwable t)
	{
		logger.error(message, t);
	}

	public void error(Object message, String loggerName)
	{
		(loggerName == null ? logger : Logger.getLogger(loggerName)).error(message);
	}
}
