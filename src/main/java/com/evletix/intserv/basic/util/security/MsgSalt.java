/*
 * Appends the fixed SALT, wrapped in braces, to the text and returns the MD5 hex of the result.
 */
package com.evletix.intserv.basic.util.security;

/**
 * 加盐MD5摘要：MD5(text + "{" + SALT + "}")。
 */
public class MsgSalt
{
	private static final String SALT = "intserv";

	public static String encryptWithMD5Salt(String text)
	{
		return MsgDigest.MD5encrypt(text + "{" + SALT + "}");
	}
}
