/*
 * Wraps the TRANSFER_ID long that the DAO uses to find, load and delete rows. Equality compares
 * only that id, and hashCode and toString are derived from its decimal string.
 */
package com.evletix.intserv.mservice.model.eismobitransfer;

import java.io.Serializable;

public class EisMobiTransferPK implements Serializable
{


	private long mlngTransferId;

	public EisMobiTransferPK(long argTransferId)
	{
		this.mlngTransferId = argTransferId;
	}

	public boolean equals(Object obj)
	{
		// The argument must be non-null. Classes must match exactly, so an instance of a subclass
		// never equals a plain key.
		if (!getClass().equals(obj.getClass()))
			return false;

		EisMobiTransferPK other = (EisMobiTransferPK) obj;
		return (mlngTransferId == other.mlngTransferId);
	}


	public long getTransferId()
	{
		return mlngTransferId;
	}

	public int hashCode()
	{
		// Equal ids give equal decimal strings, so hashCode agrees with equals; an id of 42 hashes
		// as "42".hashCode().
		return String.valueOf(mlngTransferId).hashCode();
	}
	public String toString()
	{
		return String.valueOf(mlngTransferId);
	}
}
