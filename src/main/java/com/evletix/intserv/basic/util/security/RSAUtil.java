/*
 * Decrypts a hex-encoded RSA message with the private key of a key pair kept in the HTTP session.
 * When the session has no pair yet, it creates a 1024-bit pair and stores it there first.
 */
package com.evletix.intserv.basic.util.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * RSA解密：密文为小写十六进制串，以本会话的密钥对(会话属性INTSERV_RSA_KEY，无则生成)解密。
 */
public class RSAUtil
{
	public static String decrypt(HttpServletRequest request, String cipherText) throws Exception
	{
		HttpSession session = request.getSession();
		KeyPair keyPair = (KeyPair) session.getAttribute("INTSERV_RSA_KEY");
		if (keyPair == null)
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keyPair = generator.generateKeyPair();
			session.setAttribute("INTSERV_RSA_KEY", keyPair);
		}
		// Two hex digits make one byte, so "0aff" gives 0x0a and 0xff, the second cast to -1. An
		// odd final digit is dropped.
		byte[] data = new byte[cipherText.length() / 2];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte) Integer.parseInt(cipherText.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		return new String(cipher.doFinal(data), "UTF-8");
	}
}
