/*
 * Mutable holder for one EIS_MOBI_TRANSFER row. fetch fills it through the setters, and create,
 * store and their batch forms read it through the getters to bind statement parameters. A new
 * instance has id 0 and all four text fields null until they are set.
 */
package com.evletix.intserv.mservice.model.eismobitransfer;

import java.io.Serializable;

public class EisMobiTransferVO implements Serializable

{


	/**
	 * Bound as TRANSFER_ID; create builds the returned key from it, and the update's where clause
	 * matches on it.
	 */
	private long mlngTransferId=0;
	private String mstrName=null;
	private String mstrUrl=null;
	private String mstrPlantId=null;
	private String mstrProtocolType=null;

	public EisMobiTransferVO()
	{
	}
	
	public String getName() {
		return mstrName;
	}

	public String getPlantId() {
		return mstrPlantId;
	}

	public String getProtocolType() {
		return mstrProtocolType;
	}

	public long getTransferId() {
		return mlngTransferId;
	}

	public String getUrl() {
		return mstrUrl;
	}

	public void setName(String string) {
		mstrName = string;
	}

	public void setPlantId(String string) {
		mstrPlantId = string;
	}

	public void setProtocolType(String string) {
		mstrProtocolType = string;
	}

	public void setTransferId(long transferId) {
		mlngTransferId = transferId;
	}

	public void setUrl(String string) {
		mstrUrl = string;
	}

}
