package com.evletix.intserv.mservice.device;

public class DeviceService {
/**
 * 判断登录设备是否在黑名单中
 * @param deviceType
 * @param deviceCode
 * @return
 * @throws Exception
 */
	public boolean isDevIllegal(String deviceType,String deviceCode)throws Exception{
		// True when at least one active row matches both type and code.
		return DevSrcBean.getCount(deviceType, deviceCode) > 0;
	}

}
