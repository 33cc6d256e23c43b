/*
 * Wraps one long session id as the table key. equals, hashCode and toString all derive from it,
 * and nothing changes it after construction.
 */
package com.evletix.intserv.mservice.model.eismobisession;

import java.io.Serializable;

public class EisMobiSessionPK implements Serializable {
	// Declare properties
	private long mlngSessionId;

	public EisMobiSessionPK(long _lngSessionId) {
		mlngSessionId = _lngSessionId;
	}

	@Override
	public boolean equals(Object obj) {
		// Because getClass must match exactly, an instance of a subclass never equals a base key.
		if (obj == null || !getClass().equals(obj.getClass()))
			return false;
		return (mlngSessionId == ((EisMobiSessionPK) obj).mlngSessionId);
	}

	// get property
	public long getSessionId() {
		return mlngSessionId;
	}

	@Override
	public int hashCode() {
		// Hashes the decimal text, so id 42 hashes as "42" does, and equal ids always give equal
		// hashes.
		return String.valueOf(mlngSessionId).hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(mlngSessionId);
	}

}
