/*
 * Wraps one APP_TYPE value, which the DAO binds as the WHERE key in findByPrimaryKey, load and
 * remove.
 */
package com.evletix.intserv.mservice.model.eismobiapptype;

import java.io.Serializable;

public class EisMobiAppTypePK implements Serializable {
	
	private long mlngAppType;
	
	public EisMobiAppTypePK(long aAppType) {
	
		mlngAppType = aAppType;
	}
	
	public boolean equals(Object aObj) {
		if (aObj == null || !this.getClass().equals(aObj.getClass())) {
			return false;
		} else {
			return mlngAppType == ((EisMobiAppTypePK) aObj).mlngAppType;
		}
	}
	
	
	public long getAppType() {
		return mlngAppType;
	}
	
	
	/**
	 * Equal keys hash alike because equal longs give the same decimal string; for example, 42
	 * gives "42".
	 */
	public int hashCode() {
		return String.valueOf(mlngAppType).hashCode();
	}
	
	public String toString() {
		return String.valueOf(mlngAppType);
	}


}
