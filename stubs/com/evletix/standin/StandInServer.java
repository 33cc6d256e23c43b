/*
 * Stand-in servers for the outside systems that the mobile access server calls over Hessian: the
 * user platform (SSO, SsoStandIn and ProfileStandIn) under /sso/, a backend system
 * (BackendStandIn) under /backend/, the file server (FileServerStandIn) under /file/ and the voice
 * platform (VoiceStandIn) under /voice/, and the mobile portal's message page under /portal/, on one HTTP port of this machine (default 18090, as is_sys.properties names it).
 * Their data come from stubs/standin-data.properties (from the working folder).
 */
package com.evletix.standin;

import com.caucho.hessian.server.HessianSkeleton;
import com.evletix.intserv.basic.auth.employee.EmployeeArch;
import com.evletix.intserv.basic.auth.user.UserAccess;
import com.evletix.intserv.basic.auth.user.UserManage;
import com.evletix.intserv.basic.auth.user.profile.UserProfile;
import com.evletix.intserv.basic.runtime.voice.VoiceAuth;
import com.evletix.intserv.basic.runtime.file.remote.FileUtilInterface;
import com.evletix.intserv.basic.runtime.plant.PlantAccess;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandInServer
{
	private static HttpServer server;

	public static void main(String[] args) throws Exception
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18090, "stubs/standin-data.properties");
		System.out.println("stand-ins serving on port " + server.getAddress().getPort());
	}

	/** Starts the stand-ins once per JVM. */
	public static synchronized void start(int port, String dataFile) throws Exception
	{
		if (server != null)
		{
			return;
		}
		SsoStandIn sso = new SsoStandIn(dataFile);
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		serve("/sso/com.evletix.intserv.basic.auth.user.UserAccessServlet", new HessianSkeleton(sso, UserAccess.class));
		serve("/sso/com.evletix.intserv.basic.auth.user.UserManageServlet", new HessianSkeleton(sso, UserManage.class));
		serve("/sso/com.evletix.intserv.basic.runtime.plant.PlantAccessServlet", new HessianSkeleton(sso, PlantAccess.class));
		serve("/sso/com.evletix.intserv.basic.auth.employee.EmployeeArchServlet", new HessianSkeleton(sso, EmployeeArch.class));
		serve("/sso/com.evletix.intserv.basic.auth.user.profile.UserProfileServlet", new HessianSkeleton(new ProfileStandIn(sso), UserProfile.class));
		serve("/backend/backendService", new HessianSkeleton(new BackendStandIn(), BackendService.class));
		serve("/file/com.evletix.intserv.basic.runtime.file.remote.FileUtilServlet", new HessianSkeleton(new FileServerStandIn(), FileUtilInterface.class));
		serve("/voice/com.evletix.intserv.voice.tts.VoiceAuthService", new HessianSkeleton(new VoiceStandIn(), VoiceAuth.class));
		server.createContext("/portal/message/page/index.html", exchange -> {
			byte[] page = Files.readAllBytes(Paths.get("stubs/portal/message/page/index.html"));
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(page);
			}
		});
		server.start();
	}

	private static void serve(String path, final HessianSkeleton skeleton)
	{
		server.createContext(path, exchange -> {
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try
			{
				skeleton.invoke(exchange.getRequestBody(), reply);
			}
			catch (Exception e)
			{
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
			exchange.sendResponseHeaders(200, reply.size());
			try (OutputStream out = exchange.getResponseBody())
			{
				reply.writeTo(out);
			}
		});
	}
}
