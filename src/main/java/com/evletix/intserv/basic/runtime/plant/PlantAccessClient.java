/*
 * Static front for a remote plant service. Every call builds a fresh proxy, and plant models are
 * cached in memory by id, so repeated URL lookups reach the service once per plant.
 */
package com.evletix.intserv.basic.runtime.plant;

import com.evletix.intserv.basic.remote.RemoteFactory;

import java.util.HashMap;

public class PlantAccessClient
{
  /**
   * Keyed by the decimal text of the plant id. Only non-null models are stored, so an id the
   * service does not know is queried again each time.
   */
  private static HashMap<String, ISPlant> plantList = new HashMap<>();

  /**
   * Drops every cached model, forcing the next getPlantModel for each id back to the service.
   */
  public static void clearCach()
  {
    plantList.clear();
  }

  private static PlantAccess createAccess() {
    return (PlantAccess)new RemoteFactory("SSO").create(PlantAccess.class, "com.evletix.intserv.basic.runtime.plant.PlantAccessServlet");
  }

  /**
   * Limits and counts are never cached; each call goes to the service.
   */
  public static int getOnlineLimit(int plantId, String dbKey, String groupName) {
    return createAccess().getOnlineLimit(plantId, dbKey, groupName);
  }

  public static int getPageLimit(int plantId, String dbKey, String groupName) {
    return createAccess().getPageLimit(plantId, dbKey, groupName);
  }

  /**
   * Hands back the cached instance itself, so callers share one ISPlant per id and its setters
   * change what later callers see.
   */
  public static ISPlant getPlantModel(int plantId) {
    if (plantList.containsKey(plantId + "")) {
      return (ISPlant)plantList.get(plantId + "");
    }

    ISPlant model = createAccess().getPlantModel(plantId);
    if (model != null) {
      plantList.put(plantId + "", model);
    }
    return model;
  }

  public static String getPlantUrlBase(int plantId) {
    ISPlant model = getPlantModel(plantId);
    if (model == null)
      return null;
    return model.getUrlBase();
  }

  public static String getPlantUrlBaseCross(int plantId) {
    ISPlant model = getPlantModel(plantId);
    if (model == null)
      return null;
    return model.getUrlBaseCross();
  }

  public static void saveOnlineCount(int plantId, String dbKey, String groupName, int onlinecount)
  {
    createAccess().saveOnlineCount(plantId, dbKey, groupName, onlinecount);
  }
}
