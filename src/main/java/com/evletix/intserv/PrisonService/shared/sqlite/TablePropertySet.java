/*
 * Lets a row object fill its own fields from the cursor's current row.
 */
package com.evletix.intserv.PrisonService.shared.sqlite;

import android.database.Cursor;

public interface TablePropertySet {
    /**
     * 动态的根据游标中当前的属性赋值给自身属性
     *
     * @param cursor
     */
    void setTableProperty(Cursor cursor);
}
