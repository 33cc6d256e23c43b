/*
 * Records one app download: it inserts a row into the download table, with a sequence-generated id
 * and the database time, and then adds one to the download count of the matching app type, using
 * the same connection for both. Exceptions are logged at info level and not rethrown.
 */
package com.evletix.intserv.mservice.instep.version.download;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class DownloadAppBean {
	
	private static Log log=LogFactory.getLog(DownloadAppBean.class);
	
	public static void insertDownloadRecord(String s_load_source, String s_version_id, String s_app_type, String s_ip_address){
		Connection conn=null;
    	PreparedStatement stm=null;
    	try{    	 
    		conn=DBUtil.getConnection();
     	
    		String sql="insert into EIS_MOBI_DOWNLOAD_INFO (LOAD_ID," +
    				"LOAD_SOURCE," +
    				"VERSION_ID," +
    				"APP_TYPE," +
    				"LOAD_TIME," +
    				"IP_ADDRESS) values(SEIS_MOBI_DOWNLOAD__ID.NEXTVAL, ? , ? ,?, sysdate, ? )";    	
    	
    		
    		stm=conn.prepareStatement(sql);
        	stm.setString(1,s_load_source);
        	stm.setString(2,s_version_id);
        	stm.setString(3,s_app_type);
        	stm.setString(4,s_ip_address);        	
    		stm.executeUpdate();    	
    		
    		// The statement variable is reused for the update, so the first statement must be
    		// closed here; the finally block closes only the last one.
    		stm.close();
    		//UPDATE app type load count
    		sql=" update EIS_MOBI_APP_TYPE  set load_count=load_count+1 where app_type=?";   	
    		
    		stm=conn.prepareStatement(sql);
    		// If no app type row matches, the update changes zero rows and raises no error.
    		stm.setString(1,s_app_type);    		
    		stm.executeUpdate();    	
    		//end of update    		
    		
    	}catch(Exception e){
    		log.info("mobile insertDownloadRecord Error"+e.getMessage());
           }finally{
        	   DBUtil.close(null, stm, conn);
           }
    	}

}
