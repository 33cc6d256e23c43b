/*
 * Stand-in for the runtime MBean server of the application server that the code was written for
 * (WebLogic, at java:comp/env/jmx/runtime; WEB-INF/jetty-env.xml binds it): it holds the
 * RuntimeService MBean, whose ServerRuntime attribute names the MBean of this server with its
 * ListenAddress ("host/address") and ListenPort (the port that this Jetty server listens on).
 */
package com.evletix.standin;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class ServerRuntimeStandIn
{
	public interface RuntimeServiceMBean
	{
		ObjectName getServerRuntime();
	}

	public interface ServerRuntimeMBean
	{
		String getListenAddress() throws UnknownHostException;

		int getListenPort();
	}

	/** An MBean server with the RuntimeService MBean of a server listening on the port. */
	public static MBeanServer create(final int port) throws Exception
	{
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		final ObjectName server = new ObjectName("com.bea:Name=intserv-mobile,Type=ServerRuntime");
		mbs.registerMBean(new StandardMBean(new ServerRuntimeMBean()
		{
			public String getListenAddress() throws UnknownHostException
			{
				return InetAddress.getLocalHost().toString();
			}

			public int getListenPort()
			{
				return port;
			}
		}, ServerRuntimeMBean.class), server);
		mbs.registerMBean(new StandardMBean(new RuntimeServiceMBean()
		{
			public ObjectName getServerRuntime()
			{
				return server;
			}
		}, RuntimeServiceMBean.class), new ObjectName("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean"));
		return mbs;
	}
}
