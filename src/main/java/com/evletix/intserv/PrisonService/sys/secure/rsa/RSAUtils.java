/*
 * `loadPublicKey` turns Base64 text into the `PublicKey` that `encryptData` expects. A new
 * `Cipher` is made on each call, so neither method keeps state between calls.
 */
package com.evletix.intserv.PrisonService.sys.secure.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA：读取Base64编码的X.509公钥，以公钥加密(PKCS#1填充)。
 */
public class RSAUtils {

    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(buffer));
    }

    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 padding limits one `doFinal` call to key size minus 11 bytes, e.g. 245 bytes
        // for a 2048-bit key; longer input throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
