/*
 * Declares two page paths as public static fields that are not final, so other code can reassign
 * them at run time.
 */
package com.evletix.intserv.basic.auth;

import javax.servlet.http.HttpServlet;

/**
 * Web应用的基础Servlet：登录页(INDEX_PAGE)与主页(MAIN_PAGE)。
 */
public class RootServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	public static String INDEX_PAGE = "/index.jsp";

	public static String MAIN_PAGE = "/main.jsp";
}
