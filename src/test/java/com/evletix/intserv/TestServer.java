package com.evletix.intserv;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianOutput;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.standin.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application of src/main/webapp under /mobile on a free loopback port with the stand-ins
 * of stubs/ on the port that is_sys.properties names, started once for all tests of a run (the JTA
 * manager and the in-memory database are per JVM).
 */
public final class TestServer
{
	private static String base;
	private static WebAppContext app;

	public static synchronized String base() throws Exception
	{
		// the server and its logging load from this class's loader, whoever calls (Robolectric's sandbox too)
		ClassLoader caller = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(TestServer.class.getClassLoader());
		try
		{
			start();
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(caller);
		}
		return base;
	}

	private static void start() throws Exception
	{
		if (base == null)
		{
			StandInServer.start(18090, "stubs/standin-data.properties");
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			// a free port, which jetty-env.xml hands on to the web application as jetty.http.port
			try (ServerSocket free = new ServerSocket(0))
			{
				connector.setPort(free.getLocalPort());
			}
			System.setProperty("jetty.http.port", String.valueOf(connector.getPort()));
			server.addConnector(connector);
			app = new WebAppContext("src/main/webapp", "/mobile");
			app.setParentLoaderPriority(true);
			app.setConfigurationClasses(new String[] { "org.eclipse.jetty.webapp.WebInfConfiguration",
					"org.eclipse.jetty.webapp.WebXmlConfiguration", "org.eclipse.jetty.plus.webapp.EnvConfiguration",
					"org.eclipse.jetty.plus.webapp.PlusConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration",
					"org.eclipse.jetty.webapp.JettyWebXmlConfiguration" });
			// the JSP engine's initializer is found on the test class path
			app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
			server.setHandler(app);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort() + "/mobile";
		}
	}

	/** The settings the server reads (is_sys), to change one for a test. */
	public static Properties settings() throws Exception
	{
		return settings("sysProperty", 0);
	}

	/** The application settings (is_app). */
	public static Properties appSettings() throws Exception
	{
		return settings("appProperty", 1);
	}

	private static Properties settings(String name, int type) throws Exception
	{
		Property.getProperty(type, "INTSERV_PLANT_ID");
		Field field = Property.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Properties) field.get(null);
	}

	/** Runs code as the web application does, with its database and transactions (JNDI). */
	public static <T> T inApp(Callable<T> code) throws Exception
	{
		base();
		ClassLoader caller = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(app.getClassLoader());
		try
		{
			return code.call();
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(caller);
		}
	}

	/** GETs a path under /mobile and returns the body as text (UTF-8 unless the reply names its charset). */
	public static String get(String path) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
		byte[] body = read(conn);
		String type = String.valueOf(conn.getContentType());
		return new String(body, type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8) : "UTF-8");
	}

	private static byte[] read(HttpURLConnection conn) throws Exception
	{
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** A Hessian call's reply headers and its result (null when the reply has no body). */
	public static class Reply
	{
		public HttpURLConnection conn;
		public Object result;

		public String header(String name)
		{
			return conn.getHeaderField(name);
		}
	}

	/** POSTs a Hessian 2 call to a path under /mobile with the given headers, as the phone app sends it. */
	public static Reply call(String path, Map<String, String> headers, String method, Object... args) throws Throwable
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HessianOutput out = new HessianOutput(body);
		out.setVersion(2);
		out.call(method, args);
		out.flush();
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "x-application/hessian");
		for (Map.Entry<String, String> header : headers.entrySet())
		{
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		conn.getOutputStream().write(body.toByteArray());
		Reply reply = new Reply();
		reply.conn = conn;
		byte[] bytes = read(conn);
		if (bytes.length > 0)
		{
			InputStream in = new ByteArrayInputStream(bytes, 3, bytes.length - 3);
			reply.result = new HessianProxyFactory().getHessian2Input(in).readReply(Object.class);
		}
		return reply;
	}
}
