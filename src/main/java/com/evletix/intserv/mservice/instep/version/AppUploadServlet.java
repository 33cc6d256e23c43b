/*
 * Loads the data for the add page of an app upload. GET is passed to POST, which reads the sAction
 * parameter and acts only on the value addInit. For that value it puts the app type code map from
 * EIS_MOBI_APP_TYPE into the request attribute appTypeMap and forwards to download_add.jsp. Any
 * other sAction value leaves the response untouched.
 */
package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.db.FetchUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppUploadServlet  extends HttpServlet{
	private static final long serialVersionUID = -5183634211590266756L;
	private static Log logger=LogFactory.getLog(AppUploadServlet.class);

	public final void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
		doPost(request, response);
	}
	public final void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
		// Set before any getParameter call so that form values decode as UTF-8; once parameters
		// have been read, the encoding no longer affects them.
		request.setCharacterEncoding("UTF-8"); 
		String sAction=request.getParameter("sAction");
		logger.debug("AppUploadServlet start......"+sAction);
		if("addInit".equals(sAction)){
			getAddInitInfo(request, response);
		}
	}
	/**
	 * 取得新增页面所需要的数据
	 * @param request
	 * @param response
	 */
	public void getAddInitInfo(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
		try{
			//取得应用类别数据
			HashMap appTypeMap=FetchUtil.getCodeDescHashMap("SELECT APP_TYPE,APP_ABBR FROM EIS_MOBI_APP_TYPE");
			request.setAttribute("appTypeMap", appTypeMap);
		}catch(Exception e){
			e.printStackTrace();
		}
		RequestDispatcher requestDispatcher=request.getRequestDispatcher("/intserv/mservice/download_add.jsp");
		requestDispatcher.forward(request, response);
	}
}
