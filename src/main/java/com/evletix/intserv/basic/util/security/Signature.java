/*
 * Digests bytes with any algorithm name that MessageDigest accepts; there, "SHA" means SHA-1,
 * which gives 40 hex characters.
 */
package com.evletix.intserv.basic.util.security;

import java.security.MessageDigest;

import lombok.SneakyThrows;

/**
 * 以给定算法(如SHA)做摘要，结果为小写十六进制串。
 */
public class Signature
{
	@SneakyThrows
	public static String digest(String algorithm, byte[] data)
	{
		return MsgDigest.toHex(MessageDigest.getInstance(algorithm).digest(data));
	}
}
