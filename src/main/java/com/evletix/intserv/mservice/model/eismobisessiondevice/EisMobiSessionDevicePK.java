/*
 * Key wrapping a user id, passed to the DAO's lookup, load and remove methods. Equality requires
 * the exact same class and id. hashCode hashes the decimal string, so an id of 42 hashes as
 * "42".hashCode() and equal ids hash alike; toString gives that string for DAO error messages.
 */
package com.evletix.intserv.mservice.model.eismobisessiondevice;

import java.io.Serializable;

public class EisMobiSessionDevicePK
    implements Serializable
{

    public EisMobiSessionDevicePK(long userId)
    {
        mlngUserId = userId;
    }

    public boolean equals( Object o )
    {
        if( o == null || !getClass().equals(o.getClass()))
        {
            return false;
        } else
        {
            return mlngUserId == ((EisMobiSessionDevicePK)o).mlngUserId;
        }
    }

    public long getUserId()
    {
        return mlngUserId;
    }

    public int hashCode()
    {
        return String.valueOf(mlngUserId).hashCode();
    }

    public String toString()
    {
        return String.valueOf(mlngUserId);
    }

    private long mlngUserId;
}
