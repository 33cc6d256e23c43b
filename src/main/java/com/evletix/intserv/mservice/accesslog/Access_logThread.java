/*
 * Writes one batch of access records to the database on its own thread. run gets a connection and
 * adds one insert per record. It then executes them together and closes the statement and
 * connection at the end.
 */
package com.evletix.intserv.mservice.accesslog;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class Access_logThread extends Thread{

	private List records ;
	private static Log log = LogFactory.getLog(Access_logThread.class);
	
	public Access_logThread(List records)
	{
		this.records = records;
	}

	@Override
	public void run() {
	    log.info("mobile Access_logThread run:");
		Connection conn = null;
		PreparedStatement st = null;
		try{
			conn = DBUtil.getConnection();
			// The insert gives no column list, so values bind by table column order: a
			// sequence-generated id, then username, urlpath and timestamp.
			st = conn
					.prepareStatement("INSERT INTO EIS_MOBI_SESSION_ACCESS_LOG VALUES (EIS_MOBI_SESSION_ACCESS__ID.NEXTVAL,?,?,?)");
			 for(int i=0;i<records.size();i++){
				Access_Log record = (Access_Log) records.get(i);
					
				st.setString(1, record.getUsername());
				st.setString(2, record.getUrlpath());
				st.setTimestamp(3,record.getDates());
				st.addBatch();
			}
			 st.executeBatch();
		}catch (Exception e) {
			e.printStackTrace();
			log.info("mobile run Exception:"+e.getStackTrace());
		}finally {
			// This runs whether or not the batch succeeded. st or conn may still be null if
			// getting the connection or preparing the statement failed.
			DBUtil.close(null,st, conn);
		}
	
	}
	
	
}
