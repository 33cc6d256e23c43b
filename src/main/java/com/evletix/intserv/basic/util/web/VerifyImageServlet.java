/*
 * Serves a JPEG login verification image and keeps the code it drew in the session, so the login
 * check can compare against it.
 */
package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.runtime.Property;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 登录验证码图片：按LOGIN_VERIFY_PATTERN生成，验证码存于会话属性INTSERV_VERIFY_CODE，供LoginServlet校验。
 */
public class VerifyImageServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		// the session (and its cookie) must exist before the image commits the reply
		HttpSession session = request.getSession(true);
		response.setContentType("image/jpeg");
		// createImage writes the image to the response and returns its code, so the code is stored
		// only after the image has been written. The content type is set beforehand because it
		// must precede the body.
		session.setAttribute("INTSERV_VERIFY_CODE", new VerifyImage().createImage(Property.getProperty(0, "LOGIN_VERIFY_PATTERN"), response.getOutputStream()));
	}
}
