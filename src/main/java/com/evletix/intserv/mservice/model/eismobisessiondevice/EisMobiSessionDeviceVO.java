/*
 * Mutable holder for one EIS_MOBI_SESSION_DEVICE row, filled by the DAO's fetch and read by its
 * insert and update methods. The no-argument constructor starts with user id 0 and null strings,
 * and the DAO binds those values as they are if the caller sets nothing.
 */
package com.evletix.intserv.mservice.model.eismobisessiondevice;

import java.io.Serializable;

public class EisMobiSessionDeviceVO
    implements Serializable
{

    public EisMobiSessionDeviceVO()
    {
        mlngUserId = 0L;
        mstrDeviceType = null;
        mstrDeviceCode = null;
        mstrAuthToken = null;
    }

    public String getAuthToken()
    {
        return mstrAuthToken;
    }

    public String getDeviceCode()
    {
        return mstrDeviceCode;
    }

    public String getDeviceType()
    {
        return mstrDeviceType;
    }

    public long getUserId()
    {
        return mlngUserId;
    }

    public void setAuthToken( String authToken )
    {
        mstrAuthToken = authToken;
    }

    public void setDeviceCode( String deviceCode )
    {
        mstrDeviceCode = deviceCode;
    }

    public void setDeviceType( String deviceType )
    {
        mstrDeviceType = deviceType;
    }

    public void setUserId( long userId )
    {
        mlngUserId = userId;
    }

    /**
     * The user id is the row key that store and batchStore match on; the three strings below are
     * the columns those updates overwrite.
     */
    private long mlngUserId;
    private String mstrDeviceType;
    private String mstrDeviceCode;
    private String mstrAuthToken;
}
