/*
 * Plain serializable bean with paired getters and setters and no logic. `deviceType` and `plantId`
 * are boxed Integers, so they are null until set.
 */
package com.evletix.intserv.basic.auth.secure;

/**
 * 操作者：调用方的用户、令牌、IP、设备、位置及平台，经请求头User-Operator传递。
 */
public class Operator implements java.io.Serializable
{
	/**
	 * Fixed at 1; changing it makes Operators serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String authToken;
	private String ipAddr;
	/**
	 * Boxed, so unboxing an unset value into an int throws `NullPointerException`.
	 */
	private Integer deviceType;
	private String deviceId;
	private String geoXy;
	private Integer plantId;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getAuthToken()
	{
		return authToken;
	}

	public void setAuthToken(String authToken)
	{
		this.authToken = authToken;
	}

	public String getIpAddr()
	{
		return ipAddr;
	}

	public void setIpAddr(String ipAddr)
	{
		this.ipAddr = ipAddr;
	}

	public Integer getDeviceType()
	{
		return deviceType;
	}

	public void setDeviceType(Integer deviceType)
	{
		this.deviceType = deviceType;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getGeoXy()
	{
		return geoXy;
	}

	public void setGeoXy(String geoXy)
	{
		this.geoXy = geoXy;
	}

	public Integer getPlantId()
	{
		return plantId;
	}

	public void setPlantId(Integer plantId)
	{
		this.plantId = plantId;
	}
}
