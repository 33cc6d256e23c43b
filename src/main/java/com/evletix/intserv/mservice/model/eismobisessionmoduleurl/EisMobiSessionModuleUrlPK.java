/*
 * Wraps a single long user id as a serializable key with value equality, used by the DAO to find,
 * load and remove rows.
 */
package com.evletix.intserv.mservice.model.eismobisessionmoduleurl;

import java.io.Serializable;

public class EisMobiSessionModuleUrlPK implements Serializable {
	private long mlngUserId;

	public EisMobiSessionModuleUrlPK(long lngUserId) {
		mlngUserId = lngUserId;
	}

	public boolean equals(Object o) {
		// Equality needs the exact same class, so a subclass instance is never equal to this key.
		if (o == null || !this.getClass().equals(o.getClass()))
			return false;
		return mlngUserId == ((EisMobiSessionModuleUrlPK) o).mlngUserId;
	}

	public long getUserId() {
		return mlngUserId;
	}

	public int hashCode() {
		// Hashes the decimal text of the id, for example 42 gives "42".hashCode(); equal ids give
		// equal strings, so this agrees with equals.
		return String.valueOf(mlngUserId).hashCode();
	}

	public String toString() {
		return String.valueOf(mlngUserId);
	}
}
