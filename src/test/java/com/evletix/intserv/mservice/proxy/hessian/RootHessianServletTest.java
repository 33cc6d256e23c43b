/*
 * Calls the older gateway under /service end to end through TestServer.call, with its own header
 * names (insType, PLANT_ID, deviceType, deviceCode, versionId, releaseType, appType). Unlike the
 * /mservice gateway, login sends the plain password and returns an ISUserExt directly, and backend
 * calls also get a version check that answers in response headers. headers() gives a mutable map
 * that tests change in place between calls, and login() is shared by the login test and the tests
 * that need a token. Sessions, cache entries and database rows stay on the server between calls.
 */
package com.evletix.intserv.mservice.proxy.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.TestServer.Reply;
import com.evletix.intserv.basic.auth.employee.ISAgentAgent;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.mservice.auth.login.LoginService;
import com.evletix.intserv.mservice.auth.session.CacheManager;
import com.evletix.intserv.mservice.auth.user.ISUserExt;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModuleDAO;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModuleVO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The older gateway (LoginServiceImpl on RootHessianServlet) called with its own headers. */
public class RootHessianServletTest
{
	private static final String GATEWAY = "/service/loginService";
	private static final String BACKEND = "/service/backendService";

	/**
	 * versionId is the release the server checks on every call; tests vary it, the device code and
	 * appType to reach each version outcome.
	 */
	private static Map<String, String> headers(String insType, String deviceCode, String versionId)
	{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("insType", insType);
		headers.put("PLANT_ID", "2");
		headers.put("deviceType", "3");
		headers.put("deviceCode", deviceCode);
		headers.put("versionId", versionId);
		headers.put("releaseType", "1");
		headers.put("appType", "78");
		return headers;
	}

	private static Reply login(String userName, String password, String deviceCode) throws Throwable
	{
		Map<String, String> headers = headers("LOGIN_INS", deviceCode, "1.1.0");
		headers.put("_login_user_name", userName);
		headers.put("_login_password", password);
		// Every call here passes the same second login argument; the user name is sent both as a
		// header and as the first argument.
		return TestServer.call(GATEWAY, headers, "login", userName, "20261217");
	}

	@Test
	public void deviceAndVersionCheckGiveTheUpgradeHeaders() throws Throwable
	{
		// Release 1.1.0 gets errorcode 90001 with the result; 1.0.0 gets 20001 with versionstatus
		// Y and versioncode 1.1.0, and 0.9.0 gets 20001 with N, yet both still run add(1, 2) to 3.
		Reply current = TestServer.call(BACKEND, headers("BASICZ_INS", "R-DEVICE-A", "1.1.0"), "add", 1, 2);
		assertEquals("90001", current.header("errorcode"));
		assertEquals(3, current.result);
		Reply older = TestServer.call(BACKEND, headers("BASICZ_INS", "R-DEVICE-A", "1.0.0"), "add", 1, 2);
		assertEquals("20001", older.header("errorcode"));
		assertEquals("Y", older.header("versionstatus"));
		assertEquals("1.1.0", older.header("versioncode"));
		assertEquals(3, older.result);

		Reply withdrawn = TestServer.call(BACKEND, headers("BASICZ_INS", "R-DEVICE-A", "0.9.0"), "add", 1, 2);
		assertEquals("20001", withdrawn.header("errorcode"));
		assertEquals("N", withdrawn.header("versionstatus"));
		Map<String, String> noVersion = headers("BASICZ_INS", "R-DEVICE-A", "1.1.0");
		// An app type with no version rows gives 20002.
		noVersion.put("appType", "3");
		assertEquals("20002", TestServer.call(BACKEND, noVersion, "add", 1, 2).header("errorcode"));
		assertEquals("10001", TestServer.call(BACKEND, headers("BASICZ_INS", "LOST-DEVICE-0001", "1.1.0"), "add", 1, 2).header("errorcode"));
	}

	@Test
	public void loginKeepsTheSessionAndRefusesWhatThePlatformRefuses() throws Throwable
	{
		Reply reply = login("zhangsan@union", "zs123456", "R-DEVICE-B");
		assertEquals("90001", reply.header("errorcode"));
		// The result is the ISUserExt itself, carrying the token sent in INTSERV_TOKEN and the
		// device it logged in on.
		ISUserExt user = (ISUserExt) reply.result;
		assertEquals("1001", user.getUserId());
		assertEquals(reply.header("INTSERV_TOKEN"), user.getAuthToken());
		assertEquals("R-DEVICE-B", user.getDeviceCode());
		// a session module row is stored alone, not over the user's other modules
		TestServer.inApp(() -> {
			// get(1) takes the second module, so the test user needs at least two; after the
			// rename, store and then batchStore of the same row must leave exactly one row with
			// the new name.
			EisMobiSessionModuleVO module = (EisMobiSessionModuleVO) LoginService.copyProperties2ModuleVO(user.getModuleList(), "1001", "2").get(1);
			module.setModuleName("改名");
			EisMobiSessionModuleDAO.store(module);
			EisMobiSessionModuleDAO.batchStore(Collections.singletonList(module));
			assertEquals("1", String.valueOf(DBUtilExt.querySingle("select count(*) cnt from eis_mobi_session_module where user_id=1001 and module_name=?", "改名").get("cnt")));
			return null;
		});

		// Each of these users is refused with its own errorcode, as the server's data for them
		// decides.
		assertEquals("30013", login("zhaoliu@union", "zl123456", "R-DEVICE-B").header("errorcode"));
		assertEquals("30009", login("zhangsan@union", "wrong", "R-DEVICE-B").header("errorcode"));
		assertEquals("30005", login("lisi@union", "ls123456", "R-DEVICE-B").header("errorcode"));
		assertEquals("30004", login("sunqi@union", "sq123456", "R-DEVICE-B").header("errorcode"));
		assertEquals("30006", login("wangwu@union", "ww123456", "R-DEVICE-B").header("errorcode"));

		// an empty encrypted password header: the plain password is hashed
		Map<String, String> headers = headers("LOGIN_INS", "R-DEVICE-B", "1.1.0");
		headers.put("_login_user_name", "zhangsan@union");
		// The empty _login_encrypt_password header makes the gateway fall back to _login_password,
		// and the login succeeds with 90001.
		headers.put("_login_encrypt_password", "");
		headers.put("_login_password", "zs123456");
		assertEquals("90001", TestServer.call(GATEWAY, headers, "login", "zhangsan@union", "20261217").header("errorcode"));
	}

	@Test
	public void localCallsAnswerOnTheGateway() throws Throwable
	{
		String token = login("zhangsan@union", "zs123456", "R-DEVICE-C").header("INTSERV_TOKEN");
		Map<String, String> heart = headers("HEART_THROB", "R-DEVICE-C", "1.1.0");
		@SuppressWarnings("unchecked")
		Map<String, String> version = (Map<String, String>) TestServer.call(GATEWAY, heart, "getLastVersionId", "78", "0", "0").result;
		assertEquals("1.1.0", version.get("RELEASE_CODE"));
		assertEquals("C001", ((ISAgentAgent) TestServer.call(GATEWAY, heart, "getAgent", "A001").result).getAgentCode());
		// The refusal code 30022 comes back as the result, not as an errorcode header.
		assertEquals("30022", TestServer.call(GATEWAY, heart, "savePassword", token, "new123456", "wrong", "2").result);
		// the session is given only to its own login
		assertNull(TestServer.call(GATEWAY, heart, "login", "zhangsan@union", "20261217").result);

		// The ticket from getWinkToken is redeemed by crossLogin on the gateway, which gives the
		// same user 1001.
		String ticket = (String) TestServer.call(GATEWAY, heart, "getWinkToken", "2", token, "2").result;
		assertEquals("1001", ((ISUserExt) TestServer.call(GATEWAY, heart, "crossLogin", ticket, "2").result).getUserId());
	}

	@Test
	public void guestCallsAreForwarded() throws Throwable
	{
		assertEquals("你好，访客", TestServer.call(BACKEND, headers("SIGHTSEER", "R-DEVICE-D", "1.1.0"), "hello", "访客").result);
	}

	@Test
	public void signedInCallsAreCheckedThenForwarded() throws Throwable
	{
		String token = login("zhangsan@union", "zs123456", "R-DEVICE-E").header("INTSERV_TOKEN");
		// This gateway's forward type is FORWARD, and it needs only the user name and token, no
		// user id.
		Map<String, String> signedIn = headers("FORWARD", "R-DEVICE-E", "1.1.0");
		signedIn.put("_login_user_name", "zhangsan@union");
		signedIn.put("INTSERV_TOKEN", token);
		assertEquals(9, TestServer.call(BACKEND, signedIn, "add", 4, 5).result);

		assertEquals("30011", TestServer.call("/service/otherService", signedIn, "add", 4, 5).header("errorcode"));
		// The right token from another device code gives 40001; the device code is set back before
		// the next case.
		signedIn.put("deviceCode", "R-DEVICE-X");
		assertEquals("40001", TestServer.call(BACKEND, signedIn, "add", 4, 5).header("errorcode"));
		signedIn.put("deviceCode", "R-DEVICE-E");
		// An unknown token gives 40002.
		signedIn.put("INTSERV_TOKEN", "0123456789abcdef");
		assertEquals("40002", TestServer.call(BACKEND, signedIn, "add", 4, 5).header("errorcode"));
		assertNotNull(token);

		// a timed-out session goes on for its own user, and is no one else's
		Map<String, String> other = headers("FORWARD", "R-DEVICE-G", "1.1.0");
		other.put("_login_user_name", "zhaoliu@union");
		other.put("INTSERV_TOKEN", login("zhaoliu@union", "zl123456", "R-DEVICE-G").header("INTSERV_TOKEN"));
		// Marks the session timed out directly in the cache, without waiting.
		CacheManager.setExpired(token);
		signedIn.put("INTSERV_TOKEN", token);
		// The timed-out token still works for the user who owns it (4 + 5 = 9), while another user
		// sending it gets 40002.
		assertEquals(9, TestServer.call(BACKEND, signedIn, "add", 4, 5).result);
		other.put("INTSERV_TOKEN", token);
		assertEquals("40002", TestServer.call(BACKEND, other, "add", 4, 5).header("errorcode"));
	}
}
