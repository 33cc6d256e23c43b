package com.evletix.intserv.mservice.model.eismobisessioninfo;

import java.io.Serializable;

/**
 * <p>Title: com.evletix.intserv.mservice.model.eismobisessioninfo</p>
 * <p>Description:
 * 变量位置：
 * 1.定义
 * 2.构造方法
 * 3.hashCode方法
 * 4.toString方法</p>
 */

public class EisMobiSessionInfoPK implements Serializable {
    private long mlngUserId    ;

    /**
     * 主键构造方法
     *
     */
    public EisMobiSessionInfoPK(  long lngUserId){
        mlngUserId = lngUserId;

    }

    /**
     * check if the primaryKeys are the same
     * @param  anotherPK
     * @return boolean
     **/
    public boolean equals(Object anotherPK) {
        // Compares exact runtime classes, so an instance of a subclass is never equal to this key.
        if (anotherPK == null || !this.getClass().equals(anotherPK.getClass()))
            return false;
        EisMobiSessionInfoPK _primaryKey = (EisMobiSessionInfoPK)anotherPK;
        if (mlngUserId != _primaryKey.mlngUserId)
            return false;
        return true;
    }

    /**
     * Get the userId
     *
     *
     * @return long
     */
    public long  getUserId() {
        return mlngUserId ;
    }

    /**
     * An override of the method of hashCode()
     *
     **/
    public int hashCode()
    {
        // Hashes the decimal text of the id. Equal ids give equal text, so this stays consistent
        // with equals().
        return String.valueOf(mlngUserId).hashCode();
    }

    /**
     * An override of the method of toString()
     * @return String
     **/
    public String toString(){
        // Plain number with no labels; the DAO puts it into its not-found messages.
        return String.valueOf(mlngUserId);
    }

}
