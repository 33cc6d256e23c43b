/*
 * Buffers web access records in memory and writes them to the database in batches. Each addvalue
 * call appends a timestamped record. Once the buffer reaches COUNT, insertData hands the whole
 * buffer to a new Access_logThread and starts it.
 */
package com.evletix.intserv.mservice.accesslog;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Access_LogDao{
	/**
	 * This is the flush threshold. With 50, the 50th buffered record triggers a write, because
	 * isTime2DataBase tests size >= COUNT.
	 */
	public static long COUNT = 50;// 累计达到该条数时存到数据库中
	public  static List<Access_Log> recordlist = new ArrayList<Access_Log>();
	private static Log log = LogFactory.getLog(Access_LogDao.class);
	
	public static synchronized void addvalue(String userName,String path)
	{
		Access_Log access = new Access_Log();
		access.setUsername(userName);
		access.setUrlpath(path);
		access.setDates(new Timestamp(new Date().getTime()));
		log.info("mobile addvalue==userName:"+userName+" path:"+path);
		recordlist.add(access);
		if(isTime2DataBase()){
			insertData();
		}
	}
	
	public static void insertData(){
		// The old list goes to the writer thread and a new empty list replaces it. Later adds then
		// go to the new list while the thread reads the old one.
		List<Access_Log> records = recordlist;
		log.info("mobile insertData:"+recordlist.size());
		recordlist = new ArrayList();
		Access_logThread t = new Access_logThread(records);
		t.start();
	}
	
	/**
	 * 判断是否满足存入数据库
	 * 
	 * @return
	 */
	public static boolean isTime2DataBase() {
		log.info("mobile isTime2DataBase:"+recordlist.size());
		if (recordlist.size() >= COUNT) {
			return true;
		}
		return false;
	}
}
