/*
 * Front servlet for mobile Hessian calls: it reads identity and device headers, then branches on
 * the INS_TYPE header. Login and heartbeat requests are answered locally by the inherited Hessian
 * handler, while device-checked, sightseer and token-checked requests are relayed to a plant
 * backend. The relay takes the last segment of the request URI, resolves it through ForwardService
 * to a full backend URL, and streams the POST body out and the reply back through forwardService
 * and forwardInvoke. Outcomes are reported through errorcode and errormsg response headers, not
 * HTTP status, except that a non-POST forward gets status 500.
 */
package com.evletix.intserv.mservice.proxy.hessian;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianServlet;
import com.caucho.services.server.ServiceContext;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.web.WebTools;
import com.evletix.intserv.mservice.auth.login.LoginService;
import com.evletix.intserv.mservice.auth.login.MLogin;
import com.evletix.intserv.mservice.auth.session.DeviceAtom;
import com.evletix.intserv.mservice.auth.session.MobileSessionBean;
import com.evletix.intserv.mservice.auth.session.TokenAtom;
import com.evletix.intserv.mservice.auth.user.AuthorityService;
import com.evletix.intserv.mservice.proxy.forward.ForwardService;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MRootHessianServlet extends HessianServlet {
    
  private static final long serialVersionUID = 9069923545709493451L;
  
  protected static Log log = LogFactory.getLog(MRootHessianServlet.class);
  
  /**
   * Connect and read timeout in milliseconds for each relayed call; a backend that stalls for 20
   * seconds ends the call with an exception.
   */
  private static int CON_TIME=20000;
  
  /**
   * POSTs everything readable from is to impsUrl, then copies the backend reply into os, so the
   * request body must still be unread when this is called. Any failure, timeouts included, is
   * logged and rethrown as AppException, which service turns into errorcode 88888.
   */
  protected void forwardInvoke(InputStream is, OutputStream os,String serviceId,SerializerFactory serializerFactory,String impsUrl) throws Exception{
	  HttpURLConnection con = null;  
	
	  try {
		  URL u = new URL(impsUrl);  

		  long startTime =System.currentTimeMillis();  
		  log.info("mobile connetion start:" + startTime + ",it url="  
		    + impsUrl);  
		  con = (HttpURLConnection) u.openConnection();  
		    
		  con.setConnectTimeout(CON_TIME);  
		  con.setReadTimeout(CON_TIME);  
		  con.setRequestProperty("Content-Type", "x-application/hessian");  
		  con.setDoOutput(true);  
		  con.setRequestMethod("POST");  
		  OutputStream out = con.getOutputStream();  
		  // One 64 KB buffer serves both directions; the request stream is closed before
		  // getInputStream so the whole body has been handed over before the reply is read.
		  byte[] buf = new byte[65536];  
		  int len = 0;  
		  while ((len = is.read(buf)) > 0) {  
		   out.write(buf, 0, len);  
		  }  
		  out.flush();  
		  out.close();  
		    
		  InputStream istream = con.getInputStream();  
		  while ((len = istream.read(buf)) > 0) {  
		   os.write(buf, 0, len);  
		  }  
		  istream.close();  
		  long endTime =System.currentTimeMillis();
		  
		  log.info("mobile connetion close,it takes:"  
		    + (endTime - startTime) + "(milliseconds),it url="  
		    + impsUrl);   
		 } catch (Exception e) {
			 log.info("mobile invoke timeout Exception:" + e.getMessage()  
			   + ",it url=" + impsUrl);
			 
			 throw new AppException(e);
		 }finally{
		 // Disconnect runs on success and failure alike, so each call releases its connection.
		 if(con!=null){
		     con.disconnect();
			}
	   }
    }
  
	/**
	 * APP_TYPE and DEVICE_TYPE are parsed before the try block, so a non-numeric value throws out
	 * of this method instead of producing an errorcode header.
	 */
	public void service(ServletRequest request, ServletResponse response) {
		HttpServletRequest request_ = (HttpServletRequest) request;
		HttpServletResponse response_ = (HttpServletResponse) response;
		String RequestUrl = request_.getRequestURI();
		// 请求头获取参数
		String winkToken = request_.getHeader("WINK_TOKEN");
		String intservToken = request_.getHeader("INTSERV_TOKEN");
		String insType = request_.getHeader("INS_TYPE");
		String deviceType = request_.getHeader("DEVICE_TYPE");
		String deviceCode = request_.getHeader("DEVICE_CODE");
		String releaseCode = request_.getHeader("RELEASE_CODE");
		String geoXy = request_.getHeader("GEO_XY");
		String app_type = request_.getHeader("APP_TYPE");
		// A missing APP_TYPE defaults to 3 before the plant id is looked up.
		Integer plant_id = MobileSessionBean.getPlantId(Integer
				.parseInt(app_type == null?"3":app_type));
		
		// 登录参数
		String _login_sAction = request_.getHeader("_login_sAction");
		String _login_encrypt_password = request_
				.getHeader("_login_encrypt_password");
		String _login_user_name = "";
		// Lowercased so the name used in login and session checks does not depend on the client's
		// letter case; without the header it stays empty.
		if (request_.getHeader("_login_user_name") != null) {
			_login_user_name = request_.getHeader("_login_user_name")
					.toLowerCase();
		}
		String userId = request_.getHeader("_login_user_id");

		// getSession(true) creates a session if none exists, so an id is always available for
		// login.
		String sessionId = request_.getSession(true).getId();
        
		String ipAddr = WebTools.getIpAddr(request_);
		
		Operator operator = new Operator();
		operator.setPlantId(plant_id);
		operator.setDeviceId(deviceCode);
		// A missing DEVICE_TYPE counts as 0, both for the operator and for the blacklist check.
		String deviceTypeValue;
		if (deviceType != null) {
		    deviceTypeValue = deviceType;
		}else deviceTypeValue = "0";
		operator.setDeviceType(new Integer(deviceTypeValue));
		operator.setIpAddr(ipAddr);
		operator.setAuthToken(intservToken);
		operator.setGeoXy(geoXy);
		operator.setUserId(userId);
		
		try {
			// An allowed device falls through to the shared forwarding code after the if-chain;
			// only a blacklisted one stops here with 10001.
			if ("BASICZ_INS".equals(insType)) {
				// 设备黑名单检查
				boolean deviceFlag =DeviceAtom.isBlacklist(new Integer(deviceTypeValue), deviceCode);
				if (deviceFlag) {
					response_.addHeader("errorcode", "10001");
					response_.addHeader("errormsg", "不允许该设备登录！");
					log.info("mobile info: Device is illegal   deviceCode:"
							+ deviceCode);
					return;
				}
			}
			else if ("LOGIN_INS".equals(insType)) {
				// 处理登录请求
				LoginService loginService = new LoginService();
				// 定义登录结果Map
				HashMap<String, String> result = loginService.getLoginMap(_login_sAction, winkToken,
						intservToken, _login_user_name,
						_login_encrypt_password, app_type, sessionId,
						releaseCode, operator);
				// A false flag ends the request with the login service's own error code; cross and
				// normal logins both go on to the local reply.
				if ("false".equals(result.get("flag"))) {
					response_.addHeader("errorcode", result.get("errorcode"));
					response_.addHeader("errormsg", result.get("errormsg"));
					log
							.info("mobile info: can not login   userName:"
									+ _login_user_name);
					return;
				} else if ("cross".equals(result.get("flag"))) {
					log.info("mobile info: cross login persis  userName:"
							+ _login_user_name);
				} else {
					log.info("mobile info: normal login persis  userName:"
							+ _login_user_name);
				}
				response_.addHeader("errorcode", result.get("errorcode"));
				response_.addHeader("errormsg", result.get("errormsg"));
				response_.addHeader("INTSERV_TOKEN", result.get("INTSERV_TOKEN"));
				// The new token goes to the client as a header and into the request, where code
				// run by super.service can read it.
				request_.setAttribute("INTSERV_TOKEN", result.get("INTSERV_TOKEN"));// login只返回本次登录的会话
				// Login and heartbeat are answered by the inherited Hessian handler in this
				// servlet, not forwarded.
				super.service(request_, response_);//返回登录结果
				return;
			}else if ("HEART_THROB".equals(insType)) {
				response_.addHeader("errorcode", "90001");
				response_.addHeader("errormsg", "心跳，接入端接口调用！");
				super.service(request_, response_);//返回心跳结果
				return;
			}else if("SIGHTSEER".equals(insType)){
				response_.addHeader("errorcode", "90001");
				response_.addHeader("errormsg", "游客，接入端接口调用！");
				response_.setHeader("Cookie", request_.getHeader("Cookie"));
				log.info("mobile Cookie:" + (request_.getHeader("Cookie") == null ? "null" : "***"));
				ForwardService fs = new ForwardService();
				// Only the last path segment is the lookup key; for /mroot/svc/getList it is
				// getList, which must match a URL row in EIS_MOBI_TRANSFER.
				String[] url = RequestUrl.split("/");
				String path = url[url.length - 1];
				RequestUrl = fs.getForwardUrl(path);

				log.info("mobile sightseer:" + request_.getRequestURI()
						+ "  TransferUrl:" + RequestUrl);
				forwardService(request, response,RequestUrl);//返回游客调用结果
				return;
			} else {
			
				// Any other INS_TYPE, including none, needs a live token for the _login_user_id
				// header, must still hold the user's single session, and must be authorised for
				// the path; each failure returns with its own code.
				if (!TokenAtom.isAlive(operator.getUserId(), intservToken)) {
					response_.addHeader("errorcode", "40002");
					response_.addHeader("errormsg", "连接超时，请重新登录！");
					log.info("mobile info: Timeout,token=N   userName:"
							+ _login_user_name);
					return;
				}
				if (!MobileSessionBean.checkAccess(_login_user_name, intservToken)) {
					// 只限用户单次登录
					response_.addHeader("errorcode", "40001");
					response_.addHeader("errormsg", "该用户已在别处登陆，请重新登录！");
					log.info("mobile info: Another login,cache has token  deviceCode:"
									+ deviceCode);
					return;
				}
				
				// 开始接口权限验证
				String subPath = request_.getServletPath();

				// Authority is checked against both the servlet path and the full request URI for
				// the user resolved from id and token.
				if (!AuthorityService.checkURI(MLogin.getISUser(userId, intservToken), subPath, RequestUrl)) {
					response_.addHeader("errorcode", "30011");
					response_.addHeader("errormsg", "对不起，您没有访问权限！");
					log.info("mobile info: There is no authority   userName:"
							+ _login_user_name);
					return;
				}
			}

			// 将请求的Cookie回写到响应头
			response_.setHeader("Cookie", request_.getHeader("Cookie"));
			log.info("mobile Cookie:" + (request_.getHeader("Cookie") == null ? "null" : "***"));
			// 获得其他调用信息结果
			response_.addHeader("errorcode", "90001");
			response_.addHeader("errormsg", "其他接口调用！");
			
			ForwardService fs = new ForwardService();
			String[] url = RequestUrl.split("/");
			String path = url[url.length - 1];
			RequestUrl = fs.getForwardUrl(path);

			log.info("mobile RequestUrl:" + request_.getRequestURI()
					+ "  TransferUrl:" + RequestUrl);
			System.out.println(RequestUrl);
			forwardService(request, response,RequestUrl);//返回其他接口调用结果
									
		}catch (AppException e) {
			log.info("mobile business Exception:" + e);
			response_.setHeader("errorcode", "88888");
			response_.setHeader("errormsg", "后台业务接口无应答！");
			return;
		} catch (Exception e) {
			log.info("mobile Exception:" + e);
			response_.addHeader("errorcode", "99999");
			response_.addHeader("errormsg", "接入端网路异常！");
			return;
		}
	}
	
	/**
	 * Rejects non-POST requests with status 500 and an HTML note; otherwise opens a Hessian
	 * ServiceContext for the path info and the id (or ejbid) parameter, marks the reply as Hessian
	 * and streams it through forwardInvoke. Exceptions pass through unchanged so AppException
	 * still reaches service's matching handler, while other throwables are wrapped in
	 * ServletException.
	 */
	public void forwardService(ServletRequest request, ServletResponse response,String RequestUrl)throws Exception{
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;

	    if (!req.getMethod().equals("POST")) {
	      res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Hessian Requires POST");

	      PrintWriter out = res.getWriter();

	      res.setContentType("text/html");

	      out.println("<h1>Hessian Requires POST</h1>");

	      return;
	    }

	    String serviceId = req.getPathInfo();

	    String objectId = req.getParameter("id");

	    if (objectId == null) objectId = req.getParameter("ejbid");

	    ServiceContext.begin(req, serviceId, objectId);

	    try {
	      ServletInputStream is = request.getInputStream();
	      ServletOutputStream os = response.getOutputStream();

	      response.setContentType("application/x-hessian");

	      forwardInvoke(is, os, objectId, getSerializerFactory(),RequestUrl);
	    
	    } catch (Exception e) {
	      throw e;
	    } catch (Throwable e) {
	      throw new ServletException(e);
	    } finally {
	      // The context opened above is ended on every exit path, success or failure.
	      ServiceContext.end();
	    }
	    
	}
  
  
}
