/*
 * Keeps a process-wide concurrent map of values, each stamped with the absolute time at which it
 * expires.
 */
package com.evletix.intserv.mservice.auth.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 旧版接入会话缓存：token -> 用户(ISUser/ISUserExt)，小写用户名 -> token。
 * 条目超过其时长或被置失效后仍保留，由isExpired判断。
 */
public class CacheManager
{
	/** 缺省时长(毫秒)：30分钟。 */
	public static final long TIME_OUT = 30 * 60 * 1000L;

	private static Map<String, Content> contents = new ConcurrentHashMap<String, Content>();

	public static class Content
	{
		private Object value;
		private long expireTime;

		Content(Object value, long timeout)
		{
			this.value = value;
			// Stored as an absolute time, so isExpired needs only the clock: a put at time t with
			// TIME_OUT expires at t + 1800000.
			this.expireTime = System.currentTimeMillis() + timeout;
		}

		public Object getValue()
		{
			return value;
		}

		public boolean isExpired()
		{
			return System.currentTimeMillis() >= expireTime;
		}
	}

	/** 无此键时为null。 */
	public static Content getContent(String key)
	{
		// The null check is needed because ConcurrentHashMap.get throws on a null key.
		return key == null ? null : contents.get(key);
	}

	public static void putContent(String key, Object value, long timeout)
	{
		contents.put(key, new Content(value, timeout));
	}

	/** 将条目置为失效(超时)，值仍保留。 */
	public static void setExpired(String key)
	{
		Content content = getContent(key);
		if (content != null)
		{
			// Zero is always in the past, so isExpired turns true at once.
			content.expireTime = 0;
		}
	}
}
