package com.evletix.intserv.PrisonService.sys.secure;

import com.evletix.intserv.basic.util.security.ConvertPassword;

/**
 * 密码加密：按用户类别(tag)转为用户平台保存的形式，与服务端ConvertPassword相同。
 */
public class XCEncrypUtils {

    /**
     * Pure delegation with the same arguments; it adds no processing of its own.
     */
    public static String Encrypt(int tag, String password) {
        return ConvertPassword.firstEncrypt(tag, password);
    }
}
