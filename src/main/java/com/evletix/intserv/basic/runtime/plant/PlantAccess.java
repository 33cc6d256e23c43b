/*
 * Declares remote user-platform calls that read a plant's online and page limits and its ISPlant
 * model, and record its online count.
 */
package com.evletix.intserv.basic.runtime.plant;

/**
 * 用户平台(SSO)的平台(站点)信息接口，服务端为 com.evletix.intserv.basic.runtime.plant.PlantAccessServlet。
 */
public interface PlantAccess
{
	public int getOnlineLimit(int plantId, String dbKey, String groupName);

	public int getPageLimit(int plantId, String dbKey, String groupName);

	public ISPlant getPlantModel(int plantId);

	public void saveOnlineCount(int plantId, String dbKey, String groupName, int onlinecount);
}
