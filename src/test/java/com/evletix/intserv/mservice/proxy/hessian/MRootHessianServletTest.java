/*
 * Calls the newer mobile gateway under /mservice end to end through TestServer.call, which takes a
 * path, a header map, a method name and its arguments, and gives a Reply whose result and response
 * headers the tests assert on. headers() builds the device header set, login() adds the login
 * fields and unwraps the MobileSession from the ResultBO, and signedIn() turns that session into
 * headers for forwarded calls. Sessions and database rows stay on the server between calls, so
 * later logins and inserted rows can change what earlier sessions and lookups get.
 */
package com.evletix.intserv.mservice.proxy.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.TestServer.Reply;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.util.security.ConvertPassword;
import com.evletix.intserv.mservice.auth.session.MobileSession;
import com.evletix.intserv.mservice.auth.session.VersionAtom;
import com.evletix.intserv.mservice.instep.version.VsnSrcBean;
import com.evletix.mobile.basic.ResultBO;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The mobile gateway (MLoginServiceImpl on MRootHessianServlet) called as the phone app calls it. */
public class MRootHessianServletTest
{
	/**
	 * Login and heartbeat calls go to the gateway path; calls the gateway passes on go to the
	 * backend path, where the answers match BackendStandIn's hello and add.
	 */
	private static final String GATEWAY = "/mservice/loginService";
	private static final String BACKEND = "/mservice/backendService";

	/**
	 * Gives a fresh mutable map on each call so callers can add login or token headers; the tests
	 * pass LOGIN_INS, FORWARD_INS, HEART_THROB, BASICZ_INS or SIGHTSEER as INS_TYPE.
	 */
	private static Map<String, String> headers(String insType, String deviceCode)
	{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("INS_TYPE", insType);
		headers.put("DEVICE_TYPE", "3");
		headers.put("DEVICE_CODE", deviceCode);
		headers.put("RELEASE_CODE", "1.0.0");
		headers.put("APP_TYPE", "78");
		return headers;
	}

	/** Logs in on the device and returns the mobile session. */
	private static MobileSession login(String userName, String deviceCode) throws Throwable
	{
		Map<String, String> headers = headers("LOGIN_INS", deviceCode);
		headers.put("_login_sAction", "MOBIL_LOGIN");
		headers.put("_login_user_name", userName);
		// The gateway reads the password from _login_encrypt_password, so it is first run through
		// ConvertPassword.firstEncrypt; the login test shows that leaving it out gives errorcode
		// 30003.
		headers.put("_login_encrypt_password", ConvertPassword.firstEncrypt(100, "zs123456"));
		Reply reply = TestServer.call(GATEWAY, headers, "login", userName);
		assertEquals("90001", reply.header("errorcode"));
		// The session comes wrapped as the ResultBO's result object, and its token must equal the
		// INTSERV_TOKEN response header, which signedIn sends back on later calls.
		MobileSession session = (MobileSession) ((ResultBO) reply.result).getResultObj();
		assertEquals(session.getToken(), reply.header("INTSERV_TOKEN"));
		return session;
	}

	/**
	 * User name, id and token all come from one session; pass the device code that session logged
	 * in on.
	 */
	private static Map<String, String> signedIn(MobileSession session, String deviceCode)
	{
		Map<String, String> headers = headers("FORWARD_INS", deviceCode);
		headers.put("_login_user_name", session.getUserName());
		headers.put("_login_user_id", session.getUserId());
		headers.put("INTSERV_TOKEN", session.getToken());
		return headers;
	}

	@Test
	public void deviceCheckPassesAGoodDeviceOnToTheBackendAndRefusesALostOne() throws Throwable
	{
		// The same headers are sent with a different device code: DEVICE-A gets hello's answer,
		// while LOST-DEVICE-0001 gets errorcode 10001 instead, which relies on the server's data
		// treating that code as lost.
		Reply reply = TestServer.call(BACKEND, headers("BASICZ_INS", "DEVICE-A"), "hello", "张三");
		assertEquals("你好，张三", reply.result);
		assertEquals("10001", TestServer.call(BACKEND, headers("BASICZ_INS", "LOST-DEVICE-0001"), "hello", "x").header("errorcode"));
	}

	@Test
	public void loginGivesTheSessionAndRefusesWhatThePlatformRefuses() throws Throwable
	{
		MobileSession session = login("zhangsan@union", "DEVICE-A");
		assertEquals("1001", session.getUser().getUserId());

		// This map has no _login_sAction and at first no password, which gives 30003; a wrong
		// password gives 30009, and lisi and an unknown name both give 30004, so this test cannot
		// tell those two cases apart.
		Map<String, String> headers = headers("LOGIN_INS", "DEVICE-A");
		headers.put("_login_user_name", "zhangsan@union");
		assertEquals("30003", TestServer.call(GATEWAY, headers, "login", "zhangsan@union").header("errorcode"));
		headers.put("_login_encrypt_password", "wrong");
		assertEquals("30009", TestServer.call(GATEWAY, headers, "login", "zhangsan@union").header("errorcode"));
		headers.put("_login_user_name", "lisi@union");
		assertEquals("30004", TestServer.call(GATEWAY, headers, "login", "lisi@union").header("errorcode"));
		headers.put("_login_user_name", "nobody@union");
		assertEquals("30004", TestServer.call(GATEWAY, headers, "login", "nobody@union").header("errorcode"));
	}

	@Test
	public void heartbeatCallsRunOnTheGateway() throws Throwable
	{
		Map<String, String> heart = headers("HEART_THROB", "DEVICE-B");
		@SuppressWarnings("unchecked")
		Map<String, String> version = (Map<String, String>) ((ResultBO) TestServer.call(GATEWAY, heart, "getLastVersionId", "1.0.0", "78", "0", "0").result).getResultObj();
		assertEquals("3", version.get("VERSION_ID"));
		assertEquals("1.1.0", version.get("RELEASE_CODE"));
		assertEquals("1", version.get("IS_ACTIVE"));

		MobileSession session = login("zhangsan@union", "DEVICE-B");
		// the session is given only to its own login
		assertNull(((ResultBO) TestServer.call(GATEWAY, heart, "login", "zhangsan@union").result).getResultObj());
		// With 2004 the test only checks that some ticket comes back; the ticket actually used for
		// the cross login below is asked for with 78.
		assertNotNull(TestServer.call(GATEWAY, heart, "getWinkToken", session.getUserId(), session.getToken(), "2004", "78", "1.0.0").result);
		// a ticket for this plant logs the user in on another device
		Map<String, String> cross = headers("LOGIN_INS", "DEVICE-F");
		cross.put("_login_sAction", "CROSS_LOGIN");
		cross.put("WINK_TOKEN", (String) TestServer.call(GATEWAY, heart, "getWinkToken", session.getUserId(), session.getToken(), "78", "78", "1.0.0").result);
		Reply crossed = TestServer.call(GATEWAY, cross, "crossLogin", "zhangsan@union");
		assertEquals("90001", crossed.header("errorcode"));
		assertEquals(crossed.header("INTSERV_TOKEN"), ((MobileSession) ((ResultBO) crossed.result).getResultObj()).getToken());
		// Called twice because the null result and the errorcode header are checked on separate
		// replies, so a second call in a row must also succeed.
		assertNull(TestServer.call(GATEWAY, heart, "uptActiveByLoginId", "ZhangSan@union", "1.0.0").result);
		assertEquals("90001", TestServer.call(GATEWAY, heart, "uptActiveByLoginId", "ZhangSan@union", "1.0.0").header("errorcode"));
		assertEquals("100", TestServer.call(GATEWAY, heart, "getUserCate", "zhangsan@union").result);
	}

	@Test
	public void versionLookupsFindTheNewestActiveRelease() throws Exception
	{
		// The lambda returns null because inApp takes a block that returns a value; VersionAtom,
		// VsnSrcBean and DBUtilExt are called directly here, not over Hessian.
		TestServer.inApp(() -> {
			assertEquals("1.1.0", VersionAtom.getLastVersion(78, "1.0.0", 1).getReleaseCode());
			assertFalse(VersionAtom.isActive(78, "0.9.0", 1));
			assertTrue(VersionAtom.isActive(78, "1.0.0", 1));
			// an older https build is the newest of its scheme
			DBUtilExt.update("insert into eis_mobi_version (version_id, app_type, release_code, release_time, release_type, is_active, is_https)"
					+ " values (9, 78, '1.0.1', to_date('2026-07-01', 'yyyy-mm-dd'), 1, 1, 1)");
			try
			{
				// The finally block deletes version 9 even when this assertion fails, so the extra
				// row cannot change other lookups such as the heartbeat test's getLastVersionId
				// expecting 1.1.0.
				assertEquals("1.0.1", VsnSrcBean.getVersionId2("1.1.0", "1", "78", "1").get("RELEASE_CODE"));
			}
			finally
			{
				DBUtilExt.update("delete from eis_mobi_version where version_id=9");
			}
			return null;
		});
	}

	@Test
	public void guestCallsAreForwarded() throws Throwable
	{
		// A SIGHTSEER call is forwarded with no login headers at all: add(2, 3) gives 5.
		assertEquals(5, TestServer.call(BACKEND, headers("SIGHTSEER", "DEVICE-C"), "add", 2, 3).result);
	}

	@Test
	public void signedInCallsAreCheckedThenForwarded() throws Throwable
	{
		MobileSession session = login("zhangsan@union", "DEVICE-D");
		assertEquals("你好，张三", TestServer.call(BACKEND, signedIn(session, "DEVICE-D"), "hello", "张三").result);

		Map<String, String> unknownToken = signedIn(session, "DEVICE-D");
		// A well-formed token that no session holds gives 40002.
		unknownToken.put("INTSERV_TOKEN", "0123456789abcdef0123456789abcdef");
		assertEquals("40002", TestServer.call(BACKEND, unknownToken, "hello", "x").header("errorcode"));

		Map<String, String> noRight = signedIn(session, "DEVICE-D");
		// The same valid session gets 30011 on otherService and 88888 on closedService, so the
		// check depends on the service path as well as on the token.
		assertEquals("30011", TestServer.call("/mservice/otherService", noRight, "hello", "x").header("errorcode"));
		assertEquals("88888", TestServer.call("/mservice/closedService", noRight, "hello", "x").header("errorcode"));

		// A second login of the same user on DEVICE-E makes the DEVICE-D session give 40001 while
		// the new one works (3 + 4 = 7), so this step must come after every use of the first
		// session.
		MobileSession later = login("zhangsan@union", "DEVICE-E");
		assertEquals("40001", TestServer.call(BACKEND, signedIn(session, "DEVICE-D"), "hello", "x").header("errorcode"));
		assertEquals(7, TestServer.call(BACKEND, signedIn(later, "DEVICE-E"), "add", 3, 4).result);
	}
}
