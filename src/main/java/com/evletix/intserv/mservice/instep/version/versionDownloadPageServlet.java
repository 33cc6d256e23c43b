/*
 * Dispatches the version download requests on the sAction parameter. GET goes to POST, and the
 * chosen handler either forwards to a JSP with request attributes or, for moreMobileVersionList,
 * writes JSON straight to the response. The data comes from DistinguishOsType and VersionService
 * as ListPage results. toJson turns each ListPage into an array whose last element carries the
 * paging numbers. The pc and ipad handlers each fill one frame of a page, and distinguishTerrace
 * picks the page for the osType parameter. Most handlers catch their own exceptions and only log
 * them.
 */
package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.db.FetchUtil;
import com.evletix.intserv.basic.runtime.db.page.ListPage;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class versionDownloadPageServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static Log logger=LogFactory.getLog(versionDownloadPageServlet.class);
	/**
	 * Rows per page for both mobile version list queries.
	 */
	private static int PAGE_SIZE=10;
	
	/*
	 * 分页查询更多手机版本列表，以JSON输出
	 */
	private void moreMobileVersionList(HttpServletRequest req,
			HttpServletResponse resp){
		resp.setContentType("text/html;charset=UTF-8");
	    String osType=req.getParameter("mobileAppType");
	    String page=req.getParameter("mobileCurrentPageNo");
        VersionService vs=new VersionService();
        // A missing, blank or literal "undefined" page number falls back to "1"; any other value
        // is passed to Integer.parseInt.
        if(page!=null && !page.equals("undefined") && !page.trim().equals("")) {
			
        }else{
			page="1";
		 }
		int pageNo=Integer.parseInt(page);
		try {
			// Unlike the other actions, the JSON is written directly to the response rather than
			// forwarded to a JSP. On a query failure only a log line is written and the body stays
			// empty.
			ListPage list=vs.getMoreVersionMobile(osType, pageNo , PAGE_SIZE );
			String json =toJson(list);
			PrintWriter out = resp.getWriter();
			out.print(json);
		} catch (Exception e) {
			logger.error("moreMobileVersionList"+e);
		}
	}
	/**
	 * 更多手机版本列表查询
	 */
	private void moreversionmobile(HttpServletRequest req,
			HttpServletResponse resp){
		// Reads appType, not mobileAppType as moreMobileVersionList does, and queries with page
		// number 0 rather than 1. It then hands the JSON to more_download_mobile.jsp as the
		// moreVersionMobile attribute.
		String osType=req.getParameter("appType");
		VersionService vs=new VersionService();
		try {
			ListPage list=vs.getMoreVersionMobile(osType, 0 , PAGE_SIZE );
			String json =toJson(list);
			req.setAttribute("moreVersionMobile", json);
			req.getRequestDispatcher("/intserv/mservice/more_download_mobile.jsp").forward(req, resp);
		} catch (Exception e) {
			logger.error("moreversionmobile"+e);
		}
	}
	
	
	/**
	 *区分不同的终端 
	 * @param request
	 * @param response
	 */
	
	public void distinguishTerrace(HttpServletRequest request,HttpServletResponse response){
		try{
			// osType is echoed back as a request attribute. Every branch gets domainNamePath, the
			// AppCate ListPage object and its JSON form mobileAppCate before the forward.
			request.setCharacterEncoding("UTF-8");
			String strOS = request.getParameter("osType");
			request.setAttribute("osType",strOS);
			response.setContentType("text/plain; charset=utf-8");
			logger.info("distinguishTerrace start...");
			//取得数据路径
			request.setAttribute("domainNamePath", Property.getProperty(0, "DOMAIN_NAME_PATH"));
			DistinguishOsType distinguishOsType=new DistinguishOsType();
			ListPage appCate=distinguishOsType.getAppCate();
			String strAppCate=this.toJson(appCate);
			request.setAttribute("AppCate", appCate);
			request.setAttribute("mobileAppCate", strAppCate);
			RequestDispatcher requestDispatcher;
			// Only iphone and android load a version list, the first page of 10 rows, as
			// mobileLastestVersion, and both share download_mobile.jsp. ipad and any other or
			// missing osType forward to their own pages without a version list.
			if ("iphone".equals(strOS)){
				ListPage versionPage=distinguishOsType.getiphoneVersion();
				String versionJson=this.toJson(versionPage);
				request.setAttribute("mobileLastestVersion", versionJson);
				requestDispatcher=request.getRequestDispatcher("/intserv/mservice/download_mobile.jsp");
			}else if("android".equals(strOS)){
				ListPage versionPage=distinguishOsType.getAndroidVersion();
				String versionJson=this.toJson(versionPage);
				request.setAttribute("mobileLastestVersion", versionJson);
				requestDispatcher=request.getRequestDispatcher("/intserv/mservice/download_mobile.jsp");
			}else if("ipad".equals(strOS)){
				requestDispatcher=request.getRequestDispatcher("/intserv/mservice/ipad_download_page/download_ipad.jsp");
			}else{
				requestDispatcher=request.getRequestDispatcher("/intserv/mservice/pc_download_page/download_pc.jsp");
			}
			requestDispatcher.forward(request, response);
		}catch(Exception e){
			// Exceptions, including those from the forward, are only logged; the client gets
			// whatever had been written so far.
			logger.error("distinguishTerrace"+e);
		}
	}
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
		doPost(request, response);
	}
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
		request.setCharacterEncoding("UTF-8"); 
		String sAction=request.getParameter("sAction");
		logger.debug("sAction start......"+sAction);
		// Routing order is distinguishTerrace, then pcdownloadabove, then moreversionmobile, then
		// the pc and ipad frame actions and moreMobileVersionList. A missing or unknown sAction
		// ends in skipPageGainParameter. The nested negated pcdownloadabove tests are always true
		// once that branch has been passed, so they do not change the route.
		if("distinguishTerrace".equals(sAction)){
			distinguishTerrace(request, response);
		}else if("pcdownloadabove".equals(sAction)){
			pcDownloadAbove(request, response);
		}else if(!"pcdownloadabove".equals(sAction)){
			if("moreversionmobile".equals(sAction)){
				moreversionmobile(request, response);
			} else if(!"pcdownloadabove".equals(sAction)){
				if("pcdownloadleft".equals(sAction)){
					pcDownloadLeft(request, response);
				}else if("pcdownloadright1".equals(sAction)){
					pcDownloadRight1(request, response);
				}else if("pcdownloadright2".equals(sAction)){
					pcDownloadRight2(request,response);
				}else if("ipaddownloadabove".equals(sAction)){
					ipadDownloadAbove(request, response);
				}else if("ipaddownloadleft".equals(sAction)){
					ipadDownloadLeft(request, response);
				}else if("ipaddownloadright1".equals(sAction)){
					ipadDownloadRight1(request, response);
				}else if("ipaddownloadright2".equals(sAction)){
					ipadDownloadRight2(request, response);
				}else if("moreMobileVersionList".equals(sAction)){
					moreMobileVersionList(request, response);
				}else{
					skipPageGainParameter(request, response);
				}
			}
		}
		
	}
	
		
		/**
		 * Top frame of the ipad page, which receives only domainNamePath. Unlike most handlers it
		 * does not catch, so a forward failure reaches the container.
		 */
		public void ipadDownloadAbove(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
			request.setAttribute("domainNamePath", Property.getProperty(0, "DOMAIN_NAME_PATH"));
			request.getRequestDispatcher("/intserv/mservice/ipad_download_page/ipad_download_above.jsp").forward(request, response);
		}
		
		public void ipadDownloadLeft(HttpServletRequest request,HttpServletResponse response){
			DistinguishOsType distinguishOsType=new DistinguishOsType();
			try {
				// The left frames, ipad here and pc below, get the app category ListPage object
				// itself rather than JSON.
				ListPage appCate=distinguishOsType.getAppCate();
				request.setAttribute("AppCate", appCate);
				request.getRequestDispatcher("/intserv/mservice/ipad_download_page/ipad_download_left.jsp").forward(request, response);
			} catch (Exception e) {
				logger.error("ipadDownloadLeft"+e);
			}
			
		}
		
		public void ipadDownloadRight1(HttpServletRequest request,HttpServletResponse response){
			DistinguishOsType distinguishOsType=new DistinguishOsType();
			try {
				request.setAttribute("domainNamePath", Property.getProperty(0, "DOMAIN_NAME_PATH"));
				// getIpadAppType lists the app types with osType "1". getIpadVersion takes the
				// appType of the first row and fetches one row with osType ipad, or
				// ListPage.EMPTY_PAGE when there are no types. The result is wrapped as
				// {pcVersion:[...]} under the same attribute name the pc page uses.
				ListPage rightAppType=distinguishOsType.getIpadAppType();
				ListPage rightIpadVersion=distinguishOsType.getIpadVersion(rightAppType);
				request.setAttribute("pcVersion", "{pcVersion:"+this.toJson(rightIpadVersion)+"}");
				request.getRequestDispatcher("/intserv/mservice/ipad_download_page/ipad_download_right1.jsp").forward(request, response);
			} catch (Exception e) {
				logger.error("ipadDownloadRight1"+e);
			}
			
		}
		
		public void ipadDownloadRight2(HttpServletRequest request,HttpServletResponse response){
			try{
				DistinguishOsType distinguishOsType=new DistinguishOsType();
				ListPage rightAppType=distinguishOsType.getIpadAppType();
				ListPage rightIpadVersion=distinguishOsType.getIpadVersion(rightAppType);
				// Uses the same lookups as right1, but the pcJson object holds both lists as
				// {AppTypes:[...],Version:[...]} with unquoted keys.
				request.setAttribute("pcJson","{AppTypes:"+this.toJson(rightAppType)+","+"Version:"+this.toJson(rightIpadVersion)+"}");
		            request.getRequestDispatcher("/intserv/mservice/ipad_download_page/ipad_download_right2.jsp").forward(request, response);
		        }catch (Exception e) {
				logger.error("ipadDownloadRight2"+e);
			   }
		}
		
		public void pcDownloadAbove(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
			request.setAttribute("domainNamePath", Property.getProperty(0, "DOMAIN_NAME_PATH"));
			request.getRequestDispatcher("/intserv/mservice/pc_download_page/pc_download_above.jsp").forward(request, response);
		}
		
		public void pcDownloadLeft(HttpServletRequest request,HttpServletResponse response){
			DistinguishOsType distinguishOsType=new DistinguishOsType();
			try {
				ListPage appCate=distinguishOsType.getAppCate();
				request.setAttribute("AppCate", appCate);
				request.getRequestDispatcher("/intserv/mservice/pc_download_page/pc_download_left.jsp").forward(request, response);
			} catch (Exception e) {
				logger.error("pcDownloadLeft"+e);
			}
			
		}
		
		public void pcDownloadRight1(HttpServletRequest request,HttpServletResponse response){
			DistinguishOsType distinguishOsType=new DistinguishOsType();
			try {
				request.setAttribute("domainNamePath", Property.getProperty(0, "DOMAIN_NAME_PATH"));
				// For the PC page, getAppType lists app types with no osType, and getPcVersion
				// fetches one row for the first type with a null osType.
				ListPage rightAppType=distinguishOsType.getAppType();
				ListPage rightPcVersion=distinguishOsType.getPcVersion(rightAppType);
				request.setAttribute("pcVersion", "{pcVersion:"+this.toJson(rightPcVersion)+"}");
				request.getRequestDispatcher("/intserv/mservice/pc_download_page/pc_download_right1.jsp").forward(request, response);
			} catch (Exception e) {
				logger.error("pcDownloadRight1"+e);
			}
			
		}
		
		public void pcDownloadRight2(HttpServletRequest request,HttpServletResponse response){
			try{
				DistinguishOsType distinguishOsType=new DistinguishOsType();
				// Mirrors ipadDownloadRight2, using the PC app types.
				ListPage rightAppType=distinguishOsType.getAppType();
				ListPage rightPcVersion=distinguishOsType.getPcVersion(rightAppType);
				request.setAttribute("pcJson","{AppTypes:"+this.toJson(rightAppType)+","+"Version:"+this.toJson(rightPcVersion)+"}");
		        	request.getRequestDispatcher("/intserv/mservice/pc_download_page/pc_download_right2.jsp").forward(request, response);
		        }catch (Exception e) {
				logger.error("pcDownloadRight2"+e);
			}
		}
		
		/**
		 * 非终端页面获取参数直接跳转
		 * @param request
		 * @param response
		 */
		public void skipPageGainParameter(HttpServletRequest request,HttpServletResponse response){
			try{
			     response.setContentType("text/plain; charset=utf-8");
			     // Fallback for a missing or unrecognised sAction: forwards to
			     // download_distinguish.jsp without setting any attributes.
			     RequestDispatcher requestDispatcher=request.getRequestDispatcher("/intserv/mservice/download_distinguish.jsp");
			     requestDispatcher.forward(request, response);
			}catch(Exception e){
				logger.error("skipPageGainParameter"+e);
			}
		}
		
		
		/**
		 * 对ListPage返回的数据进行JSON处理
		 * @param listPage
		 * @return strJson
		 */
		public String toJson(ListPage listPage){
			// Builds one object per row and then one paging object. For example, one row {a=1,b=x}
			// with 3 pages on page 2 gives [{"a":"1","b":"x"},{totalPageCount:3,currentPageNo:2}],
			// and an empty list gives [{},{...}]. Row values are always quoted strings, in the
			// map's entry order.
			StringBuffer strBuff = new StringBuffer();
			strBuff.append("[");
			if (listPage != null && listPage.getList() != null && listPage.getList().size() > 0){
				// Every row but the last is written here with a trailing comma. The last row is
				// written after the loop, so the array needs no comma trimming.
				for (int i = 0; i < listPage.getList().size() - 1; i++) {
					strBuff.append("{");
					Map curMap = (Map)listPage.getList().get(i);
					List<Map.Entry<String,String>> list=new ArrayList<Map.Entry<String,String>>(curMap.entrySet());
					int k=0;
					// Within a row the same split applies: each entry but the last ends with a
					// comma, and the last entry is written after the loop without one.
					for (; k < list.size()-1; k++) {
						Map.Entry entry=list.get(k);
						strBuff.append("\"");
						strBuff.append(entry.getKey());
						strBuff.append("\"");
						strBuff.append(":");
						strBuff.append("\"");
						Object obj = entry.getValue();
						// Newlines in a value become the marker |_| before jsonText, and a null
						// value is appended as the text null inside the quotes.
						strBuff.append(obj!=null ? Tools.jsonText(obj.toString().replace("\n", "|_|")) : null);
						strBuff.append("\"");
						strBuff.append(",");
						// A non-null deviceType entry is followed by an extra deviceName field,
						// looked up in the EIS_MOBI_DEVICE_TYPE code map, which is fetched for
						// each such entry. An unmatched code yields the text null through
						// String.valueOf.
						if ("deviceType".equals(entry.getKey()) && entry.getValue() != null) {
							strBuff.append("\"deviceName\":\"");
							HashMap codeMap = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
							strBuff.append(Tools.jsonText(String.valueOf(codeMap.get(entry.getValue().toString()))));
							strBuff.append("\",");
						}
					}
					Map.Entry entry=list.get(k);
					strBuff.append("\"");
					strBuff.append(entry.getKey());
					strBuff.append("\"");
					strBuff.append(":");
					strBuff.append("\"");
					Object obj = entry.getValue(); 
					strBuff.append(obj!=null ? Tools.jsonText(obj.toString().replace("\n", "|_|")) : null);
					strBuff.append("\"");
					//添加手机设备名称
					if ("deviceType".equals(entry.getKey()) && entry.getValue() != null) {
						strBuff.append(",\"deviceName\":\"");
						HashMap codeMap = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
						strBuff.append(Tools.jsonText(String.valueOf(codeMap.get(entry.getValue().toString()))));
						strBuff.append("\"");
					}
					strBuff.append("},");
				}
				// The last row repeats the row logic above, without a comma after its closing
				// brace.
				strBuff.append("{");
				Map curMap = (Map)listPage.getList().get(listPage.getList().size() - 1);
				List<Map.Entry<String,String>> list=new ArrayList<Map.Entry<String,String>>(curMap.entrySet());
				int j=0;
				for (; j < list.size()-1; j++) {
					Map.Entry entry=list.get(j);
					strBuff.append("\"");
					strBuff.append(entry.getKey());
					strBuff.append("\"");
					strBuff.append(":");
					strBuff.append("\"");
					Object obj = entry.getValue();
					strBuff.append(obj!=null ? Tools.jsonText(obj.toString().replace("\n", "|_|")) : null);
					strBuff.append("\"");
					strBuff.append(",");
					if ("deviceType".equals(entry.getKey()) && entry.getValue() != null) {
						strBuff.append("\"deviceName\":\"");
						HashMap codeMap = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
						strBuff.append(Tools.jsonText(String.valueOf(codeMap.get(entry.getValue().toString()))));
						strBuff.append("\",");
					}
				}
				Map.Entry entry=list.get(j);
				strBuff.append("\"");
				strBuff.append(entry.getKey());
				strBuff.append("\"");
				strBuff.append(":");
				strBuff.append("\"");
				Object obj = entry.getValue();
				strBuff.append(obj!=null ? Tools.jsonText(obj.toString().replace("\n", "|_|")) : null);
				strBuff.append("\"");
				//添加手机设备名称
				if ("deviceType".equals(entry.getKey()) && entry.getValue() != null) {
					strBuff.append(",\"deviceName\":\"");
					HashMap codeMap = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
					strBuff.append(Tools.jsonText(String.valueOf(codeMap.get(entry.getValue().toString()))));
					strBuff.append("\"");
				}
				strBuff.append("}");
			}else{
				// An empty list still yields one empty object ahead of the paging object.
				strBuff.append("{}");
			}
			strBuff.append(",");
			
			//传递分页参数
			int totalPage = listPage.getTotalPageCount();
			int curPage = listPage.getCurrentPageNo();
			strBuff.append("{totalPageCount:"+totalPage);
			strBuff.append(",");
			strBuff.append("currentPageNo:"+curPage);
			strBuff.append("}");
			
			strBuff.append("]");
			return strBuff.toString();
		}

}
