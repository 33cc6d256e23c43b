/*
 * Builds Hessian client proxies for remote service paths. The constructor resolves UrlBase from
 * properties chosen by its arguments, and _initTimeout reads HESSIAN_TIMEOUT_SECS. Each create
 * call sets options on the one shared factory: overloading, read timeout in milliseconds, the
 * log4j request and session ids from MDC and, for the Operator variant, an encoded operator. It
 * then creates a proxy for UrlBase + path. These settings are never reset, so they stay on the
 * factory for later create calls on the same instance.
 */
package com.evletix.intserv.basic.remote;

import com.caucho.hessian.client.HessianProxyFactory;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.lang.reflect.Method;

import org.apache.log4j.MDC;

/**
 * 利用HessianProxyFactory，构造Client方在访问Server的远程类的情况下实现因Server方
 * 认证机制而加入的Session认证机制。
 */
public class RemoteFactory
{
	private static Log log = LogFactory.getLog(RemoteFactory.class);
	
	private HessianProxyFactory factory = null;
	private String UrlBase = null;
	/**
	 * Seconds, multiplied by 1000 in create; zero or less leaves the factory's read timeout unset.
	 */
	private long timeout = 30;   // time out seconds
	
	public RemoteFactory()
	{
		factory = new HessianProxyFactory();
		try
		{
			this.UrlBase = Property.getProperty(0, "HESSIAN_URLBASE");
		}
		catch (Exception e)
		{
			log.error("default",e);
		}
		
		_initTimeout();
	}
	
	public RemoteFactory(int plantId)
	{
		factory = new HessianProxyFactory();
		try
		{
			this.UrlBase = Property.getProperty(0,"REMOTE_URLBASE_"+plantId);
			// The fallback sits in the same try, so if the property lookup throws, the plant
			// lookup is skipped.
			if(UrlBase==null || "".equals(UrlBase))
			{
				this.UrlBase = PlantAccessClient.getPlantUrlBase(plantId);
			}
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId,e);
		}
		_initTimeout();
	}
	
	public RemoteFactory(String plantAlias) {
		factory = new HessianProxyFactory();
		try
		{
			this.UrlBase = Property.getProperty(0,"HESSIAN_URLBASE_"+plantAlias);
		}
		catch (Exception e)
		{
			log.error("plantAlias:"+plantAlias,e);
		}
		_initTimeout();
	}
	
	public RemoteFactory(String plantAlias,int plantId) {
		factory = new HessianProxyFactory();
		try
		{
			this.UrlBase = Property.getProperty(plantAlias,"REMOTE_URLBASE_"+plantId);
			if(UrlBase==null || "".equals(UrlBase))
			{
				this.UrlBase = getPlantUrlBase(plantAlias,plantId);
			}
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId,e);
		}
		_initTimeout();
	}
	
	public RemoteFactory(String plantAlias, String service) {
		factory = new HessianProxyFactory();
		try
		{
			this.UrlBase = Property.getProperty(plantAlias,"HESSIAN_URLBASE_"+service);
		}
		catch (Exception e)
		{
			log.error("plantAlias:"+service,e);
		}
		_initTimeout();
	}

	/**
	 * A non-numeric value such as "abc" throws, and the timeout falls back to 30. A value of "0"
	 * turns the read timeout off.
	 */
	private void _initTimeout() {
		try
		{
			String time_out = Property.getProperty(0,"HESSIAN_TIMEOUT_SECS");
			if (time_out!=null && !"".equals(time_out)) {
				timeout = Integer.parseInt(time_out);				
			}
		}
		catch (Exception e)
		{
			this.timeout = 30;
		}
	}
	
	/**
	 * Builds the form RemoteServlet.decodeOperator parses, with nulls written as blanks. User "u1"
	 * with no other fields gives "U/u1;T/;IP/;DT/;DI/;G/;P/". Values must not contain ';', because
	 * decoding splits on it.
	 */
	private String encodeOperator(Operator oper) {
		return new StringBuffer().append("U/").append(Tools.nullToBlank(oper.getUserId())).append(";").append(
				"T/").append(Tools.nullToBlank(oper.getAuthToken())).append(";").append(
						"IP/").append(Tools.nullToBlank(oper.getIpAddr())).append(";").append(
								"DT/").append((oper.getDeviceType() == null ? "" : oper.getDeviceType())).append(";").append(
										"DI/").append(Tools.nullToBlank(oper.getDeviceId())).append(";").append(
												"G/").append(Tools.nullToBlank(oper.getGeoXy())).append(";").append(
														"P/").append((oper.getPlantId() == null ? "" : oper.getPlantId())).toString();
	}
	
	/**
	 * Reads PLANT_URLBASE_METHOD and splits it at the last '.' into a class and a method name,
	 * dropping "(...)" and anything after it. So "a.b.Plants.urlOf(int)" calls the static
	 * Plants.urlOf(plantId). The method must be static and take an int, because it is invoked with
	 * a null target.
	 */
	public static String getPlantUrlBase(String plantAlias,int plantId) throws Exception
	{
		String url_base = "";
		String method = Property.getProperty(plantAlias,"PLANT_URLBASE_METHOD");
		
		if(method==null || "".equals(method.trim()))
		{
			throw new Exception("PLANT_URLBASE_METHOD not define.");
		}
		
		String _class = method.substring(0, method.lastIndexOf(".")).trim();
		String _method = method.substring(method.lastIndexOf(".")+1).replaceAll("\\(.*\\).*", "").trim();
		
		Method m = Class.forName(_class).getMethod(_method, int.class);
		
		url_base = (String)m.invoke(null,plantId);
		
		return url_base;
	}

	@SuppressWarnings("rawtypes")
	public Object create(Class type, String path)
	{
		// Needed so overloaded interface methods such as UserProfile.saveProfile are told apart on
		// the wire.
		factory.setOverloadEnabled(true);
		if(timeout>0) {
			factory.setReadTimeout(timeout * 1000);
		}
		String strReqId = (String) MDC.get("RequestID");
		String strSesId = (String) MDC.get("SessionID");
		
		if(strReqId!=null)
		{
			factory.setLog4jRequestID(strReqId);
		}
		if(strSesId!=null)
		{
			factory.setLog4jSessionID(strSesId);
		}
		
		return factory.create(type, UrlBase + path);
	}

	@SuppressWarnings("rawtypes")
	public Object create(Class type, String path, Operator oper) {
		factory.setOverloadEnabled(true);
		if(timeout>0) {
			factory.setReadTimeout(timeout * 1000);
		}
		
		String authToken = encodeOperator(oper);
		if(authToken != null)
		{
			factory.setUserOperator(authToken);
		}
		String strReqId = (String) MDC.get("RequestID");
		String strSesId = (String) MDC.get("SessionID");
		
		if(strReqId!=null)
		{
			factory.setLog4jRequestID(strReqId);
		}
		if(strSesId!=null)
		{
			factory.setLog4jSessionID(strSesId);
		}
		
		return factory.create(type, UrlBase + path);
	}

	public long getTimeout() {
		return timeout;
	}

	/**
	 * Takes effect only on later create calls.
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

}
