/*
 * Wraps one HTTP request and works out client details from it on demand. It finds the client IP
 * from proxy headers or the socket, the browser name and a numeric device code from the parsed
 * User-Agent header, and a device id hashed from User-Agent plus IP. Each value is computed on its
 * first call and kept in a field, so later calls reuse it and the header is parsed at most once
 * per instance.
 */
package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.util.security.MsgDigest;

import eu.bitwalker.useragentutils.DeviceType;
import eu.bitwalker.useragentutils.Manufacturer;
import eu.bitwalker.useragentutils.OperatingSystem;
import eu.bitwalker.useragentutils.UserAgent;

import javax.servlet.http.HttpServletRequest;

/**
 * 浏览器用户相关信息，浏览器类型，设备类型，ip,经纬度
 * 
 *
 */
public class BrowserUser {
//	
//	  0 未知设备 <br>
//	  1 ipad <br>
//	  2 iphone <br>
//	  3 android TABLET <br>
//	  4 android MOBILE <br>
//	  11 xx TABLET <br>
//	  12 xx MOBILE <br>
//	  13 xx GAME_CONSOLE <br>
//	  14 xx WEARABLE <br>
//	 
	
	private HttpServletRequest request = null;
	
	//设备类型
	private int deviceType = -1;
	
	//设备编号
	private String deviceId = null;  
	
	//经纬度
	private String geoXy = null;
	
	//浏览器类型
	private String browserType = null;
	
	//客户端类型，浏览器，操作系统等
	private UserAgent userAgent = null;
	
	
	public BrowserUser(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * 根据http请求获取客户端IP地址
	 * 
	 * @param request
	 * @return String
	 */
	public static String getIpAddr(HttpServletRequest request) {
		// The three headers are tried in this order, and each is passed over when it is missing,
		// empty or "unknown" in any letter case. The socket's remote address is used only when all
		// three are passed over, and any header value is returned as it arrives.
		String ipAddress = request.getHeader("X-Forwarded-For");
		if (ipAddress == null || ipAddress.length() == 0
				|| "unknown".equalsIgnoreCase(ipAddress)) {
			ipAddress = request.getHeader("Proxy-Client-IP");
		}
		if (ipAddress == null || ipAddress.length() == 0
				|| "unknown".equalsIgnoreCase(ipAddress)) {
			ipAddress = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ipAddress == null || ipAddress.length() == 0
				|| "unknown".equalsIgnoreCase(ipAddress)) {
			ipAddress = request.getRemoteAddr();
		}
		
		return ipAddress;
	}
	
	
	private void parseUserAgent() {
		// Both getBrowserName and getDeviceType call this before they read userAgent.
		if (userAgent == null) {
			userAgent = UserAgent.parseUserAgentString(request
					.getHeader("User-Agent"));
		}
	}
	
	public String getBrowserName() {
		if (browserType != null) {
			return browserType;
		}
		
		parseUserAgent();
		browserType = userAgent.getBrowser().getName();
		
		return browserType;
	}
	
	public String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		}
		try {
			String userAgent = request.getHeader("User-Agent");
			// A missing User-Agent header is joined in as the text "null", so the same browser at
			// the same IP always gives the same input.
			deviceId = MsgDigest.MD5encrypt(userAgent + "," + getIpAddr());
		} catch (Exception e) {
			e.printStackTrace();
			// The field stays null after a failure, so the next call tries again.
			deviceId = null;
		}
		return deviceId;
	}
	
	public int getDeviceType() {
		// -1 means the code has not been computed yet, and every computed code is 0 or more.
		if (deviceType >= 0) {
			return deviceType;
		}
		
		// 0 stays for any device that is not a tablet, mobile, game console or wearable. For
		// example, an iPhone reports MOBILE with manufacturer APPLE, which gives 12 and then 2.
		int tp = 0;
		
		parseUserAgent();
		
		OperatingSystem operatingSystem = userAgent.getOperatingSystem();
		DeviceType deviceType1 = operatingSystem.getDeviceType();
		Manufacturer manufacturer = operatingSystem.getManufacturer();
		
		if (deviceType1 == DeviceType.TABLET) {
			tp = 11;
			
			//如果确定，就改为 1或 3
			if (manufacturer == Manufacturer.APPLE) {
				tp = 1;
			} else if (manufacturer == Manufacturer.GOOGLE) {
				tp = 3;
			}
			
		} else if (deviceType1 == DeviceType.MOBILE) {
			tp = 12;
			
			//如果确定，就改为 2 或 4
			if (manufacturer == Manufacturer.APPLE) {
				tp = 2;
			} else if (manufacturer == Manufacturer.GOOGLE) {
				tp = 4;
			}
		} else if (deviceType1 == DeviceType.GAME_CONSOLE) {
			tp = 13;
		} else if (deviceType1 == DeviceType.WEARABLE) {
			tp = 14;
		}
		
		this.deviceType = tp;
		
		return this.deviceType;
	}
	
	public int getDeviceType2() {
		// Folds vendor codes back into generic ones: 1 and 3 become 11, and 2 and 4 become 12. The
		// codes 0 and 11 to 14 pass through unchanged.
		int deviceType1 = this.getDeviceType();
		
		switch (deviceType1) {
			case 1:
			case 3:
				return 11;
				
			case 2:
			case 4:
				return 12;

		}
		
		return deviceType1;
	}
	
	
	public String getGeoXy() {
		return this.geoXy;
	}
	
	public String getIpAddr() {
		return getIpAddr(this.request);
	}
}
