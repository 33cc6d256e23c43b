/*
 * Immutable key of a session-module row, made of the user id alone. Equality, hash and text form
 * all derive from that single long.
 */
package com.evletix.intserv.mservice.model.eismobisessionmodule;

import java.io.Serializable;

public class EisMobiSessionModulePK implements Serializable
{
	private long mlngUserId = 0;

	public EisMobiSessionModulePK( long lngUserId )
	{
		mlngUserId = lngUserId;
	}

	public boolean equals( Object o )
	{
		// The exact class must match, so an instance of a subclass is never equal to this key.
		if ( o == null || !this.getClass().equals( o.getClass() ) )
			return false;
		EisMobiSessionModulePK pk = ( EisMobiSessionModulePK ) o;
		return mlngUserId == pk.mlngUserId;
	}

	public long getUserId()
	{
		return mlngUserId;
	}

	public int hashCode()
	{
		// Hashes the decimal text of the id, so equal ids give equal hashes. For example, 42
		// hashes as "42".hashCode().
		return String.valueOf( mlngUserId ).hashCode();
	}

	public String toString()
	{
		return String.valueOf( mlngUserId );
	}

}
