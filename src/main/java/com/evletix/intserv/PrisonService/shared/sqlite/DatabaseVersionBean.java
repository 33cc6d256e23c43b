/*
 * Holds one schema upgrade step: a version number and the SQL that brings the database to that
 * version, serializable for storage or transfer.
 */
package com.evletix.intserv.PrisonService.shared.sqlite;

import java.io.Serializable;

/**
 * 数据库升级 Bean 类
 *
 */
public class DatabaseVersionBean implements Serializable {

	private static final long serialVersionUID = 8192963775804519698L;
	
	private int versionNum;		// 更新版本号
	private String sql;			// 版本更新SQL语句
	
	public String getSql() {
		return sql;
	}
	
	public int getVersionNum() {
		return versionNum;
	}
	
	public void setSql(String sql) {
		this.sql = sql;
	}
	
	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}
	
}
