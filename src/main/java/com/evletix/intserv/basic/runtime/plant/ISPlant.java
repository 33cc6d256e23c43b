/*
 * Serializable holder for one plant's id, name and two URL base strings, filled through setters
 * and read back through getters with no validation or derived state.
 */
package com.evletix.intserv.basic.runtime.plant;

import java.io.Serializable;

public class ISPlant
  implements Serializable
{
  private static final long serialVersionUID = -6914977599667029005L;

  /**
   * Stays 0 until setPlantId is called, since int fields default to zero.
   */
  private int plantId;
  private String plantName;
  private String urlBase;
  private String urlBaseCross;

  /**
   * Exposes the serialization id as a static value that does not depend on any instance.
   */
  public static long getSerialVersionUID()
  {
    return serialVersionUID;
  }

  public int getPlantId()
  {
    return this.plantId;
  }

  public String getPlantName()
  {
    return this.plantName;
  }

  public String getUrlBase()
  {
    return this.urlBase;
  }

  public String getUrlBaseCross()
  {
    return this.urlBaseCross;
  }

  public void setPlantId(int plantId)
  {
    this.plantId = plantId;
  }

  public void setPlantName(String plantName)
  {
    this.plantName = plantName;
  }

  public void setUrlBase(String urlBase)
  {
    this.urlBase = urlBase;
  }

  public void setUrlBaseCross(String urlBaseCross)
  {
    this.urlBaseCross = urlBaseCross;
  }
}
