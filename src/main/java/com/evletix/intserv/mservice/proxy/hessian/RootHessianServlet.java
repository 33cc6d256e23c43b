/*
 * Checks Hessian calls from mobile clients against request headers and then either answers them
 * locally or relays them to a backend URL. The headers carry the request kind (insType), tokens,
 * device and version data, and login fields. For BASICZ_INS the code checks the device and the
 * version; LOGIN_INS runs the login; HEART_THROB passes straight through; SIGHTSEER skips every
 * check; any other value needs valid session, device, authority and version data. Results go back
 * as errorcode/errormsg response headers, and a rejected request ends with no body. Login and
 * heartbeat run through the inherited Hessian dispatch, while the other kinds are relayed by
 * forwardService and forwardInvoke to a URL looked up from the last path segment.
 */
package com.evletix.intserv.mservice.proxy.hessian;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianServlet;
import com.caucho.services.server.ServiceContext;
import com.evletix.intserv.basic.auth.login.AuthLogin;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.web.WebTools;
import com.evletix.intserv.mservice.accesslog.Access_LogDao;
import com.evletix.intserv.mservice.auth.login.LoginService;
import com.evletix.intserv.mservice.auth.session.SessionService;
import com.evletix.intserv.mservice.auth.user.AuthorityService;
import com.evletix.intserv.mservice.device.DeviceService;
import com.evletix.intserv.mservice.instep.version.VersionService;
import com.evletix.intserv.mservice.instep.version.VsnSrcBean;
import com.evletix.intserv.mservice.model.eismobiversion.EisMobiVersionVO;
import com.evletix.intserv.mservice.proxy.forward.ForwardService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for hessian.
 *  //接入端控制中心请求头信息
	 *  	insType:BASICZ_INS
	 *              LOGIN_INS(登陆业务请求)
	 *              HEART_THROB(手机端心跳请求)
	 *              SIGHTSEER(游客请求)
	 *              其他(正常业务处理请求)
	 *  	deviceType
         *              deviceCode
         *              PLANT_ID
	 *              versionId
         *              releaseType
         *              appType
         *              upFlag
	 *       AUTH_TOKEN
	 *       INTSERV_TOKEN
	 *  --------------登陆----------------
	 *  _login_sAction
     *  _login_user_name
     *  _login_encrypt_password
     *  _login_password
         */
public class RootHessianServlet extends HessianServlet {
	/**
	 * Shared by every request; besides timing, most branches log why a request was rejected.
	 */
	private static Log log = LogFactory.getLog(RootHessianServlet.class);	
	//默认20000毫秒
	private static int CON_TIME=20000;
	private static final long serialVersionUID = -8896109458818692261L;

	/**
	 * Relays one call over HTTP. It streams the whole request body to the target URL as a POST,
	 * then streams the backend's reply into the client's output. Any failure, timeouts included,
	 * is rethrown as an AppException.
	 */
	protected void forwardInvoke(InputStream input, OutputStream output,
       	    String objectId, SerializerFactory skeleton, String url) throws AppException {
	// Declared outside the try so the finally block can always disconnect, even when opening or
	// writing fails.
	HttpURLConnection connection = null;
	try {
	    URL urlconn = new URL(url);
	    long beginTime=System.currentTimeMillis();
	    log.info("mobile connetion start:"+beginTime+",it url="+url);
	    // The cast holds only for http or https URLs; any other scheme throws ClassCastException,
	    // which the catch below turns into an AppException.
	    connection = (HttpURLConnection) urlconn.openConnection();
	    connection.setConnectTimeout(CON_TIME);
	    connection.setReadTimeout(CON_TIME);
	    connection.setRequestProperty("Content-Type", "x-application/hessian");
	    // Must be set before getOutputStream, or the connection refuses to send a request body.
	    connection.setDoOutput(true);
	    connection.setRequestMethod("POST");
	    OutputStream copy = connection.getOutputStream();
	    // A single 64 KiB buffer is reused for both directions, so a body of any size is copied in
	    // chunks without being held in memory whole.
	    byte[] postData = new byte[65536];
	    int len;
	    while ((len = input.read(postData)) > 0) {
		copy.write(postData, 0, len);
	    }
	    // Closing the request stream finishes the POST body; the reply can only be read after
	    // this.
	    copy.flush();
	    copy.close();
	    // read it back from connection and write it to the output stream
	    InputStream esConnection = connection.getInputStream();
	    // This point is reached only if getInputStream succeeded; for an HTTP error status it
	    // throws IOException, so the backend's error body is never copied and the caller gets an
	    // AppException.
	    while ((len = esConnection.read(postData)) > 0) {
		output.write(postData, 0, len);
	    }
	    esConnection.close();
	    log.info("mobile connetion close,it takes:"+(System.currentTimeMillis()-beginTime)+"(milliseconds),it url="+url);	    
	} catch (Exception e) {
		// Every exception ends up here, not only timeouts, so callers see a single AppException
		// type.
		log.info("mobile invoke timeout Exception:"+e.getMessage()+",it url="+url);
		throw new AppException(e);
	}finally{
		// Still null when building the URL or opening the connection failed.
		if(connection!=null){
			connection.disconnect();
		}
	}
    }
	 /**
     * Dispatches the request.
      * 1、按照规定的请求头 进接入端的控制中心拦截请求
         * 2、按照规定的响应头进行响应
         * @param request
         * @param response
     */
    @Override
    public void service(ServletRequest request, ServletResponse response)
    {
	HttpServletRequest req = (HttpServletRequest) request;// 请求对象
	HttpServletResponse res = (HttpServletResponse) response;// 响应对象
	// Each control value comes from a request header; a missing header gives null, and the checks
	// below treat null and "" alike.
	String insType = req.getHeader("insType");// 请求类型标示
        String authToken = req.getHeader("AUTH_TOKEN");// 临时安全令牌
	String intservToken = req.getHeader("INTSERV_TOKEN");// 接入端服务令牌
        String plantId = req.getHeader("PLANT_ID");// 渠道id
        String reqUrl = req.getRequestURI();
        String deviceType = req.getHeader("deviceType");// 设备类型
        String deviceCode = req.getHeader("deviceCode");// 设备id
        String releaseCode = req.getHeader("versionId");// 版本号
        String releaseType = req.getHeader("releaseType");// 发布类型
        String appType = req.getHeader("appType");// 应用类型
        String needUpgrade = req.getHeader("upFlag"); // 升级标示
        
        //用户登录相关（部分）
        String sAction = req.getHeader("_login_sAction");
        String encrypt_password = req.getHeader("_login_encrypt_password");
        String password = req.getHeader("_login_password");
        String userName = req.getHeader("_login_user_name");
        
        try {
        	// Works out the password value passed to login. A non-empty encrypted header is used
        	// as sent. Otherwise a plain password is hashed, and with neither the value is null.
        	// Example: encrypted header empty, password "abc", user "Bob" gives user "bob" and
        	// changePassword("bob","abc"). From here on the lowercased name is used for login,
        	// session lookups and the access log.
        	if(encrypt_password== null || "".equals(encrypt_password)){
	             if(password == null || "".equals(password) ){
	               encrypt_password=null;
	             }else{
	        		  // A plain password sent without a user name throws NullPointerException
	        		  // here, which ends in the generic catch with errorcode 99999.
	        		  userName = userName.toLowerCase();
	                  encrypt_password = AuthLogin.changePassword(userName,password);	
	             }
	        }
		
        	
            // Only BASICZ_INS and the default branch reach the upgrade decision after the
            // branches, and each of them sets this flag on every path that does not return, so the
            // starting value is always overwritten.
            int needUpgradeflag=1;  //是否更新版本0表示无需更新，1表示需要更新。
            
            // BASICZ_INS checks the device and then the version, and on success falls through to
            // the shared forwarding steps below.
            if ("BASICZ_INS".equals(insType)) {
                //检查设备合法性
                DeviceService deviceService=new DeviceService();
                // A device flagged illegal gets only the error headers; nothing is forwarded and
                // the body stays empty.
                if(deviceService.isDevIllegal(deviceType, deviceCode)){                    
                        res.addHeader("errorcode", "10001");
                        res.addHeader("errormsg", "不允许该设备登录！");
                         log.info("mobile info: Device is illegal   deviceCode:"+deviceCode);
                    return;
                }
                
                //检查版本合法性
                if(releaseCode==null||"".equals(releaseCode)||releaseType==null||"".equals(releaseType)||appType==null||"".equals(appType)){
                        // All three version headers (versionId, releaseType, appType) must be
                        // non-empty before the version record is looked up.
                        res.addHeader("errorcode", "20002");
                        res.addHeader("errormsg", "版本信息不合法！");
                        log.info("mobile info: Version is illegal   versionId:"+releaseCode);
                    return;
                }
                
                //检查版本信息
                EisMobiVersionVO vsnvo=VsnSrcBean.getVersionVO(releaseCode, releaseType, appType);
                VersionService versionService = new VersionService();
                // Null means no stored version matches this versionId, releaseType and appType.
                if(vsnvo==null){
                        res.addHeader("errorcode", "20002");
                        res.addHeader("errormsg", "版本信息不合法！");
                        log.info("mobile info: Version is illegal,not exist in database ");
                    return;
                }
                // When the client is not on the current version, the stored isActive flag decides:
                // 1 lets the request go on with version headers added, while any other value stops
                // it. A null isActive would throw at intValue and land in the generic catch.
                if (versionService.isNotCurrentVersion(releaseCode,
                        vsnvo.getReleaseCode(), needUpgrade)) {
                    
                    String active = "Y";
                    if(vsnvo.getIsActive().intValue()==1){
                        active="Y";
                    }else{
                        active="N";
                    }
                    // For example, isActive 0 gives "N": errorcode 20001 plus versioncode,
                    // versionaddr and versionstatus headers, and no forwarding.
                    if ("N".equals(active)) {
                        res.addHeader("errorcode", "20001");
                        res.addHeader("errormsg", "当前版本不是最新，请升级APP！");
                        res.addHeader("versioncode", vsnvo.getReleaseCode());
                        res.addHeader("versionaddr", vsnvo.getPlistUri());
                        res.addHeader("versionstatus", active);
                        log.info("mobile info: There is a new version,you must upgrade from it.");
                        return;
                    }
                    // An optional upgrade: the same version headers go out with status "Y", and
                    // the request still goes on to be forwarded.
                    res.addHeader("versioncode", vsnvo.getReleaseCode());
                    res.addHeader("versionaddr", vsnvo.getPlistUri());
                    res.addHeader("versionstatus", active);
                    log.info("mobile info: There is a new version,you can upgrade from it.");
                    needUpgradeflag = 1;
                }else{
                    needUpgradeflag = 0;
                }

            } else if ("LOGIN_INS".equals(insType)) {
                //登录请求
                String sessionId = req.getSession(true).getId();
                // The session is created before this so its id can go to the login check together
                // with the client address.
                String clientIp = WebTools.getIpAddr(req);
                //调用登陆校验
                LoginService loginService = new LoginService();
                // The returned map is read for the keys flag, errorcode, errormsg, INTSERV_TOKEN,
                // userName and dmlType.
                HashMap<String, String> map = loginService.getLoginMap(sAction, 
                                                   authToken, 
                                                   intservToken,
                                                   userName, 
                                                   encrypt_password, 
                                                   clientIp,
                                                   sessionId,
                                                   plantId,
                                                   deviceCode);
                // A failed login still returns whatever INTSERV_TOKEN the login service put in the
                // map, and stops without dispatching.
                if("false".equals(map.get("flag"))){
                    res.addHeader("errorcode",map.get("errorcode"));
                    res.addHeader("errormsg", map.get("errormsg"));
                    res.addHeader("INTSERV_TOKEN", map.get("INTSERV_TOKEN"));
                    log.info("mobile info: can not login   userName:"+userName);
                    return;
                }
                // For a "cross" result the stored login uses the user name from the map instead of
                // the one from the request header.
                if("cross".equals(map.get("flag"))){//跨渠道登陆
                        loginService.persis(map.get("userName"), //用户名
                                        deviceType, //设备类别
                                        deviceCode, //设备id
                                        map.get("INTSERV_TOKEN"), //接入端生成的标示
                                        clientIp, //ip
                                        map.get("dmlType"), //操作类型
                                        plantId); //登陆渠道               
                        log.info("mobile info: cross login persis  userName:"+map.get("userName"));
                }else{
                        loginService.persis(userName, //用户名
                                        deviceType, //设备类别
                                        deviceCode, //设备id
                                        map.get("INTSERV_TOKEN"), //接入端生成的标示
                                        clientIp, //ip
                                        map.get("dmlType"), //操作类型
                                        plantId); //登陆渠道                
                        log.info("mobile info: normal login persis  userName:"+userName);
                }
                res.addHeader("errorcode",map.get("errorcode"));
                res.addHeader("errormsg", map.get("errormsg"));
                res.addHeader("INTSERV_TOKEN", map.get("INTSERV_TOKEN"));
                // Puts the token from this login on the request so the code run by the inherited
                // dispatch below sees this login's token.
                req.setAttribute("INTSERV_TOKEN", map.get("INTSERV_TOKEN"));// login只返回本次登录的会话
                // A login is handled by the local Hessian dispatch, not forwarded, and writes no
                // access log entry.
                super.service(req, res);
                return;
            } else if ("HEART_THROB".equals(insType)) {
                // A heartbeat skips every token, authority and version check and is dispatched
                // locally.
                res.addHeader("errorcode",  "90001");
                res.addHeader("errormsg", "接入端接口调用！");
                super.service(req, res);
                return;
            } else if ("SIGHTSEER".equals(insType)) {//游客查询
        	// A visitor request skips token, authority and version checks and the access log, and
        	// is forwarded directly.
        	res.addHeader("errorcode",  "90001");
                res.addHeader("errormsg", "游客，接入端接口调用！");
                res.setHeader("Cookie", req.getHeader("Cookie"));
                log.info("mobile Cookie:"+req.getHeader("Cookie"));
        	ForwardService forwardService = new ForwardService();
                // The last path segment picks the target. For example, "/app/hessian/userApi"
                // splits into "", "app", "hessian", "userApi", which gives "userApi". A trailing
                // slash does not matter, because split drops trailing empty strings.
                String[] apiFullUrl=reqUrl.split("/");
                String apiUrlName=apiFullUrl[apiFullUrl.length - 1];
        	String targetUrl = forwardService.getForwardUrl(apiUrlName);
        	log.info("mobile sightseer:"+reqUrl+"  TransferUrl:"+targetUrl); 
                // An AppException from forwarding reaches the catch below and produces errorcode
                // 88888.
                forwardService(request,response,targetUrl);
                return;
            } else {
                //登陆合法性校验，首先检查ITOKEN是否存在
                SessionService sessionService=new SessionService();
                // If the token is not cached, the stored token for the user decides. "N" means the
                // user logged out (40002). A different device means a login elsewhere (40001). A
                // missing or different token is treated as a timeout (40002).
                if(!sessionService.isTokenExist(intservToken)){
                        //查询数据库，检查是否退出登陆
                        String token_db=sessionService.getDBToken(userName);
                        // The same "N" value is checked in the timed-out branch below, so a logout
                        // always forces a new login.
                        if("N".equals(token_db)){ //是退出登陆
                                res.addHeader("errorcode", "40002");
                                res.addHeader("errormsg", "连接超时，请重新登录！");
                                log.info("mobile info: Timeout,token=N   userName:"+userName);
                                return;
                        }else{ //不是退出登陆
                                // Here the device is checked against the stored token; in the
                                // live-cache case below it is checked against the token the client
                                // sent.
                                if(!sessionService.isSameDevice(token_db, deviceCode)){
                                        //设备不同
                                        res.addHeader("errorcode", "40001");
                                        res.addHeader("errormsg", "该用户已在别处登陆，请重新登录！");
                                        log.info("mobile info: Another login,there is not token in cache   deviceCode:"+deviceCode);
                                        return;
                                }
                                // The null check is needed because a request can come without an
                                // INTSERV_TOKEN header.
                                if(intservToken == null || !intservToken.equals(token_db)){
                                        res.addHeader("errorcode", "40002");
                                        res.addHeader("errormsg", "连接超时，请重新登录！");
                                        log.info("mobile info: token does not match   userName:"+userName);
                                        return;
                                }
                        }
                }else{
                        //检查超时未操作
                        if(sessionService.isTimeOut(intservToken)){
                                //查询数据库token判断是否需要重新登录
                                String token_db=sessionService.getDBToken(userName);
                                // A cached token that has been idle too long is checked again
                                // against the stored token, in the same order as the uncached
                                // case.
                                if("N".equals(token_db)){ //是退出登陆
                                        res.addHeader("errorcode", "40002");
                                        res.addHeader("errormsg", "连接超时，请重新登录！");
                                        log.info("mobile info: Cache has token,and it is timeout   userName:"+userName);
                                        return;
                                }else{
                                        if(!sessionService.isSameDevice(token_db, deviceCode)){
                                	        //设备不同
                                                res.addHeader("errorcode", "40001");
                                                res.addHeader("errormsg", "该用户已在别处登陆，请重新登录！");
                                                log.info("mobile info: Another login,cache has timeout token  deviceCode:"+deviceCode);
                                                return;
                                        }
                                        // No null check here, unlike the uncached case: this
                                        // branch is reached only after isTokenExist accepted the
                                        // token.
                                        if(!intservToken.equals(token_db)){
                                                res.addHeader("errorcode", "40002");
                                                res.addHeader("errormsg", "连接超时，请重新登录！");
                                                log.info("mobile info: timeout token does not match   userName:"+userName);
                                                return;
                                        }
                                }
                        }else{
                                //判断是否在相同设备
                                if(!sessionService.isSameDevice(intservToken, deviceCode)){
                                        //设备不同
                                        res.addHeader("errorcode", "40001");
                                        // A cached, live token needs only the device check; it is
                                        // not compared with the stored token.
                                        res.addHeader("errormsg", "该用户已在别处登陆，请重新登录！");
                                        log.info("mobile info: Another login,cache has token  deviceCode:"+deviceCode);
                                        return;
                                }
                                                                
                            }
                }
                
                //检查访问权限
                String servletPath = req.getServletPath();
                // Authority is checked before the version, so a request without permission is
                // rejected before its version is looked at.
                AuthorityService as = new AuthorityService();
        	HashMap<String, String> map = as.getSrcValidateMap(authToken, intservToken, servletPath, reqUrl, plantId);
        	if("false".equals(map.get("flag"))){
                    res.addHeader("errorcode", map.get("errorcode"));
                    res.addHeader("errormsg",  map.get("errormsg"));
                    log.info("mobile info: There is no authority   userName:"+userName);
                    return;
        	}
        	// Same version rules as the BASICZ_INS branch: missing headers or an unknown record
        	// give 20002, an inactive newer version stops the request, an active one only adds
        	// headers.
        	if(releaseCode==null||"".equals(releaseCode)||releaseType==null||"".equals(releaseType)||appType==null||"".equals(appType)){
                    res.addHeader("errorcode", "20002");
                    res.addHeader("errormsg", "版本信息不合法！");
                    log.info("mobile info: version is illegal ");
                    return;
                }else{
                     EisMobiVersionVO vsnvo=VsnSrcBean.getVersionVO(releaseCode, releaseType, appType);
                     VersionService versionService = new VersionService();
                     if(vsnvo==null){
                                res.addHeader("errorcode", "20002");
                                res.addHeader("errormsg", "版本信息不合法！");
                                log.info("mobile info: version is illegal,not exist in database ");
                            return;
                     }
                     // Note the argument order: the client's versionId first, then the stored
                     // release code, then the client's upFlag header.
                     if (versionService.isNotCurrentVersion(releaseCode,vsnvo.getReleaseCode(), needUpgrade)) {
                         String active = "Y";
                         if(vsnvo.getIsActive().intValue()==1){
                             active="Y";
                         }else{
                             active="N";
                         }
                         if ("N".equals(active)) {
                             res.addHeader("errorcode", "20001");
                             res.addHeader("errormsg", "当前版本不是最新，请升级APP！");
                             res.addHeader("versioncode", vsnvo.getReleaseCode());
                             res.addHeader("versionaddr", vsnvo.getPlistUri());
                             res.addHeader("versionstatus", active);
                             log.info("mobile info: there is a new version,you must upgrade from it.");
                             return;
                         }
                         res.addHeader("versioncode", vsnvo.getReleaseCode());
                         res.addHeader("versionaddr", vsnvo.getPlistUri());
                         res.addHeader("versionstatus", active);
                         log.info("mobile info: there is a new version,you can upgrade from it.");
                         needUpgradeflag = 1;
                     }else{
                         needUpgradeflag = 0;
                     }
                }
            }
	        
        	
	        //需要更新版本操作
	        if(needUpgradeflag != 0){
                    // With an optional upgrade pending, errorcode 20001 is added, yet the request
                    // is still forwarded, so the client gets the backend reply together with the
                    // upgrade headers.
                    res.addHeader("errorcode",  "20001");
                    res.addHeader("errormsg", "当前版本不是最新，请升级APP！");
                }else{
                    // 90001 marks a normal relayed call; the error headers are set before the body
                    // is streamed because headers cannot change once the response is committed.
                    res.addHeader("errorcode",  "90001");
                    res.addHeader("errormsg", "其他接口调用！");
                }
                
            //设置响应头和日志
            res.setHeader("Cookie", req.getHeader("Cookie"));
            // The request's Cookie header is copied onto the response as a header named Cookie, as
            // in the visitor branch.
            log.info("mobile Cookie:"+req.getHeader("Cookie"));

            //访问日志
            Access_LogDao.addvalue(userName, reqUrl);
            // 匹配用户请求路径
            ForwardService forwardService = new ForwardService();
            // Same last-segment lookup as the visitor branch; only checked requests and BASICZ_INS
            // reach it, after the access log entry is written.
            String[] apiFullUrl=reqUrl.split("/");
            String apiUrlName=apiFullUrl[apiFullUrl.length - 1];
            String targetUrl = forwardService.getForwardUrl(apiUrlName);
            log.info("mobile RequestUrl:"+reqUrl+"  TransferUrl:"+targetUrl);
            // Streams the body to the target and the reply back; any failure ends in one of the
            // catches below.
            forwardService(request,response,targetUrl);

        } catch (AppException e) {
            // 记录日志
        	log.info("mobile business Exception:"+e.getMessage());
        	// setHeader replaces an errorcode/errormsg added earlier such as 90001 or 20001. If
        	// the reply body was already partly streamed, the response may be committed and the
        	// container ignores these headers.
        	res.setHeader("errorcode",  "88888");
        	res.setHeader("errormsg", "后台业务接口无应答！");
        } catch (Exception e) {
        	// 记录日志
        	log.info("mobile Exception:"+e.getMessage());
        	// Unlike the branch above, addHeader appends, so a response that already has an
        	// errorcode can carry two values.
        	res.addHeader("errorcode",  "99999");
        	res.addHeader("errormsg", "接入端网路异常！");
        }
    }
	
	    /**
	     * Dispatches the request.不对常规请求进行token验证
	     */
	    public void forwardService(ServletRequest request,
	            ServletResponse response,
	            String forwardTargetUrl)
	        throws IOException, ServletException, AppException
	    {
	        // Relays one Hessian call without any token check. Anything other than POST gets
	        // status 500 and a short HTML page. For a POST it opens a ServiceContext for the path
	        // info and call id, marks the reply as Hessian, and hands both streams to
	        // forwardInvoke.
	        HttpServletRequest req = (HttpServletRequest) request;       //请求对象
	        HttpServletResponse res = (HttpServletResponse) response;    //响应对象
	        
	        if (! req.getMethod().equals("POST")) {
	            // The status is set before the writer is taken, so the rejection is sent as an
	            // error even though no Hessian processing happens.
	            res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Hessian Requires POST");                     //请求类型错误 需POST请求

	            PrintWriter out = res.getWriter();

	            res.setContentType("text/html");
	            out.println("<h1>Hessian Requires POST</h1>");
	            
	            return;
	        }

	        //objectId:接口id
	        String serviceId = req.getPathInfo();
	        // The call id comes from the "id" parameter, or from "ejbid" when "id" is missing;
	        // both may be null.
	        String id = req.getParameter("id");
	        if (id == null) { //默认接口id
	            id = req.getParameter("ejbid");
	        }
	        // Must be matched by the end call in the finally block, or the context would stay on
	        // this request thread for whatever request runs on it next.
	        ServiceContext.begin(req, serviceId, id);

	        try {
	            //输入流
	            InputStream is = request.getInputStream();
	            //输出流
	            OutputStream os = response.getOutputStream();
	            //设置响应头
	            response.setContentType("application/x-hessian");
	            // The body is not deserialized here: the raw Hessian bytes go to the target URL,
	            // and the raw reply comes back.
	            forwardInvoke(is, os, id, getSerializerFactory(),forwardTargetUrl);
	            
	            return;
	        } catch (AppException e) {
	            throw e;
	        }
	        catch (RuntimeException e) {
	           throw e;
	        } catch (Exception e) {
	            throw e;
	        } catch (Throwable e) {
	            // Only throwables that are not Exceptions, such as Errors, get wrapped;
	            // AppException, runtime and checked exceptions are rethrown as they are.
	            throw new ServletException(e);
	        } finally {
	            // Runs on success, on each rethrow and on the wrapped Throwable alike.
	            ServiceContext.end();
	        }
	    }

}
