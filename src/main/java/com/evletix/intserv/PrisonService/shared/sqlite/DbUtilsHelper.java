/*
 * Fills objects from cursor rows by reflection, keeps one lazily created DbUtils instance for the
 * app's SQLite file, and replaces nulls with empty strings in argument arrays and lists.
 * cursorToPOJO matches each declared field to a column named by its @Column annotation or, lacking
 * one, by the field name.
 */
package com.evletix.intserv.PrisonService.shared.sqlite;

import android.database.Cursor;

import com.evletix.intserv.PrisonService.base.BaseApplication;
import com.evletix.intserv.PrisonService.sys.SysConstants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class DbUtilsHelper {

	/**
	 * Created on the first getDBUtils call and reused afterwards.
	 */
	private static DbUtils dbUtils;

	@SuppressWarnings("unchecked")
	public static <T> T cursorToPOJO(final Cursor cursor, final Class<T> clazz) {
		T t = null;
		try {
			// Needs an accessible no-argument constructor; if instantiation fails, the exception
			// is logged and null is returned.
			t = clazz.newInstance();

			for (Field field : clazz.getDeclaredFields()) {
				Class<?> fieldType = field.getType();
				Column column = field.getAnnotation(Column.class);
				String columnName = column != null ? column.column() : field.getName();
				// Returns -1 for a column absent from the cursor, so that field keeps its default
				// value.
				int columnIndex = cursor.getColumnIndex(columnName);

				if (columnIndex >= 0) {
					field.setAccessible(true);
					// Fields of any type not listed here, such as boolean or Date, are left unset,
					// and a failure partway leaves a partly filled object.
					if (fieldType.equals(String.class)) {
						field.set(t, cursor.getString(columnIndex));

					} else if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
						field.set(t, cursor.getInt(columnIndex));

					} else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
						field.set(t, cursor.getLong(columnIndex));

					} else if (fieldType.equals(short.class) || fieldType.equals(Short.class)) {
						field.set(t, cursor.getShort(columnIndex));

					} else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
						field.set(t, cursor.getFloat(columnIndex));

					} else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
						field.set(t, cursor.getDouble(columnIndex));
					}
				}
			}

		} catch (Exception ex) {
			LogUtils.e("Class == " + clazz.getName() + "  Message == " + ex.getMessage());
		}

		return t;
	}

	public static DbUtils getDBUtils() {
		if (dbUtils == null) {
			// The directory and file name come from SysConstants and the context from
			// BaseApplication, so the application must be initialised before the first call.
			dbUtils = DbUtils.create(BaseApplication.getInstance(), SysConstants.getSQLiteDirFile().getAbsolutePath(),
					SysConstants.SQLiteFileName);
		}

		return dbUtils;
	}

	/**
	 * Changes the given array in place and returns that same array, so it can be used inline as a
	 * bind-argument list.
	 */
	public static String[] replaceArgsNullToEmpty(String... args) {
		if (args != null && args.length > 0) {
			for (int i = 0, length = args.length; i < length; i++) {
				if (args[i] == null) {
					args[i] = "";
				}
			}
		}

		return args;
	}

	public static void replaceListNullToEmpty(@SuppressWarnings("rawtypes") List list) {
		if (list == null) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) {
				// Only null elements are replaced; on a list that cannot be modified, set throws.
				list.set(i, "");
			}
		}
	}

}
