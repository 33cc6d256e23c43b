package com.evletix.intserv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application of src/main/webapp under /mobile on a free loopback port, started once for
 * all tests of a run (the JTA manager and the in-memory database are per JVM).
 */
public final class TestServer
{
	private static String base;

	public static synchronized String base() throws Exception
	{
		if (base == null)
		{
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			WebAppContext app = new WebAppContext("src/main/webapp", "/mobile");
			app.setParentLoaderPriority(true);
			app.setConfigurationClasses(new String[] { "org.eclipse.jetty.webapp.WebInfConfiguration",
					"org.eclipse.jetty.webapp.WebXmlConfiguration", "org.eclipse.jetty.plus.webapp.EnvConfiguration",
					"org.eclipse.jetty.plus.webapp.PlusConfiguration", "org.eclipse.jetty.webapp.JettyWebXmlConfiguration" });
			server.setHandler(app);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort() + "/mobile";
		}
		return base;
	}

	/** GETs a path under /mobile and returns the body as UTF-8 text. */
	public static String get(String path) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
