/*
 * Computes the MD5 of a string's UTF-8 bytes and renders digests as lowercase hex.
 */
package com.evletix.intserv.basic.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import lombok.SneakyThrows;

/**
 * MD5摘要，结果为32位小写十六进制串。
 */
public class MsgDigest
{
	@SneakyThrows
	public static String MD5encrypt(String text)
	{
		return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	static String toHex(byte[] buffer)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++)
		{
			// Masking with 0xff makes byte -1 print as ff, and %02x pads 10 to 0a, so 16 bytes
			// give 32 characters.
			sb.append(String.format("%02x", buffer[i] & 0xff));
		}
		return sb.toString();
	}
}
