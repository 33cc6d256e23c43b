/*
 * Lazily reads two integer plant ids from configuration, caches each once a positive value is
 * found, and compares them to tell whether the local plant is also the SSO plant.
 */
package com.evletix.intserv.basic.runtime.plant;

import com.evletix.intserv.basic.runtime.Property;


public class Plant
{
  /**
   * -1 means not yet resolved. A missing, non-numeric or non-positive property leaves it at -1, so
   * the lookup repeats on every later call.
   */
  private static int INTSERV_PLANT_ID = -1;

  private static int INTSERV_PLANT_SSO = -1;

  public static int getLocalId()
  {
    if (INTSERV_PLANT_ID == -1) {
      try {
        int plantId = Integer.parseInt(Property.getProperty(0, "INTSERV_PLANT_ID"));
        if (plantId > 0)
          INTSERV_PLANT_ID = plantId;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return INTSERV_PLANT_ID;
  }

  public static int getSsoId()
  {
    if (INTSERV_PLANT_SSO == -1) {
      try {
        int plantId = Integer.parseInt(Property.getProperty(0, "INTSERV_PLANT_SSO"));
        if (plantId > 0)
          INTSERV_PLANT_SSO = plantId;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return INTSERV_PLANT_SSO;
  }

  public static boolean isLocalSso() {
    if (getLocalId() == -1) {
      return false;
    }
    if (getSsoId() == -1) {
      return false;
    }
    // True only when both ids are resolved and equal. For example, local 3 with SSO 3 gives true,
    // and local 3 with SSO unset gives false.
    if (getLocalId() == getSsoId()) {
      return true;
    }
    return false;
  }
}
