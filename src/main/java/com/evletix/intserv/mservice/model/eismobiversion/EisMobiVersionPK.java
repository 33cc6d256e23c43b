/*
 * Wraps the numeric VERSION_ID as a serializable key with no setter; the DAO takes it for lookups
 * and deletes and returns it from create.
 */
package com.evletix.intserv.mservice.model.eismobiversion;

import java.io.Serializable;

public class EisMobiVersionPK implements Serializable {

    private long mlngVersionId;

    public EisMobiVersionPK(long mlngVersionId) {
        this.mlngVersionId = mlngVersionId;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain key, then
     * compares the ids numerically.
     */
    public boolean equals(Object o) {
        if (o == null || !this.getClass().equals(o.getClass())) {
            return false;
        }
        return (this.mlngVersionId == (((EisMobiVersionPK)o).mlngVersionId));
    }

    public long getVersionId() {
        return this.mlngVersionId;
    }

    /**
     * Hashes the decimal text of the id, for example 42 hashes as "42".hashCode(), which stays
     * consistent with equals.
     */
    public int hashCode() {
        return String.valueOf(this.mlngVersionId).hashCode();
    }

    public String toString() {
        return String.valueOf(this.mlngVersionId);
    }

}
