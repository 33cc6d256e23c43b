package com.evletix.intserv.PrisonService.shared.sqlite;

import android.database.Cursor;

/**
 * 接口--实现此接口的类可动态的根据游标中当前的属性创建自身对象
 */
public interface TableProperty {
    /**
     * 动态的根据游标中当前的属性创建自身对象
     *
     * @param cursor
     */
    Object getObjectByCursor(Cursor cursor);
}
