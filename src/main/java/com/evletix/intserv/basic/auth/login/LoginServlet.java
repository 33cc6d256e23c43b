/*
 * Handles the login form, chosen by the request parameter _login_sAction: logout destroys the
 * session, crossLogin signs in with an AUTH_TOKEN, and any other value performs a password login.
 * Each failure sets is_loginMsg or an exception attribute and forwards to RootServlet.INDEX_PAGE
 * through gotoIndexPage; success runs ISLogin.holdSession and then writeHoldCookie before
 * forwarding to the requested page.
 */
package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.auth.RootServlet;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.security.ConvertPassword;
import com.evletix.intserv.basic.util.security.RSAUtil;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginServlet extends HttpServlet implements Servlet {
	private static final long serialVersionUID = 1928866841890413473L;
	private static Log log = LogFactory.getLog(LoginServlet.class);

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// GET and POST are handled alike, so the action may also arrive in the query string.
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String _login_sAction = request.getParameter("_login_sAction");
		log.info("_login_sAction=" + _login_sAction + " , User-Agent="
				+ request.getHeader("User-Agent"));

		try {
			if ("logout".equals(_login_sAction)) {
				ISLogin.destorySession(request, response);
				request.setAttribute("is_loginMsg", "logout");
				gotoIndexPage(request, response);
				return;
			}

			ISUser user = null;
			if ("crossLogin".equals(_login_sAction)) {
				// cross login
				String authToken = request.getParameter("AUTH_TOKEN");
				if (authToken == null || "".equals(authToken)) {
					request.setAttribute("is_loginMsg", "crossDeny");
					gotoIndexPage(request, response);
					return;
				}
				user = ISLogin.crossLogin(request, authToken);
				// Dropping any requested forward path makes a cross login always continue to
				// RootServlet.MAIN_PAGE.
				request.removeAttribute("is_loginFwdPath");
			} else {
				// get account name and password
				String userName = request.getParameter("_login_user_name");
				String password = request.getParameter("_login_password");
				String is_verifyCode = request
						.getParameter("_login_verify_code");
				// When IS_RSA is 1 the password arrives encrypted and is decrypted before any
				// check.
				if ("1".equals(Property.getProperty(0, "IS_RSA"))) {
					password = RSAUtil.decrypt(request, password);
				}
				String loginVPattern = Property.getProperty(0,
						"LOGIN_VERIFY_PATTERN");

				// check verify code
				if (loginVPattern != null && !"".equals(loginVPattern)) {
					if (is_verifyCode == null || "".equals(is_verifyCode)) {
						request.setAttribute("is_loginMsg", "loginLack");
						gotoIndexPage(request, response);
						return;
					}

					HttpSession session = request.getSession();
					if (session == null
							|| !is_verifyCode.equals(session
									.getAttribute("INTSERV_VERIFY_CODE"))) {
						request.setAttribute("is_loginMsg", "loginIncorrect");
						gotoIndexPage(request, response);
						return;
					}
				}

				if (userName == null || "".equals(userName) || password == null
						|| "".equals(password)) {
					request.setAttribute("is_loginMsg", "loginLack");
					gotoIndexPage(request, response);
					return;
				}
				userName = userName.toLowerCase();

				// check the user is in the current plant
				ISUser isUserLogin = UserAccessClient.getISUserByName(userName);
				if (isUserLogin == null) {
					request.setAttribute("is_loginMsg", "loginIncorrect");
					gotoIndexPage(request, response);
					return;
				}

				// login
				user = ISLogin
						.login(request,userName,
								ConvertPassword.firstEncrypt(
										Integer.parseInt(isUserLogin.getUserCate()),
										password));
			}

			// ONLINE_STATUS from ISLogin picks the cleanup: another destroys the whole session,
			// overLimit only logs out, and other failures leave the session as it is.
			if (user == null) {
				if ("another".equals(request
						.getAttribute("ONLINE_STATUS"))) {
					ISLogin.destorySession(request, response);
				} else if ("overLimit".equals(request
						.getAttribute("ONLINE_STATUS"))) {
					ISLogin.logout(request, response);
				}
				gotoIndexPage(request, response);
				return;
			}

			// hold
			ISLogin.holdSession(request, response);
			ISLogin.writeHoldCookie(request, response);

			String forwardPath = (String) request
					.getAttribute("is_loginFwdPath");
			// An empty path or the bare context path falls back to RootServlet.MAIN_PAGE.
			if (forwardPath == null || forwardPath.trim().length() == 0
					|| forwardPath.equals(request.getContextPath())) {
				forwardPath = RootServlet.MAIN_PAGE;
			}
			request.removeAttribute("is_loginFwdPath");
			request.getRequestDispatcher(forwardPath).forward(request,
					response);
		} catch (Exception e) {
			// Any exception, including one raised by the forward, ends at the index page with the
			// exception kept in the request attribute exception.
			log.error(_login_sAction, e);
			request.setAttribute("exception", e);
			gotoIndexPage(request, response);
		}
	}

	/**
	 * Only clear deletes the hold cookie here; a hold token is written only on the success path.
	 */
	protected void gotoIndexPage(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String holdToken = (String) request
				.getAttribute("INTSERV_HOLD");
		if ("clear".equals(holdToken)) {
			ISLogin.setHoldCookie(request, response, null);
		}
		request.getRequestDispatcher(RootServlet.INDEX_PAGE).forward(request,
				response);
	}
}
