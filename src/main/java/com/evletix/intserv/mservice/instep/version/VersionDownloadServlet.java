/*
 * Serves an app download area from one servlet: every GET or POST is routed by the sAction
 * parameter to a handler, and an unmatched or missing action forwards to the distinguish page.
 * Handlers read request parameters and query versions, app types and devices through
 * VersionService, VsnSrcBean, DevSrcBean and FetchUtil. They then either forward to a JSP with
 * request attributes set or write hand-built JSON text straight to the response. Package files
 * (apk, ipa, plist) live under FILE_PATH_ROOT plus appDownload/ and a per-app store folder:
 * addNewVerion writes uploads there, and downloadExistsFile streams them back with byte-range
 * support after confirming the resolved path stays inside that root. toJson is the shared encoder
 * used by the AJAX handlers, and its output always ends with a paging object.
 */
package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.db.FetchUtil;
import com.evletix.intserv.basic.runtime.db.page.ListPage;
import com.evletix.intserv.basic.runtime.file.FileUtil;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.device.DevSrcBean;
import com.evletix.intserv.mservice.instep.version.download.DownloadAppBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Keeps no per-request state in fields; the static PAGE_SIZE and FILE_SIZE are never reassigned in
 * this class, so every request on the one servlet instance reads the same limits.
 */
public class VersionDownloadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static Log logger = LogFactory.getLog(VersionDownloadServlet.class);
	
	/**
	 * Rows per page for the paged list views; handlers that need a single record or a fixed count
	 * pass 1 or 10 instead.
	 */
	private static int PAGE_SIZE = 10;
	
	/**
	 * Equals 104,857,600 bytes and is applied in getFileUploadItem both to each uploaded file and
	 * to the whole request, so two 60 MB files in one form are rejected together.
	 */
	private static long FILE_SIZE = 100 * 1024 * 1024;//上传资源文件大小上限（100M）
	
	/**
	 * 下载已存在文件，支持Range请求
	 */
	private void downloadExistsFile(HttpServletRequest request,HttpServletResponse response,final String filePath,final String fileName) throws IOException{
		// Root folder for every file this method serves; if FILE_PATH_ROOT is unset, the default
		// text none becomes the prefix. The parts are joined by plain concatenation, so the
		// property value must end with a separator.
		String uploadPath = Property.getProperty(0,"FILE_PATH_ROOT","none") + "appDownload" + "/";
		
		//生成文件下载头字段
		String range = request.getHeader("Range");
		// Any Range header, even one that fails to parse, makes the response partial, because the
		// 206 status below is set before parsing.
		boolean isPartialRequest = range !=null;
		 
		String rangeValue;
		long offset = 0;
		
		if(isPartialRequest) {
			response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
			try {
				 // Only the start of the range is used and the end is dropped: bytes=200-299 gives
				 // offset 200, and the copy loop still sends every byte from 200 to the end. A
				 // suffix form such as bytes=-500 splits to an empty first part, parseLong throws,
				 // and offset stays 0.
				 rangeValue = request.getHeader("Range");
				 rangeValue = rangeValue.replaceAll("bytes=", "");
				 rangeValue = rangeValue.split("-")[0];
			     offset = Long.parseLong(rangeValue);
			} catch (NumberFormatException e) {
			}
		}
		
		// All headers are set before the first write to the output stream, since writing commits
		// the response and later headers would be lost.
		response.setHeader("Accept-Ranges", "bytes");
		response.setHeader("Content-Disposition", "attachment;   filename=\"" + fileName + "\""); 

		OutputStream ous = null;
		BufferedOutputStream bos =null;
		InputStream ins = null;
		
		ous = response.getOutputStream();
		bos = new BufferedOutputStream(ous);

		int bytesRead=0;	
		
		// filePath and fileName come straight from the request, so the joined path is
		// canonicalised and compared with the root before the file is opened. A name whose ..
		// segments climb out of appDownload throws FileNotFoundException instead.
		File downloadFile = new File(uploadPath + filePath + fileName);
		if (!isInsideFolder(new File(uploadPath), downloadFile)) {
			throw new FileNotFoundException(filePath + fileName);
		}
		ins = new FileInputStream(downloadFile);
		logger.info("mobile downloadExistsFile =="+uploadPath + filePath + fileName);
		
		// The whole-file length is read from available() on the fresh stream before any skip, so
		// it counts from byte 0.
		int length = ins.available();
		
		// For a 1000-byte file and offset 200, the headers become Content-Range bytes 200-999/1000
		// and Content-Length 800; with no Range, they are bytes 0-999/1000 and 1000.
		response.setHeader("Content-Range",
				"bytes " + offset + "-" + (length - 1) + "/" + length);
		
		// 实际发送的字节数为跳过offset之后的剩余部分
		response.setHeader("Content-Length", String
				.valueOf(length - offset));
		
		// Skips to the requested start so that the copy below sends exactly the remainder
		// announced in Content-Length.
		ins.skip(offset);
		byte[] buffer=new byte[5*1024];
		
        // Copies in 5 KB chunks through the buffered stream until read returns -1 at end of file.
        while ((bytesRead = ins.read(buffer,0,buffer.length)) != -1){
            bos.write(buffer,0,bytesRead);
        }
		
		// Flushing pushes out the last partial buffer; closing the buffered stream also closes the
		// response stream it wraps.
		bos.flush();
		bos.close();
					
		ous.close();
		
		ins.close();
	}
	
	/**
	 * 判断文件是否位于指定目录之下
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		// Compares canonical paths, so ., .. and symbolic links are resolved before the prefix
		// test.
		String basePath = base.getCanonicalPath();
		// The trailing separator keeps a sibling folder that shares the prefix from passing: with
		// base /data/appDownload, /data/appDownload2/x.apk is rejected because it does not start
		// with /data/appDownload/. The base folder itself also fails the test.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * 获取文件上传的内容
	 * @param request
	 * @return
	 */
	private List<FileItem> getFileUploadItem(HttpServletRequest request,String uploadPath) throws FileUploadException{
    	// Parts up to 2048 bytes stay in memory; larger ones are written to a temp folder under
    	// the upload root, which is created on first use.
    	DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(2048);
        File newPathFile = new File(uploadPath + File.separator + "temp");
        //如果APK存储目录下不存在temp目录创建
        if (!newPathFile.exists()) newPathFile.mkdirs();
        //临时目录temp
        factory.setRepository(newPathFile);
        ServletFileUpload upload = new ServletFileUpload(factory);
        //总文件大小上限（100M）
        upload.setSizeMax(FILE_SIZE);	
        //文件大小上限（100M）
        upload.setFileSizeMax(FILE_SIZE);
        // parseRequest throws FileUploadException when the request is not multipart or either size
        // limit is exceeded; addNewVerion catches this and only prints it.
        return upload.parseRequest(request);
	}
	
	/**
	 * Writes one page of versions for the given app category and OS as toJson text, PAGE_SIZE rows
	 * per page.
	 */
	private void mobileAjaxVersionList(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		logger.info("mobileAjaxVersionList start...");
		
		String versionMobileAppCode=request.getParameter("mobileAppCate");
		 String osType=request.getParameter("osType");
		 String currentPageNoStr = request.getParameter("mobileCurrentPageNo");
			// A missing or blank page number, or the literal text undefined, means page 1. Any
			// other non-numeric text makes parseInt throw before the try, so the exception leaves
			// the method.
			int currentPageNoNum=1;
			if(currentPageNoStr!=null&&!currentPageNoStr.equals("undefined")&&!currentPageNoStr.trim().equals(""))
				currentPageNoNum=Integer.parseInt(currentPageNoStr);

		ListPage listPage=null;
		VersionService versionService = new VersionService();
		try {
			listPage=versionService.getDownloadTimes(osType,versionMobileAppCode,null,null,currentPageNoNum,PAGE_SIZE);
						
			String jsonStr = toJson(listPage);
			response.getWriter().print(jsonStr);
		} catch (Exception e) {
			logger.info("mobile mobileAjaxVersionList exception..."+e);
		}
		
	}

	/**
	 * Final and delegating, so GET and POST share one dispatch and a subclass cannot separate
	 * them.
	 */
	public final void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}
  
	public final void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// The encoding is set before the first getParameter call, because the container ignores it
		// once parameters have been decoded.
		request.setCharacterEncoding("UTF-8");
		String sAction = request.getParameter("sAction");
		logger.debug("sAction start......"+sAction);

		// Actions match by exact, case-sensitive text; devInit and devAdd map to queryDisableDev
		// and queryDevAddInfo, whose names differ from the action.
		if ("queryDownloadList".equals(sAction)) {
			queryDownloadList(request, response);
		} else if ("mobileAjaxVersionList".equals(sAction)) {
			mobileAjaxVersionList(request, response);
		} else if ("ajaxQueryDownloadList".equals(sAction)) {
			ajaxQueryDownloadList(request, response);
		} else if ("ajaxQueryIpadAppType".equals(sAction)) {
			ajaxQueryIpadAppType(request, response);
		} else if ("ajaxQueryIpadVersion".equals(sAction)) {
			ajaxQueryIpadVersion(request, response);
		} else if ("mobileDownloadList".equals(sAction)) {
			mobileDownloadList(request, response);
		} else if ("queryPList".equals(sAction)) {
			queryPList(request, response);			

		}  else if ("download".equals(sAction)) {

			download(request, response);

		} else if ("addNewVerion".equals(sAction)) {
			addNewVerion(request, response);
		} else if ("devInit".equals(sAction)) {
			queryDisableDev(request, response);
		} else if ("devAdd".equals(sAction)) {
			queryDevAddInfo(request, response);
		} else if ("devAddHandler".equals(sAction)) {
			devAddHandler(request, response);

		} else if("onlineUserCount".equals(sAction)){
			
			onlineUserCount(request, response);
			
		} else if ("updateDevStatus".equals(sAction)) {
			updateDevStatus(request, response);

		} else if ("onlineInfo".equals(sAction)) {
			
			onlineInfo(request,response);
		} else if ("devVersion".equals(sAction)) {
			devVersion(request, response);
		}else if ("loadFile".equals(sAction)){
			
			loadFile(request, response);
			
		}else if("loadIos".equals(sAction)){
			
			loadIos(request,response);
		}else if("downloadApk".equals(sAction)){
			
			downloadApk(request, response);
		}else if("loadIpa".equals(sAction)){
			//判断是否是指向App下载域名的请求
			String downloadPath = Property.getProperty(0,"DOWNLOAD_PATH");
			String currentRequestUri = request.getRequestURL().toString();

			if(currentRequestUri.startsWith(downloadPath)){
				loadIpa(request,response);
			}else{
				throw new ServletException("下载请求被拒绝，请联系中心运维部门！");
			}

		}else if("loadApk".equals(sAction)){
			loadApk(request,response);
		}else if("downloadExistsFile".equals(sAction)){
			// Unlike download and downloadApk, this action sets no content type and lets
			// IOException through to the container, including the FileNotFoundException raised by
			// the containment test.
			String filePath = request.getParameter("filePath");
			String fileName = request.getParameter("fileName");
			downloadExistsFile(request,response,filePath,fileName);
		}else if ("addDownloadInfo".equals(sAction)) {
			addDownloadInfo(request, response);
		}
		else {
			// Any other or missing sAction shows the distinguish page.
			ajaxQueryDownloadList(request, response);
		}


	}
	public void ajaxQueryDownloadList(HttpServletRequest request,
			HttpServletResponse response) {
		response.setContentType("text/plain; charset=utf-8");
		try {
			request.getRequestDispatcher("/intserv/mservice/download_distinguish.jsp")
					.forward(request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves an iOS package by request file path and name through downloadExistsFile. Every error,
	 * including a path outside the root, is printed, and the response is left as it stands.
	 */
	public void download(HttpServletRequest request,
			HttpServletResponse response) {
		String fileName = request.getParameter("fileName");
		String filePath = request.getParameter("filePath");
		try {
			response.setContentType("iphone-package-archive");
			response.setHeader("UTF-8", "UTF-8");
			downloadExistsFile(request,response,filePath,fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as download, but with the Android package content type.
	 */
	public void downloadApk(HttpServletRequest request,
			HttpServletResponse response) {
		String fileName = request.getParameter("fileName");
		String filePath = request.getParameter("filePath");
		try {
			response.setContentType("application/vnd.android.package-archive");
			response.setHeader("UTF-8", "UTF-8");
			downloadExistsFile(request,response,filePath,fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares the whole download page in one request: app categories, the app types together with
	 * the newest version of the first type, and the ten latest versions, each as toJson text. It
	 * then forwards to download_list_ajax.jsp. Each query has its own try, so one failure leaves
	 * only its own values null while the other attributes are still set.
	 */
	public void ajaxQueryDownloadList2(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/plain; charset=utf-8");
		logger.info("ajaxQueryDownloadList start...");
		request.setAttribute("domainNamePath",
				Property.getProperty(0,"DOMAIN_NAME_PATH"));
	

		ListPage mobileListPage=null;
		String mobileAppCate = null;
		VersionService versionService = new VersionService();
		try {
			//查询ipad应用分类
			mobileListPage = versionService.queryAppCate(null);
			mobileAppCate = toJson(mobileListPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("ipadAppCate", mobileListPage);
		request.setAttribute("mobileAppCate", mobileAppCate);

		ListPage iPadListPage=null;
		String ipadAppTypes = null;
		String ipadVersion = null;
		try {
			//查询应用分类下应用名称类型和初始化产品的服务内容
			iPadListPage = versionService.queryAppType(null,null,null);
			ipadAppTypes = toJson(iPadListPage);
			
			//取第一个应用名称类型 查询服务内容
			ListPage versionListPage;
			// The first app type in the list becomes the default, and only its newest version
			// (page 1, size 1) is fetched; with no types, ListPage.EMPTY_PAGE is encoded instead.
			if(iPadListPage.getList()!=null&&iPadListPage.getList().size()>0){
				Map appTypeMap = (Map)iPadListPage.getList().get(0);
				String defaultIpadAppType = appTypeMap.get("appType").toString();
				
				versionListPage= versionService.getDownloadTimes(null, null,defaultIpadAppType, null, 1, 1);
			}else{
				versionListPage = ListPage.EMPTY_PAGE;
			}
			ipadVersion = toJson(versionListPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Wraps both JSON texts in one object with unquoted keys, such as
		// {ipadAppTypes:[...],ipadVersion:[...]}.
		request.setAttribute("ipadAppType", "{ipadAppTypes:" + ipadAppTypes + ","+
				"ipadVersion:" +ipadVersion+ "}");
			
		//查询版本 最新
		String mobileLastestVersion = null;
		ListPage latestVersionPage = null;
		try {
			latestVersionPage = versionService.getDownloadTimes(null, null,null, null, 1, 10);
			mobileLastestVersion = toJson(latestVersionPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("mobileLastestVersion", mobileLastestVersion);
		request.getRequestDispatcher("/intserv/mservice/download_list_ajax.jsp")
				.forward(request, response);
	}

	/**
	 * 查应用分类下应用名称类型和初始化产品的服务内容
	 * 
	 * @param request
	 * @param response
	 */
	public void ajaxQueryIpadAppType(HttpServletRequest request,
			HttpServletResponse response) {
		
		// Answers the category selector: depending on appCate, it lists app types and the newest
		// version of a default type, and writes an object whose keys depend on the branch taken.
		response.setContentType("text/html;charset=UTF-8");
		logger.info("ajaxQueryAppType start...");
		String iPadAppCode = request.getParameter("appCate");
		String osType = request.getParameter("osType");

		ListPage iPadListPage=null;
		VersionService versionService = new VersionService();
		try {
			//区分 ios android
			boolean isIpad;
			isIpad="ipad".equals(osType);

			// versionOsType is "1" only when osType is ipad, and null otherwise; the queries below
			// receive it as it stands.
			String versionOsType = (isIpad||osType=="ipad")?"1":null;
			
			
			// Categories 1 and 2 take the split branch, which returns product and tools lists;
			// category 6 and every other code return AppTypes and Version. A null appCate fails at
			// equals on the next line and ends in the catch, which only logs.
			if(!("1".equals(iPadAppCode)||"2".equals(iPadAppCode))){
				 // Category 6 ignores the category code and asks for types by the third argument
				 // 1, and its version lookup also passes 1 as the fourth argument.
				 if (iPadAppCode.equals("6")) {
						iPadListPage = versionService.queryAppType(versionOsType,
								null, "1");

						String ipadAppTypes = toJson(iPadListPage);
						ListPage versionListPage;

						// 取第一个应用名称类型 查询服务内容
						if (iPadListPage.getList() != null
								&& iPadListPage.getList().size() > 0) {
							Map appTypeMap = (Map) iPadListPage.getList().get(0);
							String defaultIpadAppType = appTypeMap.get("appType")
									.toString();

							versionListPage = versionService.getDownloadTimes(
									osType, 
									null, 
									defaultIpadAppType, 
									"1", 
									1, 
									1);
						} else {
							versionListPage = ListPage.EMPTY_PAGE;
						}
						String ipadVersion = toJson(versionListPage);
						PrintWriter out = response.getWriter();
						String mobileData = "{AppTypes:" + ipadAppTypes + ","
								+ "Version:" + ipadVersion + "}";
						out.write(mobileData);
					}
				 else {
					// 查询应用分类下应用名称类型和初始化产品的服务内容
						iPadListPage = versionService.queryAppType(versionOsType,
								iPadAppCode,null);
						String ipadAppTypes = toJson(iPadListPage);

						// 查询初始化版本
						ListPage versionListPage;

						// 取第一个应用名称类型 查询服务内容
						if (iPadListPage.getList() != null
								&& iPadListPage.getList().size() > 0) {
							Map appTypeMap = (Map) iPadListPage.getList().get(0);
							String defaultIpadAppType = appTypeMap.get("appType")
									.toString();

							versionListPage = versionService.getDownloadTimes(osType,
									iPadAppCode,
									defaultIpadAppType, null, 1, 1);
						} else {
							versionListPage = ListPage.EMPTY_PAGE;
						}
						String ipadVersion = toJson(versionListPage);
						PrintWriter out = response.getWriter();
						String mobileData = "{AppTypes:" + ipadAppTypes + ","
								+ "Version:" + ipadVersion + "}";
						out.write(mobileData);
				}

			}
			else{
				
				//查询应用分类下应用名称类型和初始化产品的服务内容
				ListPage iPadListPage1 = versionService.queryAppType(versionOsType,
						iPadAppCode,"1");
				// The two type queries differ only in the last argument: 1 for the list written as
				// product and 0 for the list written as tools.
				String ipadAppTypes1 = toJson(iPadListPage1);
				
				//查询应用分类下应用名称类型和初始化产品的服务内容
				ListPage iPadListPage2 = versionService.queryAppType(versionOsType,
						iPadAppCode,"0");	
				String ipadAppTypes2 = toJson(iPadListPage2);
				
				//查询初始化版本
				ListPage versionListPage;

				// 取第一个应用名称类型 查询服务内容
				if (iPadListPage2.getList() != null
						&& iPadListPage2.getList().size() > 0) {
					// The default type comes from the tools list first and from the product list
					// only when tools is empty; with both empty, the version is an empty page.
					Map appTypeMap = (Map) iPadListPage2.getList().get(0);
					String defaultIpadAppType = appTypeMap.get("appType")
							.toString();

					versionListPage = versionService.getDownloadTimes(osType,
							iPadAppCode,
							defaultIpadAppType, null, 1, 1);
				} else {
					if (iPadListPage1.getList() != null
							&& iPadListPage1.getList().size() > 0) {
						Map appTypeMap = (Map) iPadListPage1.getList().get(0);
						String defaultIpadAppType = appTypeMap.get("appType")
								.toString();

						versionListPage = versionService.getDownloadTimes(osType,
								iPadAppCode,defaultIpadAppType, null, 1, 1);
					}else{
							versionListPage = ListPage.EMPTY_PAGE;	
					}				
				}
				String ipadVersion = toJson(versionListPage);
				
				PrintWriter out = response.getWriter();			
				// Produces {product:[...],tools:[...],Version:[...]} with unquoted keys, and each
				// array ends with the paging object from toJson.
				String mobileData = "{product:" + ipadAppTypes1+ ","
									+"tools:" + ipadAppTypes2 + ","
									+ "Version:" + ipadVersion + "}";
				out.write(mobileData);
			}
							

		} catch (Exception e) {
			logger.info("mobile ajaxQueryIpadAppType exception..."+e);
		}

	}
	
	/**
	 * Records one download by passing the OS flag, version id, app type and client address to
	 * DownloadAppBean; nothing is written to the response.
	 */
	public void addDownloadInfo(HttpServletRequest request,
			HttpServletResponse response) {
		String osType = request.getParameter("flag");
		String versionId = request.getParameter("versionId");
		String appType = request.getParameter("appType");
		ListPage ipadListPage=null;
		
		// A blank appType is filled from the first row found by versionId; if no row is found, the
		// blank or null value is recorded as it stands.
		if(appType==null || "".equals(appType.trim())){
		
			ipadListPage = VsnSrcBean.queryByVersionId(
					versionId, 1, 1);
			
			if(ipadListPage.getList().size()>0){
				Map appTypeMap = (Map) ipadListPage.getList().get(0);
				appType = appTypeMap.get("appType").toString();
			}
			
		}

		// Tries two proxy headers first, then the socket address, then two more headers, and each
		// step runs only while the value is still null, empty or unknown. The last two headers are
		// read only when getRemoteAddr also gives no usable value.
		String ip = request.getHeader("x-forwarded-for");	
	
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {

			ip = request.getHeader("Proxy-Client-IP");

		}

		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {

			ip = request.getHeader("WL-Proxy-Client-IP");

		}

		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {

			ip = request.getRemoteAddr();

		}

		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {

			ip = request.getHeader("http_client_ip");

		}

		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {

			ip = request.getHeader("HTTP_X_FORWARDED_FOR");

		}

		// A comma-separated list keeps only its last entry: for a header value A, B the result is
		// B.
		if (ip != null && ip.indexOf(",") != -1) {

			ip = ip.substring(ip.lastIndexOf(",") + 1, ip.length()).trim();

		}
		
		DownloadAppBean.insertDownloadRecord(osType, versionId, appType, ip);
		

	}	
	/**
	 * Echoes the filters back as request attributes so the JSP can refill its form, loads the app
	 * name and icon lookups, and forwards one page of download info to
	 * mobilephoneDownload_list.jsp.
	 */
	public void mobileDownloadList(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.info("mobile mobileDownloadList start...");
		String appType = request.getParameter("appType");
		String osType = request.getParameter("osType");
		String releaseType = request.getParameter("releaseType");
		String deviceType = request.getParameter("deviceType");		
		request.setAttribute("appType", appType);
		request.setAttribute("osType", osType);
		request.setAttribute("releaseType", releaseType);
		request.setAttribute("deviceType", deviceType);
		
		logger.info("mobile mobileDownloadList start...appType"+appType+" deviceType"+deviceType);

		String currentPageNo = request.getParameter("pageno");
		int currentPage = 1;
		// A non-numeric pageno throws NumberFormatException before the try, so it leaves the
		// method; the other list handlers parse pageno the same way.
		if (currentPageNo != null && !"".equals(currentPageNo.trim())) {
			currentPage = Integer.valueOf(currentPageNo).intValue();
		}

		VersionService versionService = new VersionService();
		ListPage listPage = null;
		try {
			HashMap appTypes = FetchUtil
					.getCodeDescHashMap("SELECT APP_TYPE,APP_ABBR FROM EIS_MOBI_APP_TYPE");   //应用
			HashMap appTypes2 = FetchUtil
					.getCodeDescHashMap("SELECT APP_TYPE,ICON_FILE FROM EIS_MOBI_APP_TYPE");   //应用icon图片
			
			request.setAttribute("appTypeMap", appTypes);
			request.setAttribute("appTypeMap2", appTypes2); 
			listPage = versionService.getDownloadInfoPages(appType, osType,
					releaseType, deviceType, currentPage, PAGE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.setAttribute("listPage", listPage);
		logger.info("mobile mobileDownloadList end...");
		request.getRequestDispatcher(
				"/intserv/mservice/mobilephoneDownload_list.jsp")
				.forward(request, response);

	}

	/**
	 * Supplies the app type to abbreviation map to download_add.jsp; if the lookup fails, the
	 * forward still happens without the attribute.
	 */
	public void getAddInitInfo(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		try {
			HashMap appTypes = FetchUtil
					.getCodeDescHashMap("SELECT APP_TYPE,APP_ABBR FROM EIS_MOBI_APP_TYPE");
			request.setAttribute("appTypeMap", appTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.getRequestDispatcher("/intserv/mservice/download_add.jsp")
				.forward(request, response);
	}

	
	/**
	 * Works in two modes. With versionId, it streams that version's apk. With only appType, it
	 * forwards to downloading.jsp carrying VsnSrcBean's newest version URL, or to
	 * download_fail.jsp when none is found. With neither parameter, nothing is written.
	 */
	public void loadApk(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String versionId = request.getParameter("versionId");				
		String appType = request.getParameter("appType");		
		String[] codeArrs = new String[3];
		String lastestVersion = null;
		if(versionId!=null&&!"".equals(versionId)){
					
			try {
				String sql = "SELECT T.RELEASE_CODE,P.STORE_PATH,P.APP_NAME FROM EIS_MOBI_VERSION T , EIS_MOBI_APP_TYPE P WHERE T.APP_TYPE=P.APP_TYPE AND T.VERSION_ID=?";				
				// Taking the indexes in select order, entries 2, 0 and 1 give app name, release
				// code and store path, building APP_NAME.RELEASE_CODE.apk inside the store folder;
				// this is the name addNewVerion stores uploads under.
				codeArrs = VsnSrcBean.getCodeArrs(sql,versionId);
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			// If the lookup threw, the array still holds nulls and the name becomes null.null.apk,
			// so opening the file fails and the error is printed.
			String fileName = codeArrs[2] + "." + codeArrs[0] + ".apk";
			String filePath = codeArrs[1];
			try {
				response.setContentType("application/vnd.android.package-archive");
				response.setHeader("UTF-8", "UTF-8");
				downloadExistsFile(request,response,filePath,fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(appType!=null&&!"".equals(appType)){
			
			try {
				lastestVersion = VsnSrcBean.getVersionURL(appType);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String errorUrl = "/intserv/mservice/download_fail.jsp";
			String successUrl = "/intserv/mservice/downloading.jsp";
			String url = null;
			
			if(lastestVersion==null){
				url = errorUrl;
			}else{
				request.setAttribute("lastestVersion", lastestVersion);
				url = successUrl;
			}
			
			request.getRequestDispatcher(url)
					.forward(request, response);
			
		}
		
	}
	
	/**
	 * Forwards to downloading.jsp with the version's plistUri as lastestVersion when versionId
	 * names an existing version, and to download_fail.jsp otherwise. The query runs before the
	 * versionId test, so a null id still reaches queryByVersionId.
	 */
	public void loadFile(HttpServletRequest request,
			HttpServletResponse response) {
		String versionId = request.getParameter("versionId");	
		
		VersionService versionService = new VersionService();
		try {
			ListPage listPage = versionService.queryByVersionId(versionId, 1, 1);
			RequestDispatcher dispatcher;
			if(versionId!=null&&!"".equals(versionId)&&listPage.getList().size()>0){				
				Map versionMap = (Map)listPage.getList().get(0);

				request.setAttribute("lastestVersion", versionMap.get("plistUri").toString());
				dispatcher= request.getRequestDispatcher("/intserv/mservice/downloading.jsp");
			}else{
				dispatcher =request.getRequestDispatcher("/intserv/mservice/download_fail.jsp");
			}
			dispatcher.forward(request, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the newest version of appType (page 1, size 1) and forwards its plistUri in the
	 * same way loadFile does.
	 */
	public void loadIos(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		String appType = request.getParameter("appType");
		
		ListPage versionNoLimit=null;
		VersionService versionService = new VersionService();		
		try {
			versionNoLimit=versionService.queryAll(null,appType,null,1,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		String errorUrl = "/intserv/mservice/download_fail.jsp";
		String successUrl = "/intserv/mservice/downloading.jsp";
		String url = null;
			
			// Short-circuit evaluation sends a blank appType to the fail page before the list is
			// touched.
			if(appType==null||"".equals(appType)||versionNoLimit.getList().size()<=0){
				url = errorUrl;
			}else{
				Map versionNoLimitMap = (Map)versionNoLimit.getList().get(0);
				request.setAttribute("lastestVersion", versionNoLimitMap.get("plistUri").toString());				
				url = successUrl;
			}
			
			request.getRequestDispatcher(url)
					.forward(request, response);
	}
	
	/**
	 * Streams the plist for a version, named APP_NAME.RELEASE_CODE.plist inside the version's
	 * store folder, through FileUtil.readFile with folder appDownload. doPost calls it only for
	 * requests under the DOWNLOAD_PATH URL prefix.
	 */
	public void loadIpa(HttpServletRequest request,
			HttpServletResponse response) {
		String versionId = request.getParameter("versionId");
		String[] codeArrs = new String[3];
		try {
			String sql = "SELECT T.RELEASE_CODE,P.STORE_PATH,P.APP_NAME FROM EIS_MOBI_VERSION T , EIS_MOBI_APP_TYPE P WHERE T.APP_TYPE=P.APP_TYPE AND T.VERSION_ID=?";				
			codeArrs = VsnSrcBean.getCodeArrs(sql,versionId);
						
		} catch (Exception e) {
			e.printStackTrace();
		}			
		String folder = "appDownload";
		String fileName = codeArrs[2] + "." + codeArrs[0] + ".plist";
		String filePath = codeArrs[1];
		try {
			response.setContentType("text/xml");
			response.setHeader("UTF-8", "UTF-8");
			FileUtil.readFile(response.getOutputStream(), fileName, folder,filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Shows the login log filtered by names, device type and time range. It shares its query with
	 * queryDevAddInfo and differs only in forwarding to log_list.jsp.
	 */
	public void onlineUserCount(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		
		
		String realName = request.getParameter("realName");
		String startTime= request.getParameter("loginTimeStart");
		String endTime= request.getParameter("loginTimeEnd");
		String userName = request.getParameter("userName");
		String deviceType = request.getParameter("deviceType");
		
		
		
		request.setAttribute("deviceType",deviceType);
		request.setAttribute("userName",userName );
		request.setAttribute("realName", realName);
		request.setAttribute("loginTimeStart",startTime );
		request.setAttribute("loginTimeEnd", endTime);
		
		
		String currentPageNo = request.getParameter("pageno");
		int currentPage = 1;
		if (currentPageNo != null && !"".equals(currentPageNo.trim())) {
			currentPage = Integer.valueOf(currentPageNo).intValue();
		}
		
		ListPage listPage = null;
		try {
            HashMap deviceTypes =FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");

            request.setAttribute("deviceTypeMap", deviceTypes);
            // The device type map is also stored in the session, where it outlives this request
            // and is replaced on each call.
            request.getSession().setAttribute("deviceTypeMap", deviceTypes);
            listPage = DevSrcBean.queryDevAddInfo(realName, startTime, endTime, userName, deviceType, currentPage, PAGE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("listPage", listPage);
		request.getRequestDispatcher("/intserv/mservice/log_list.jsp").forward(request, response);

	}
	/**
	 * Lists online users by real name, user name and device type through
	 * DevSrcBean.queryOnlineInfo, and forwards to online_list.jsp.
	 */
	public void onlineInfo(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		
		
		String realName = request.getParameter("realName");
		String userName = request.getParameter("userName");
		String deviceType = request.getParameter("deviceType");
		
		request.setAttribute("deviceType",deviceType);
		request.setAttribute("userName",userName );
		request.setAttribute("realName", realName);
		
		
		String currentPageNo = request.getParameter("pageno");
		int currentPage = 1;
		if (currentPageNo != null && !"".equals(currentPageNo.trim())) {
			currentPage = Integer.valueOf(currentPageNo).intValue();
		}
		
		ListPage listPage = null;
		try {
            HashMap deviceTypes =FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");

            request.setAttribute("deviceTypeMap", deviceTypes);
            request.getSession().setAttribute("deviceTypeMap", deviceTypes);
			listPage = DevSrcBean.queryOnlineInfo(realName, userName, deviceType, currentPage, PAGE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("listPage", listPage);
		request.getRequestDispatcher("/intserv/mservice/online_list.jsp").forward(request, response);

	}
	/**
	 * 处理当前查询条件状态
	 * @param request
	 * @param response
	 */
	public void queryDownloadList(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Main admin list: echoes the filters, loads four code-to-text maps (app abbreviations,
		// app icons, OS types, device types) and forwards one page to download_list.jsp.
		// addNewVerion and devVersion both end by calling it, so the list is redrawn after each
		// change.
		String appType = request.getParameter("appType");
		String osType = request.getParameter("osType");
		String releaseType = request.getParameter("releaseType");
		String deviceType = request.getParameter("deviceType");		
		request.setAttribute("appType", appType);
		request.setAttribute("osType", osType);    //回传值
		request.setAttribute("releaseType", releaseType);
		request.setAttribute("deviceType", deviceType);
		String currentPageNo = request.getParameter("pageno");
		int currentPage = 1;
		if (currentPageNo != null && !"".equals(currentPageNo.trim())) {
			currentPage = Integer.valueOf(currentPageNo).intValue();
		}

		VersionService versionService = new VersionService();
		ListPage listPage = null;
		try {
			HashMap appTypes = FetchUtil
					.getCodeDescHashMap("SELECT APP_TYPE,APP_ABBR FROM EIS_MOBI_APP_TYPE");   //应用
			HashMap appTypes2 = FetchUtil
					.getCodeDescHashMap("SELECT APP_TYPE,ICON_FILE FROM EIS_MOBI_APP_TYPE");   //应用icon图片
			HashMap osTypes = FetchUtil
					.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_OS_TYPE");
			HashMap deviceTypes = FetchUtil
					.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");	
			
			request.setAttribute("appTypeMap", appTypes);
			request.setAttribute("appTypeMap2", appTypes2);  
			request.setAttribute("osTypeMap", osTypes);
			request.setAttribute("deviceTypeMap", deviceTypes);
			listPage = versionService.getDownloadInfoPages(appType, osType,
					releaseType, deviceType, currentPage, PAGE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.setAttribute("listPage", listPage);
		request.getRequestDispatcher("/intserv/mservice/download_list.jsp")
				.forward(request, response);

	}
	/**
	 * 处理点击plist链接动态下载plist文件
	 * @param request
	 * @param response
	 */
	public void queryPList(HttpServletRequest request,
			HttpServletResponse response) {
		// Streams a plist chosen entirely by request parameters as text/xml, passing fileCate as
		// the folder to FileUtil.readFile; errors are printed.
		String fileName = request.getParameter("fileName");
		String fileCate = request.getParameter("fileCate");
		String filePath = request.getParameter("filePath");		
		try {
			response.setContentType("text/xml");
			response.setHeader("UTF-8", "UTF-8");

			FileUtil.readFile(response.getOutputStream(), fileName, fileCate,filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Handles the multipart form for a new version. It reads the form fields, stores the package
	 * and plist files in the app's store folder, records the version according to the plist site
	 * type, and then redraws the list.
	 */
	public void addNewVerion(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String uploadPath = Property.getProperty(0,"FILE_PATH_ROOT") + "appDownload" + "/";
		String domainNamePath = Property.getProperty(0,"DOMAIN_NAME_PATH");
		String versionCode = null;
		String versionDesc = null;
		String appType = null;
		String releaseType = null;
		String plistSiteType = null;
		String plistFileName = null;
		String appSize = null;
		// Filled by the app type lookup; until appType has been parsed, all three entries are
		// null.
		String[] codeArrs = new String[3];

		try {
			List fileItems = getFileUploadItem(request,uploadPath);
			if(fileItems!=null){
		
				// Parts are handled in arrival order, so appType has to come before the file
				// parts: the store folder and name prefix are read from codeArrs when each file
				// part is reached. Likewise, ptype has to precede uploadplist for an https plist
				// to keep its own name.
				for(  Iterator i = fileItems.iterator();i.hasNext();  )
			           {   
					FileItem item  = (FileItem)i.next();
			        //如果是普通表单属性   
			        if(item.isFormField()){
			            if ("appType".equals(item.getFieldName())) {
			            	appType = new String(item.getString("UTF-8"));
			           
			            	// Selects APP_NAME, STORE_PATH and OS_TYPE, so codeArrs[0] is the
			            	// prefix for stored names, [1] the store folder, and [2] is passed on
			            	// to addNewVersion in the http case.
			            	String sql = "SELECT APP_NAME,STORE_PATH,OS_TYPE FROM EIS_MOBI_APP_TYPE WHERE APP_TYPE =?";
			            			codeArrs = VsnSrcBean.getCodeArrs(sql,appType);
						}
			            if ("ptype".equals(item.getFieldName())) {
			            	plistSiteType = new String(item.getString("UTF-8"));
						}
			            if ("releaseType".equals(item.getFieldName())) {
			            	releaseType = new String(item.getString("UTF-8"));
						}
			            if ("versionCode".equals(item.getFieldName())) {
			            	versionCode = new String(item.getString("UTF-8"));
						}
			            if ("versionDesc".equals(item.getFieldName())) {
			            	versionDesc = new String(item.getString("UTF-8"));
						}						
			    }
			 else
			    {//如果是文件域   
			    	byte[] buffer = new byte[1024];
			    	String fieldName = item.getFieldName();
			    	// Only the app package and plist fields are saved; other file fields are
			    	// skipped without being read.
			    	if( "uploadapp" .equals(fieldName) || "uploadplist".equals(fieldName)) {
			        
			    	// Client-supplied names may include a path, so backslashes become slashes and
			    	// only the part after the last separator is kept: C:\apps\demo.apk becomes
			    	// demo.apk where the separator is a slash.
			    	String fullFilePathName = item.getName().replace( "\\" , "/");   //上传文件的完全限定名
			    	String fileName = fullFilePathName.substring(fullFilePathName.lastIndexOf(File.separator) + 1, fullFilePathName.length());   //没有路径的文件名
			    	String path = uploadPath + codeArrs[1];  //文件上传整路径
			    	
			    	File f = new File(path);
					if (!f.exists()) {
						f.mkdirs();
					}					
					if("uploadplist".equals(fieldName) && "https".equals(plistSiteType)) {
						plistFileName = fileName;
					}
					logger.info("uploadPath="+path+" fileName="+fileName);
			        InputStream is = item.getInputStream();
			        // Parts whose stream reports no available bytes are not written.
			        if(is.available()>0){
			        	String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
			        	if ("apk".equals(fileType) || "ipa".equals(fileType)) {
			        		// Only apk and ipa parts set appSize, in whole KB by integer division:
			        		// 5,300,000 bytes gives 5175.
			        		appSize = String.valueOf(is.available() / 1024);
			        		logger.info("fileSize="+appSize+"KB");
			        	}
				        // stored as APP_NAME.RELEASE_CODE.ext, the name the downloads look for; an https plist keeps its own name
				        OutputStream os = new FileOutputStream(path + ("uploadplist".equals(fieldName) && "https".equals(plistSiteType) ? fileName : codeArrs[0] + "." + versionCode + fileName.substring(fileName.lastIndexOf("."))));
				        int length = 0;  
				        while((length=is.read(buffer))!=-1)
				        { os.write(buffer,0,length); }
				        os.close();
			        }
			        is.close();
			    	}
			      }
			    }
			}

			//按plist站点类型(http/https)添加新版本
			if ("http".equals(plistSiteType)) {
				// Only the http and https site types record a version; any other or missing ptype
				// saves the files but adds no row. The http call passes the OS type, name prefix
				// and store folder from codeArrs, while the https call passes the plist file name
				// and the store folder.
				VsnSrcBean.addNewVersion(versionCode, versionDesc,
						appType, codeArrs[2], appSize, releaseType, domainNamePath,codeArrs[0],
						codeArrs[1], "0");
			} else if ("https".equals(plistSiteType)) {
				VsnSrcBean.addNewVersionHttps(versionCode, versionDesc,
						appType, appSize, releaseType, domainNamePath,plistFileName,
						codeArrs[1], "0");
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		// Runs even after a failure, so the user lands back on the list with no error shown.
		queryDownloadList(request, response);
	}			 
	

	/**
	 * Adds a device from the form parameters and shows the device list again; a failed insert is
	 * only printed.
	 */
	public void devAddHandler(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String deviceCode = request.getParameter("deviceCode");
		String deviceType = request.getParameter("deviceType");
		String deviceDesc = request.getParameter("deviceDesc");
		try {
			DevSrcBean.devAddHandler(deviceCode, deviceType, deviceDesc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queryDisableDev(request, response);
	}
	
	/**
	 * Passes vcode to DevSrcBean.devVersion and then redraws the download list, even if that call
	 * failed.
	 */
	public void devVersion(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String vcode = request.getParameter("vcode");
		try {
			DevSrcBean.devVersion(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queryDownloadList(request, response);
	}

	/**
	 * Sets a device's status from dCode and devstatus, then shows the device list again.
	 */
	public void updateDevStatus(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String dCode = request.getParameter("dCode");
		String devstatus = request.getParameter("devstatus");
		try {
			DevSrcBean.updateDevStatus(dCode, devstatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		queryDisableDev(request, response);
	}
	
	/**
	 * 处理当前查询条件状态
	 * @param request
	 * @param response
	 */
	public void queryDevAddInfo(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		// Same query and attributes as onlineUserCount, but forwarded to dev_log_list.jsp.
		String realName = request.getParameter("realName");
		String startTime= request.getParameter("loginTimeStart");
		String endTime= request.getParameter("loginTimeEnd");
		String userName = request.getParameter("userName");
		String deviceType = request.getParameter("deviceType");
		
		
		
		request.setAttribute("deviceType",deviceType);
		request.setAttribute("userName",userName );
		request.setAttribute("realName", realName);
		request.setAttribute("loginTimeStart",startTime );
		request.setAttribute("loginTimeEnd", endTime);
		
		
		String currentPageNo = request.getParameter("pageno");
		int currentPage = 1;
		if (currentPageNo != null && !"".equals(currentPageNo.trim())) {
			currentPage = Integer.valueOf(currentPageNo).intValue();
		}
		
		ListPage listPage = null;
		try {
            HashMap deviceTypes =FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");

            request.setAttribute("deviceTypeMap", deviceTypes);
            request.getSession().setAttribute("deviceTypeMap", deviceTypes);
            listPage = DevSrcBean.queryDevAddInfo(realName, startTime, endTime, userName, deviceType, currentPage, PAGE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("listPage", listPage);
		request.getRequestDispatcher("/intserv/mservice/dev_log_list.jsp").forward(request, response);

	}	
	/**
	 * 处理当前查询条件状态
	 * @param request
	 * @param response
	 */
	public void queryDisableDev(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		// Lists devices filtered by status and device type for invalid_dev_list.jsp; unlike the
		// log views, it stores the device type map on the request only.
		String deviceType = request.getParameter("deviceType");
		String status = request.getParameter("status");
		
		request.setAttribute("deviceType",deviceType);
		request.setAttribute("status",status );
		
		String currentPageNo = request.getParameter("pageno");
		int currentPage = 1;
		if (currentPageNo != null && !"".equals(currentPageNo.trim())) {
			currentPage = Integer.valueOf(currentPageNo).intValue();
		}
		
		ListPage listPage = null;
		try {
            HashMap deviceTypes = FetchUtil
            .getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
            request.setAttribute("deviceTypeMap", deviceTypes);
			listPage = DevSrcBean.queryDisableDev(status,deviceType,
					currentPage, PAGE_SIZE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setAttribute("listPage", listPage);
		request.getRequestDispatcher("/intserv/mservice/invalid_dev_list.jsp").forward(request, response);
	}		


	
	
	/**
	 * Encodes a page as an array: one object per row, with each map entry written as a key and a
	 * quoted string value, followed by a final {totalPageCount:N,currentPageNo:M} object with
	 * unquoted keys. An empty list yields {} as the only row, and a null value becomes the quoted
	 * text null. Example: one row {appType=3} on page 1 of 1 gives
	 * [{"appType":"3"},{totalPageCount:1,currentPageNo:1}].
	 */
	public String toJson(ListPage page) {
		StringBuffer json = new StringBuffer();
		json.append("[");

		if (page != null) {
			List list = page.getList();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size() - 1; i++) {
					json.append("{");
					Map outmap = (Map) list.get(i);

					// Entries are taken in the map's own iteration order, so key order in the
					// output follows the map type the query returns.
					List sortEntryList = new ArrayList(outmap.entrySet());

					for (int j = 0; j < (sortEntryList.size() - 1); j++) {
						Map.Entry m = (Map.Entry) sortEntryList.get(j);
						// Keys are written without escaping; only values pass through
						// Tools.jsonText.
						json.append("\"" + m.getKey() + "\"");
						json.append(":");
						json.append("\"" + (m.getValue() != null ? Tools.jsonText(m.getValue().toString())
								: null) + "\"");
						json.append(",");
						 // Each non-null deviceType entry adds a deviceName from the device type
						 // table, running that lookup once per such entry; a code missing from the
						 // table gives the text null through String.valueOf.
						 if("deviceType".equals(m.getKey()) && m.getValue()!=null)
					        {
					        HashMap deviceType = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
					        json.append("\"deviceName\":\""+Tools.jsonText(String.valueOf(deviceType.get(m.getValue().toString())))+"\",");
					        }

					}
					// The row's last entry is written without a trailing comma, so any deviceName
					// added for it is prefixed with a comma instead.
					Map.Entry mAppType = (Map.Entry) sortEntryList
							.get(sortEntryList.size() - 1);
					json.append("\"" + mAppType.getKey() + "\"");
					json.append(":");
					json.append("\"" + (mAppType.getValue() != null ? Tools.jsonText(mAppType.getValue()
							.toString()) : null) + "\"");
					 if("deviceType".equals(mAppType.getKey()) && mAppType.getValue()!=null)
				        {
				        HashMap deviceType = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
				        json.append(",\"deviceName\":\""+Tools.jsonText(String.valueOf(deviceType.get(mAppType.getValue().toString())))+"\"");
				        }
					json.append("}");
					json.append(",");

				}
				// The last row repeats the row logic outside the loop so that no comma follows it.
				json.append("{");
				Map outmap = (Map) list.get(list.size() - 1);

				List sortEntryList = new ArrayList(outmap.entrySet());

				for (int j = 0; j < (sortEntryList.size() - 1); j++) {
					Map.Entry m = (Map.Entry) sortEntryList.get(j);
					json.append("\"" + m.getKey() + "\"");
					json.append(":");
					json.append("\"" + (m.getValue() != null ? Tools.jsonText(m.getValue().toString())
							: null) + "\"");
					json.append(",");
					 if("deviceType".equals(m.getKey()) && m.getValue()!=null)
				        {
				        HashMap deviceType = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
				        json.append("\"deviceName\":\""+Tools.jsonText(String.valueOf(deviceType.get(m.getValue().toString())))+"\",");
				        }
				}
				Map.Entry mAppType = (Map.Entry) sortEntryList
						.get(sortEntryList.size() - 1);
				json.append("\"" + mAppType.getKey() + "\"");
				json.append(":");
				json.append("\"" + (mAppType.getValue() != null ? Tools.jsonText(mAppType.getValue()
						.toString()) : null) + "\"");
				 if("deviceType".equals(mAppType.getKey()) && mAppType.getValue()!=null)
			        {
			        HashMap deviceType = FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE");
			        json.append(",\"deviceName\":\""+Tools.jsonText(String.valueOf(deviceType.get(mAppType.getValue().toString())))+"\"");
			        }
				json.append("}");
			}else{
				json.append("{}");
			}
		}else{
			json.append("{}");
		}
		// page is dereferenced below for the paging object, so callers must pass a non-null page.
		json.append(",");

		// 总页数
		int totalPageC = page.getTotalPageCount();
		// 第几页
		int currentPageNo = page.getCurrentPageNo();

		json.append("{totalPageCount:" + totalPageC);
		json.append(",");
		json.append("currentPageNo:" + currentPageNo);
		json.append("}");

		json.append("]");

		return json.toString();
	}
	
	/**
	 * Pages through the versions of one app type one at a time: with page size 1, currentPageNo n
	 * returns the nth version in the service's order, written as toJson text.
	 */
	public void ajaxQueryIpadVersion(HttpServletRequest request,HttpServletResponse response) {
		response.setContentType("text/html;charset=UTF-8");
		logger.info("ajaxQueryAppTypePages start...");
		String iPadAppType = request.getParameter("appType");
		String currentPageNoStr = request.getParameter("currentPageNo");
		String osType = request.getParameter("osType");
		int currentPageNoNum=1;
		if(currentPageNoStr!=null&&!currentPageNoStr.equals("undefined")&&!currentPageNoStr.trim().equals(""))
		currentPageNoNum=Integer.parseInt(currentPageNoStr);
		ListPage versionListPage=null;
		VersionService versionService = new VersionService();
		try {
			// 获取版本服务内容	
			versionListPage=versionService.getDownloadTimes(osType,null,iPadAppType,null,currentPageNoNum,1);
			String ipadVersion = toJson(versionListPage);
			PrintWriter out = response.getWriter();
			out.print(ipadVersion);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}			
}
