/*
 * A Hessian servlet that, on each request, decodes the User-Operator header into an Operator and
 * holds it in a ThreadLocal while super.service runs. Service methods running in that call can
 * read it through getOperator. Subclasses that override needCheckAuth to return true require the
 * header and a URI permission check before any service runs. The ThreadLocal is cleared on every
 * exit path.
 */
package com.evletix.intserv.basic.remote;

import com.caucho.hessian.server.HessianServlet;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 在服务端，在Bean前从请求头User-Operator解析Operator，需要认证时先验证Client的访问权限，
 * 验证通过之后，方可提供后续的服务。否则报错。 
 */
public class RemoteServlet extends HessianServlet
{
	private static final long serialVersionUID = 5306798167582833409L;
	
	private static Log log = LogFactory.getLog(RemoteServlet.class);
	
	/**
	 * Per-thread, because one servlet instance serves concurrent requests. It is cleared after
	 * each request so a pooled thread does not keep a previous caller.
	 */
	private final ThreadLocal<Operator> oper = new ThreadLocal<Operator>();

	/**
	 * A null or empty header yields null. "U/u1;T/;P/7" gives userId u1, authToken null and
	 * plantId 7. Unknown prefixes are ignored. A non-numeric DT/ or P/ value throws
	 * NumberFormatException out of service before anything is stored.
	 */
	private Operator decodeOperator(String authToken) {
		if(authToken != null)
		{
			if("".equals(authToken)) 
			{
        		return null;
        	}
			
			Operator oper = new Operator();
			
			String authArray[] = Tools.splitStrings(authToken, ";");
        	
        	if(authArray == null) 
        	{
        		return null;
        	}
        	
        	for(int i=0; i<authArray.length; i++)
        	{
        		if(authArray[i] != null)
        		{
        			if(authArray[i].startsWith("U/"))
        			{
        				oper.setUserId(Tools.blankToNull(authArray[i].substring(2)));
        			}
        			else if(authArray[i].startsWith("T/"))
        			{
        				oper.setAuthToken(Tools.blankToNull(authArray[i].substring(2)));
        			}
        			else if(authArray[i].startsWith("IP/"))
        			{
        				oper.setIpAddr(Tools.blankToNull(authArray[i].substring(3)));
        			}
        			else if(authArray[i].startsWith("DT/"))
        			{
        				oper.setDeviceType(Tools.blankToNull(authArray[i].substring(3)) == null ? null : Integer.valueOf(authArray[i].substring(3)));
        			}
        			else if(authArray[i].startsWith("DI/"))
        			{
        				oper.setDeviceId(Tools.blankToNull(authArray[i].substring(3)));
        			}
        			else if(authArray[i].startsWith("G/"))
        			{
        				oper.setGeoXy(Tools.blankToNull(authArray[i].substring(2)));
        			}
        			else if(authArray[i].startsWith("P/"))
        			{
        				oper.setPlantId(Tools.blankToNull(authArray[i].substring(2)) == null ? null : Integer.valueOf(authArray[i].substring(2)));
        			}
        		}
        	}
        	return oper;
		}
		return null;
	}
	
	public Operator getOperator()
	{
		return this.oper.get();
	}
	
	/**
	 * Returns false here, so no check runs and getOperator may return null unless a subclass
	 * overrides this.
	 */
	protected boolean needCheckAuth()
	{
		return false;
	}
	
	@Override
	public void service(ServletRequest request,ServletResponse response) throws IOException, ServletException
	{
		HttpServletRequest httprequest = (HttpServletRequest) request;
		Operator current = decodeOperator(httprequest.getHeader("User-Operator"));
		this.oper.set(current);
		
		try
		{
			if(this.needCheckAuth())
			{
				if(current == null)
				{
					throw new RuntimeException("User-Operator is null.");
				}
				
				try
				{
					if(!UserAccessClient.checkURI(RemoteUserCache.getISUser(current), httprequest))
					{
						throw new RuntimeException("No access permission.");
					}
				}
				catch (Exception e)
				{
					log.debug("User-Operator check failed: "+current.getUserId(),e);
					this.oper.remove();
					throw new RuntimeException(e);
				}
			}
			
			super.service(request,response);
		}
		finally
		{
			// Runs on success and on exceptions alike.
			this.oper.remove();
		}
	}
}
