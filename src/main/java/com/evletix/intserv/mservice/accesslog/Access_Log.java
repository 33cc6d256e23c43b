package com.evletix.intserv.mservice.accesslog;

import java.io.Serializable;
import java.sql.Timestamp;

public class Access_Log implements Serializable{

	private static final long serialVersionUID = 1L;
	public String username ;   //登陆帐户ID
	public String urlpath ;    //登陆路径
	public Timestamp dates ;   //登陆时间         
	
	/**
	 * getDates()
	 * @return the dates
	 */
	public Timestamp getDates() {
		return dates;
	}
	/**
	 * getUrlpath()
	 * @return the urlpath
	 */
	public String getUrlpath() {
		return urlpath;
	}
	/**
	 * getUsername()
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * setDates()
	 * @param dates the dates to set
	 */
	public void setDates(Timestamp dates) {
		this.dates = dates;
	}
	/**
	 * setUrlpath()
	 * @param urlpath the urlpath to set
	 */
	public void setUrlpath(String urlpath) {
		this.urlpath = urlpath;
	}
	/**
	 * setUsername()
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	
}
