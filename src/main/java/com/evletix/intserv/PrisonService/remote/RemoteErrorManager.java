/*
 * Maps server error codes, received as decimal strings, to Chinese messages shown to the user.
 */
package com.evletix.intserv.PrisonService.remote;

import android.annotation.SuppressLint;
import android.content.Context;

public final class RemoteErrorManager
{

  /**
   * The code is parsed with Integer.parseInt, so null or non-numeric input throws
   * NumberFormatException. Example: "30013" parses to 30013 and returns the password-expiry
   * notice, "90001" returns the login-success text, and a number with no case, such as 12345, gets
   * the message at the end.
   */
  public static String getError(String code )  {
		
		int error = Integer.parseInt(code);
		
    switch (error) {
        case 30003: 
            return "对不起，用户名或密码缺失。请重新登录！";
			case 30009: 
					return "对不起，用户名或密码错误。请重新登录！";
			case 88888: 
					return "后台接口无应答！";
			case 10001: 
					return "不允许该设备登录！";
        case 30001: 
            return "客户管理平台对用户验证请求无响应！";
        case 30002: 
            return "对不起，您没有跨站访问权限！";
        case 30004: 
            return "对不起，您的账号已经失效，该账户被锁定,请找管理员解锁！";
        case 30005: 
            return "对不起，您的密码输错次数超过系统允许的出错次数，账号被锁定！";
        case 30006: 
            return "对不起，您需要修改初始密码！";
        case 30007: 
            return "对不起，您需要修改密码！";
        case 30010: 
            return "对不起，您没有登录或登录信息丢失。请重新登录！";
        case 40002: 
            return "连接超时，请重新登录！";
        case 20002: 
            return "版本信息不合法！";
        case 20001: 
            return "当前版本不是最新，请升级APP！";
        case 30012: 
            return "对不起，权限验证异常！";
        case 30011: 
            return "对不起，您没有访问权限！";
        case 40001: 
            return "您的账号已在另一处登录，此处登录信息强制退出！";
        case 30021: 
            return "没有此用户！";
        case 30023: 
            return "新密码不能与原密码一样！";
        case 30022: 
            return "原密码输入错误！";
        case 30024: 
            return "密码修改失败！";
        case 30013: 
            return "您的密码还有3天到期，请尽早修改密码！";
        case 30025: 
            return "密码长度错误！";
        case 30026: 
            return "密码必须包含大写字母，小写字母，数字，特殊字符四项中的三项！";
        case 90001: 
            return "登陆成功！";
    }

    // Fallback for every parsed code that has no case above.
    return "接入端网路异常！";
}
		
	
	@SuppressLint("ParserError")
	public static void onError(Context context, int code) {
	}

}
