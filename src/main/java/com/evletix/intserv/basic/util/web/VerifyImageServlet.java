package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.runtime.Property;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录验证码图片：按LOGIN_VERIFY_PATTERN生成，验证码存于会话属性INTSERV_VERIFY_CODE，供LoginServlet校验。
 */
public class VerifyImageServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("image/jpeg");
		String code = new VerifyImage().createImage(Property.getProperty(0, "LOGIN_VERIFY_PATTERN"), response.getOutputStream());
		request.getSession(true).setAttribute("INTSERV_VERIFY_CODE", code);
	}
}
