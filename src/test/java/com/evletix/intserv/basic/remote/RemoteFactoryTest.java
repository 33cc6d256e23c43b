/*
 * Tests remote calls: the user-platform clients, a plant's backend reached through RemoteFactory,
 * and a Hessian call into a RemoteServlet hosted on a Jetty server started by the test.
 * EchoServlet sends back the Operator fields that the servlet base decoded from the call, so the
 * test can compare them with the Operator the client sent. GuardedEchoServlet is the same service
 * with needCheckAuth turned on. The tests change shared state: a plant URL base, a Hessian URL
 * base and a static field of Plant. The SSO test sets that field back to -1 in a finally block so
 * later tests in the same JVM do not see this plant as the user platform.
 */
package com.evletix.intserv.basic.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianConnectionException;
import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.auth.employee.EmployeeArchClient;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.profile.UserProfileClient;
import com.evletix.intserv.basic.runtime.plant.Plant;
import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.runtime.voice.VoiceService;
import com.evletix.intserv.basic.util.security.ConvertPassword;
import com.evletix.standin.BackendService;

import java.lang.reflect.Field;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

/** Remote calls to the user platform, the voice platform and other plants, and the server side of a remote call. */
public class RemoteFactoryTest
{
	/**
	 * Remote interface shared by the client proxy and both echo servlets; RemoteFactory.create
	 * builds the proxy from it.
	 */
	public interface Echo
	{
		String whoAmI();
	}

	/** A remote service: tells the caller what RemoteServlet decoded from its User-Operator header. */
	public static class EchoServlet extends RemoteServlet implements Echo
	{
		private static final long serialVersionUID = 1L;

		public String whoAmI()
		{
			// getOperator gives what RemoteServlet decoded for the current call; the fields are
			// joined with commas in the order of the expected string: user id, token, IP, device
			// type, plant id.
			Operator op = getOperator();
			return op.getUserId() + "," + op.getAuthToken() + "," + op.getIpAddr() + "," + op.getDeviceType() + "," + op.getPlantId();
		}
	}

	/** The same service checking the caller's rights. */
	public static class GuardedEchoServlet extends EchoServlet
	{
		private static final long serialVersionUID = 1L;

		/**
		 * With this on, RemoteServlet checks the caller's rights before the call runs; the test
		 * expects the call to fail with a HessianConnectionException.
		 */
		protected boolean needCheckAuth()
		{
			return true;
		}
	}

	@Test
	public void userPlatformClientsReachTheirServices() throws Exception
	{
		TestServer.base();
		assertEquals("http://localhost:18090/backend/", PlantAccessClient.getPlantUrlBase(3));
		assertEquals("C001", EmployeeArchClient.getAgent("A001").getAgentCode());
		assertEquals("A002", EmployeeArchClient.getRenewAgent("A001").getAgentId());
		assertEquals("T01", EmployeeArchClient.getTeller("1001", null));
		assertEquals("张三", UserProfileClient.getUserByUserId("1001").getRealName());
		// The voice token is expected as exactly 32 lowercase hex characters.
		assertTrue(VoiceService.getVoiceAuthToken(2, "SYS01", "您好", 1, 0).matches("[0-9a-f]{32}"));
		// a plant's URL base by the settings' PLANT_URLBASE_METHOD
		assertEquals(5, ((BackendService) new RemoteFactory("is_sys", 3).create(BackendService.class, "backendService")).add(2, 3));
	}

	@Test
	public void employeeRecordsAreReadLocallyWhereThisPlantIsTheUserPlatform() throws Exception
	{
		// The private static field is set through reflection to this plant's id, so
		// EmployeeArchClient reads employee records locally instead of calling out.
		Field sso = Plant.class.getDeclaredField("INTSERV_PLANT_SSO");
		sso.setAccessible(true);
		sso.set(null, Plant.getLocalId());
		try
		{
			TestServer.inApp(() -> {
				assertEquals("C001", EmployeeArchClient.getAgent("A001").getAgentCode());
				assertEquals("赵六", EmployeeArchClient.getRenewAgent("A001").getRealName());
				assertEquals("A001", EmployeeArchClient.getAgentByCode("C001").getAgentId());
				assertEquals("T01", EmployeeArchClient.getBankEmployee("1001", null, null, null).getTeller());
				return null;
			});
		}
		finally
		{
			// Reset in finally so a failed assertion cannot leave the static field pointing at
			// this plant for the tests that follow.
			sso.set(null, -1);
		}
	}

	@Test
	public void callHttpPostsToAnotherPlant() throws Exception
	{
		// Plant 9's remote URL base is pointed at this test server, so CallHttpServlet posts
		// searchGood back into the same server and gets the goods JSON.
		TestServer.settings().setProperty("REMOTE_URLBASE_9", TestServer.base() + "/");
		StringBuffer out = new StringBuffer();
		assertTrue(new CallHttpServlet(9).sendStrOfPost("searchGood", "", out));
		assertTrue(out.toString(), out.toString().contains("\"goodsName\":\"移动展业手册\""));
	}

	@Test
	public void remoteServletDecodesTheCallerAndChecksItsRights() throws Exception
	{
		// Port 0 lets Jetty pick a free port; server.getURI then gives the address that the
		// settings entry needs.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(EchoServlet.class, "/echo");
		context.addServlet(GuardedEchoServlet.class, "/guarded");
		server.setHandler(context);
		server.start();
		try
		{
			// RemoteFactory("ECHO") looks up this URL base, so the setting must be in place before
			// create is called.
			TestServer.settings().setProperty("HESSIAN_URLBASE_ECHO", server.getURI().toString());
			Operator op = new Operator();
			op.setUserId("1001");
			// The token comes from a verify call against the user platform, with the password
			// passed through ConvertPassword.firstEncrypt.
			op.setAuthToken(UserAccessClient.verify(2, "zhangsan@union", ConvertPassword.firstEncrypt(100, "zs123456"), null, null));
			op.setIpAddr("127.0.0.1");
			op.setDeviceType(3);
			op.setPlantId(2);
			Echo echo = (Echo) new RemoteFactory("ECHO").create(Echo.class, "echo", op);
			// Each Operator field must survive the trip from the client through the User-Operator
			// header to RemoteServlet's decoding.
			assertEquals("1001," + op.getAuthToken() + ",127.0.0.1,3,2", echo.whoAmI());
			try
			{
				((Echo) new RemoteFactory("ECHO").create(Echo.class, "guarded", op)).whoAmI();
				fail("a caller without the right is refused");
			}
			catch (HessianConnectionException e)
			{
			}
		}
		finally
		{
			server.stop();
		}
	}
}
