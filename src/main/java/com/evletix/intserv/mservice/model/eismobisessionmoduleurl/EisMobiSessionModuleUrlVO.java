/*
 * Mutable serializable holder for one table row. The user id defaults to 0 and the URL to null
 * until a setter runs; the DAO fills it in fetch and reads it for inserts and updates.
 */
package com.evletix.intserv.mservice.model.eismobisessionmoduleurl;

import java.io.Serializable;

public class EisMobiSessionModuleUrlVO implements Serializable {
	private long mlngUserId = 0;
	private String mstrUrl = null;

	public EisMobiSessionModuleUrlVO() {
	}

	public String getUrl() {
		return mstrUrl;
	}

	public long getUserId() {
		return mlngUserId;
	}

	public void setUrl(String strUrl) {
		mstrUrl = strUrl;
	}

	public void setUserId(long lngUserId) {
		mlngUserId = lngUserId;
	}
}
