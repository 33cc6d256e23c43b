/*
 * Hashes a plaintext password with the algorithm chosen by the user category.
 */
package com.evletix.intserv.basic.util.security;

/**
 * 按用户类别将明文密码转为用户平台保存的形式：101两次MD5，104、110为SHA，107加盐MD5，其余MD5。
 */
public class ConvertPassword
{
	public static String firstEncrypt(int userCate, String password)
	{
		switch (userCate)
		{
		case 101:
			return DoubleMsgDigest.DoubleMD5encrypt(password);
		case 104:
		case 110:
			// Unlike the MD5 branches, which encode the text as UTF-8, this branch hashes the
			// password's bytes in the platform default charset.
			return Signature.digest("SHA", password.getBytes());
		case 107:
			return MsgSalt.encryptWithMD5Salt(password);
		default:
			return MsgDigest.MD5encrypt(password);
		}
	}
}
