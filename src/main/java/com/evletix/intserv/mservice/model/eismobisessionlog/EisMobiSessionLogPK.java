/*
 * Wraps a single user id as the key of a session log row. equals requires the exact same class and
 * id; hashCode and toString both use the id's decimal text, so equal keys hash alike, e.g. id 42
 * gives "42".
 */
package com.evletix.intserv.mservice.model.eismobisessionlog;

import java.io.Serializable;

public class EisMobiSessionLogPK implements Serializable {

	private long mlngUserId;

	public EisMobiSessionLogPK(long p_userId) {
		mlngUserId = p_userId;
	}

	@Override
	public boolean equals(Object o) {
		if (!getClass().equals(o.getClass())) {
			return false;
		} else {
			EisMobiSessionLogPK that = (EisMobiSessionLogPK) o;
			return mlngUserId == that.mlngUserId;
		}
	}

	public long getUserId() {
		return mlngUserId;
	}

	@Override
	public int hashCode() {
		return String.valueOf(mlngUserId).hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(mlngUserId);
	}
}
