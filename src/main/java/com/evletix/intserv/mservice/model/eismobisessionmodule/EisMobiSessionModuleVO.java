/*
 * Serializable bean for one row of the session-module table: a user's module with its parent,
 * plant, name, display order, leaf flag, URL and level. The DAO fills it by column name and binds
 * its getters to statement parameters.
 */
package com.evletix.intserv.mservice.model.eismobisessionmodule;

import java.io.Serializable;
import java.math.BigDecimal;

public class EisMobiSessionModuleVO implements Serializable
{
	/**
	 * The user id is primitive, so an unset bean carries 0 and inserts 0 as USER_ID.
	 */
	private long mlngUserId = 0;
	private String mstrModuleId = null;
	private String mstrParentId = null;
	private BigDecimal mdecPlantId = null;
	private String mstrModuleName = null;
	/**
	 * The view order defaults to zero rather than null, so a bean whose order was never set binds
	 * 0 on insert. The level and plant stay null until set.
	 */
	private BigDecimal mdecViewOrder = java.math.BigDecimal.valueOf( 0l );
	/**
	 * The leaf flag is kept as raw text from IS_LEAF and is never interpreted here.
	 */
	private String mstrIsLeaf = null;
	private String mstrUrl = null;
	private BigDecimal mdecLevelNum = null;

	public String getIsLeaf()
	{
		return mstrIsLeaf;
	}

	public BigDecimal getLevelNum()
	{
		return mdecLevelNum;
	}

	public String getModuleId()
	{
		return mstrModuleId;
	}

	public String getModuleName()
	{
		return mstrModuleName;
	}

	public String getParentId()
	{
		return mstrParentId;
	}

	public BigDecimal getPlantId()
	{
		return mdecPlantId;
	}

	public String getUrl()
	{
		return mstrUrl;
	}

	public long getUserId()
	{
		return mlngUserId;
	}

	public BigDecimal getViewOrder()
	{
		return mdecViewOrder;
	}

	public void setIsLeaf( String strIsLeaf )
	{
		mstrIsLeaf = strIsLeaf;
	}

	public void setLevelNum( BigDecimal decLevelNum )
	{
		mdecLevelNum = decLevelNum;
	}

	public void setModuleId( String strModuleId )
	{
		mstrModuleId = strModuleId;
	}

	public void setModuleName( String strModuleName )
	{
		mstrModuleName = strModuleName;
	}

	public void setParentId( String strParentId )
	{
		mstrParentId = strParentId;
	}

	public void setPlantId( BigDecimal decPlantId )
	{
		mdecPlantId = decPlantId;
	}

	public void setUrl( String strUrl )
	{
		mstrUrl = strUrl;
	}

	public void setUserId( long lngUserId )
	{
		mlngUserId = lngUserId;
	}

	public void setViewOrder( BigDecimal decViewOrder )
	{
		// Accepts null, which replaces the zero default and is then bound as a NULL VIEW_ORDER.
		mdecViewOrder = decViewOrder;
	}

}
