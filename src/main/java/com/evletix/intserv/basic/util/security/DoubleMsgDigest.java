/*
 * The second MD5 hashes the inner 32-character hex string, not the raw digest bytes.
 */
package com.evletix.intserv.basic.util.security;

/**
 * 两次MD5摘要：MD5(MD5(text))。
 */
public class DoubleMsgDigest
{
	public static String DoubleMD5encrypt(String text)
	{
		return MsgDigest.MD5encrypt(MsgDigest.MD5encrypt(text));
	}
}
