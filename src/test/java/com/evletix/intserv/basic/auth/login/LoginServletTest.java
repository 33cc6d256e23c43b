/*
 * Signs in through /login and /crossApply of the running web application as a browser would, and
 * checks the page each answer renders. Browser keeps cookies by name across its requests, so the
 * session and the INTSERV_HOLD_mobile cookie carry from one call to the next, and a new Browser is
 * a new visitor. oneUserOnline limits online users to one for the class, so each test that signs
 * in also logs out before it ends to let the next test in.
 */
package com.evletix.intserv.basic.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.util.web.VerifyImage;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Web login, cross-site ticket and cross login through LoginServlet and CrossApplyServlet, as a browser uses them. */
public class LoginServletTest
{
	/** A browser: keeps its cookies (the session's and the hold cookie). */
	static class Browser
	{
		/**
		 * Keyed by cookie name and holding the whole name=value pair, in insertion order, ready to
		 * be joined into one Cookie header.
		 */
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		/**
		 * Content type of the last reply, read by the captcha test.
		 */
		String contentType;

		String get(String path) throws Exception
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.base() + path).openConnection();
			if (!cookies.isEmpty())
			{
				// Every kept cookie is sent on every request, whatever path set it.
				conn.setRequestProperty("Cookie", String.join("; ", cookies.values()));
			}
			// getHeaderFields sends the request, so the Cookie header has to be set before this
			// line.
			List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
			for (String setCookie : setCookies == null ? new ArrayList<String>() : setCookies)
			{
				// Only name=value before the first semicolon is kept; a cookie sent with Max-Age=0
				// is removed, as on logout.
				String cookie = setCookie.split(";")[0];
				String name = cookie.substring(0, cookie.indexOf('='));
				if (setCookie.contains("Max-Age=0"))
				{
					cookies.remove(name);
				}
				else
				{
					cookies.put(name, cookie);
				}
			}
			contentType = conn.getContentType();
			// GBK replies are decoded as GBK and all others as UTF-8; for an error status
			// getInputStream throws, so the test fails.
			return new String(conn.getInputStream().readAllBytes(), contentType != null && contentType.contains("GBK") ? "GBK" : "UTF-8");
		}

		String login(String userName, String password) throws Exception
		{
			// The credentials go into the query string without encoding; the names and passwords
			// used here need no escaping.
			return get("/login?_login_user_name=" + userName + "&_login_password=" + password);
		}
	}

	@BeforeClass
	public static void oneUserOnline() throws Exception
	{
		// This changes the shared server's settings, so the limit of one also holds for the rest
		// of the run.
		TestServer.settings().setProperty("USER_ONLINE_LIMIT", "1");
	}

	@Test
	public void loginShowsTheMainPageAndLogoutTheLoginPage() throws Exception
	{
		Browser browser = new Browser();
		String main = browser.login("zhangsan@union", "zs123456");
		// A good login answers with the main page, which greets the user by name.
		assertTrue(main, main.contains("欢迎，张三"));
		String index = browser.get("/login?_login_sAction=logout");
		assertTrue(index, index.contains("<p id=\"message\">logout</p>"));
	}

	@Test
	public void refusedLoginsStayOnTheLoginPage() throws Exception
	{
		Browser browser = new Browser();
		// Each failure stays on the login page with its own message: wrong password, locked
		// account, unknown user and empty password (loginLack); crossLogin without a ticket gives
		// crossDeny.
		assertTrue(browser.login("zhangsan@union", "wrong").contains("<p id=\"message\">用户名或密码错误</p>"));
		assertTrue(browser.login("lisi@union", "ls123456").contains("<p id=\"message\">账户已锁定</p>"));
		assertTrue(browser.login("nobody@union", "x").contains("<p id=\"message\">loginIncorrect</p>"));
		assertTrue(browser.login("zhangsan@union", "").contains("<p id=\"message\">loginLack</p>"));
		assertTrue(browser.get("/login?_login_sAction=crossLogin").contains("<p id=\"message\">crossDeny</p>"));
	}

	@Test
	public void theHoldCookieSignsANewSessionBackIn() throws Exception
	{
		Browser browser = new Browser();
		browser.login("zhangsan@union", "zs123456");
		Browser back = new Browser();
		// Only the hold cookie is copied, with no session, so the new browser is signed in by that
		// cookie alone on main.jsp and keeps it afterwards.
		back.cookies.put("INTSERV_HOLD_mobile", browser.cookies.get("INTSERV_HOLD_mobile"));
		assertTrue(back.get("/main.jsp").contains("欢迎，张三"));
		assertTrue(back.cookies.containsKey("INTSERV_HOLD_mobile"));
		// Both sessions log out to free the one online place.
		back.get("/login?_login_sAction=logout");
		browser.get("/login?_login_sAction=logout");
	}

	@Test
	public void aFirstLoginIsRemindedToChangeThePassword() throws Exception
	{
		Browser browser = new Browser();
		// wangwu's first login carries a remind paragraph starting with 首次登录.
		assertTrue(browser.login("wangwu@union", "ww123456").contains("<p id=\"remind\">首次登录"));
		browser.get("/login?_login_sAction=logout");
	}

	@Test
	public void theOnlineLimitRefusesASecondUser() throws Exception
	{
		Browser first = new Browser();
		first.login("zhangsan@union", "zs123456");
		// With zhangsan online and a limit of one, a second user gets onlineLimit.
		assertTrue(new Browser().login("zhaoliu@union", "zl123456").contains("<p id=\"message\">onlineLimit</p>"));
		first.get("/login?_login_sAction=logout");
	}

	@Test
	public void aTicketLogsTheUserInOnTheDestination() throws Exception
	{
		Browser browser = new Browser();
		browser.login("zhangsan@union", "zs123456");
		// DATA_TYPE=JSON returns urlBase and winkToken as JSON; without it the reply is XML with
		// URL_BASE and AUTH_TOKEN.
		String json = browser.get("/crossApply?DST_PLANT_ID=2&DATA_TYPE=JSON");
		assertTrue(json, json.startsWith("{\"urlBase\":\"http://localhost:8080/mobile/\",\"winkToken\":\""));
		String xml = browser.get("/crossApply?DST_PLANT_ID=2");
		assertTrue(xml, xml.contains("<URL_BASE>http://localhost:8080/mobile/</URL_BASE>"));
		// 12 is the length of <AUTH_TOKEN>, so the substring is exactly the text between the tags.
		String ticket = xml.substring(xml.indexOf("<AUTH_TOKEN>") + 12, xml.indexOf("</AUTH_TOKEN>"));
		browser.get("/login?_login_sAction=logout");

		Browser destination = new Browser();
		// A first request gives this browser a session id, to compare with the one it has after
		// the cross login.
		destination.get("/");
		String before = destination.cookies.get("JSESSIONID");
		assertTrue(destination.get("/login?_login_sAction=crossLogin&AUTH_TOKEN=" + ticket).contains("欢迎，张三"));
		// signed in on a new session id
		assertTrue(before != null && !before.equals(destination.cookies.get("JSESSIONID")));
		destination.get("/login?_login_sAction=logout");
		// The used ticket no longer signs anyone in: a fresh browser presenting it gets the login
		// page.
		assertTrue(new Browser().get("/login?_login_sAction=crossLogin&AUTH_TOKEN=" + ticket).contains("<h1>登录</h1>"));
	}

	@Test
	public void aWrongCaptchaIsRefused() throws Exception
	{
		// N4 turns on the captcha for this test only; the finally block restores an empty pattern
		// so the other tests sign in without one.
		TestServer.settings().setProperty("LOGIN_VERIFY_PATTERN", "N4");
		try
		{
			Browser browser = new Browser();
			browser.get("/verifyImage");
			assertEquals("image/jpeg", browser.contentType);
			// createImage with the G4 pattern returns the code it drew, which must contain at
			// least one Han character.
			assertTrue(new VerifyImage().createImage("G4", new ByteArrayOutputStream()).codePoints()
					.anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN));
			assertTrue(browser.cookies.containsKey("JSESSIONID"));
			assertTrue(browser.get("/").contains("/verifyImage"));
			// With a wrong verify code, even correct credentials give loginIncorrect.
			assertTrue(browser.get("/login?_login_user_name=zhangsan@union&_login_password=zs123456&_login_verify_code=x")
					.contains("<p id=\"message\">loginIncorrect</p>"));
		}
		finally
		{
			TestServer.settings().setProperty("LOGIN_VERIFY_PATTERN", "");
		}
	}
}
