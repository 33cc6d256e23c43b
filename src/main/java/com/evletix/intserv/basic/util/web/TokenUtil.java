/*
 * Manages one-time form tokens held in the HTTP session. newTokenInput makes a token, stores it in
 * the session and returns a hidden input under the same key, and the submitted form sends it back.
 * assertTokenValid compares the two and removes the session copy, so a second submit of the same
 * form throws IllegalStateException.
 */
package com.evletix.intserv.basic.util.web;

import java.security.MessageDigest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 *
 *	基于session的表单TOKEN，用于防止重复提交
 * 
 * @deprecated
 *
 */
@Deprecated
public class TokenUtil {
	/**
	 * 校验失败的提示信息
	 */
	private static String TOKEN_INVALID_MSG = 
        "校验失败！可能原因：刷新页面、重复提交或会话丢失。请重新登录系统。";
	
	/**
	 * Transaction token param name
	 */
	private static final String TRANSACTION_TOKEN_KEY =
			 "com.evletix.intserv.basic.util.web.TokenUtil.TOKEN";
	/**
	 * 断言TOKEN检测
	 * 
	 */
	public static void assertTokenValid(HttpServletRequest request) {
		if (!isTokenValid(request, true)) {
			throw new IllegalStateException(TOKEN_INVALID_MSG); 
		}
	}
	
	/**
	 * 创建一个新的TOKEN
	 * 
	 */
	protected static String createToken(HttpServletRequest request) {
        // Unlike the validity checks, this creates a session when none exists.
        HttpSession session = request.getSession();
        String token = null;
	
		try {
			// Create a new Session ID + Time in Milliseconds
			byte id[] = session.getId().getBytes();
			byte now[] = Long.toString(System.currentTimeMillis()).getBytes();
			
			// Generate the Digest
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(id);
			md.update(now);
			byte digest[] = md.digest();
			// MD5 yields 16 bytes, so the token is 32 hex characters.
			token = toHex(digest);
		
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
		
		return token;
	}
	
	/**
	 * 判断TOKEN是否OK，不重设token
	 * 
	 */	
	protected static boolean isTokenValid(HttpServletRequest request) { 
		return (isTokenValid(request, false));
	}
	
	/**
	 * 判断TOKEN是否OK
	 * 
	 * 
	 */	
	protected static boolean isTokenValid(HttpServletRequest request,boolean reset) {
		// getSession(false) makes a request without a session fail the check instead of creating a
		// session.
		HttpSession session = request.getSession(false);
				
		if (session == null) {
			return (false);
		}
		
		synchronized (session) { 
			// Retrieve the transaction token from our session
			String sessionToken = (String) session.getAttribute(TRANSACTION_TOKEN_KEY);
			
			if (sessionToken == null) {
				return (false);
			}
				
			// Reset the session token if requested
			if (reset) {
				// The token is removed before the request token is read, so with reset even a
				// missing or wrong request token uses up the session token.
				session.removeAttribute(TRANSACTION_TOKEN_KEY);
			}
			
			// Retrieve the token from the current request
			String requestToken = request.getParameter(TRANSACTION_TOKEN_KEY);
			
			if (requestToken == null) {
				return (false);
			}
			
			// Validate the transaction token
			return (sessionToken.equals(requestToken));
		}
	}
	
	/**
	 * 生成新的TOKEN-For JSP
	 * 
	 */
	public static String newTokenInput(HttpServletRequest request) {
        HttpSession session = request.getSession();
        String token = TokenUtil.createToken(request);
		String input = null;
		
        // If createToken returned null, the session keeps its earlier token and the field's value
        // is the text "null".
        if (token != null) {
                session.setAttribute(TokenUtil.TRANSACTION_TOKEN_KEY, token);
        }
		input = "<input type='hidden' name='" + TokenUtil.TRANSACTION_TOKEN_KEY +
				   "' value='" + token +"'>";
	
		return input;
	}
	
	/**
	 * 在执行某些事务前可能要作此操作
	 * 
	 */
	protected static void resetToken(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
        if (session == null) return;
        session.removeAttribute(TRANSACTION_TOKEN_KEY);
	}
	
	/**
	 * 将digest转化成16进制数
	 */
	private static String toHex(byte buffer[]) { 
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < buffer.length; i++) {
			// Masking with 0xff turns a signed byte into 0 to 255, and single-digit results get a
			// leading zero: -1 gives "ff" and 10 gives "0a".
			String s = Integer.toHexString((int) buffer[i] & 0xff);
			if(s.length() < 2) sb.append('0');
			sb.append(s);
		}
		
		return sb.toString();
	}
}
