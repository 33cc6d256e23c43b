/*
 * Timer task that fills in missing file sizes for app versions. Each run first queries the
 * versions whose file_size is null, joined with their app type, and builds each one's expected
 * package path under the configured root's appDownload directory. It then reads each file's length
 * and writes the sizes back in one batch update. The two steps use separate connections, and both
 * log and swallow their errors, so a failed query hands back an empty or partial map.
 */
package com.evletix.intserv.mservice.instep.version.job;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.db.DBUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class FileSizeTimerTask extends TimerTask {

	private static Logger log = Logger.getLogger(FileSizeTimerTask.class);

	public FileSizeTimerTask() {
		super();
	}
	
	/**
	 * 查询file_size为空的数据
	 * @return 一个以version_id为key，文件真实路径为值的Map
	 */
	public Map<String, String> queryFileSizeNull(){
		// Keyed by version_id, so a repeated id keeps the last path read.
		Map<String, String> map=new HashMap<String, String>();
		log.info("mobile FileSizeTimerTask start ...");
		
		Connection conn=null;
    	PreparedStatement stm=null;
    	ResultSet rs=null;
    	try{
    	 String FILE_PATH_ROOT = Property.getProperty(0, "FILE_PATH_ROOT");
		 String APP_DOWNLOAD_DIR = FILE_PATH_ROOT+"appDownload/";
    		
    		conn=DBUtil.getConnection();
    		
    		    String sql="select t1.app_name,t1.store_path,t.version_id,t.app_type,t.release_code,t.release_time,t.release_notes,t.release_type,t.is_active,t.plist_uri,t.file_size from eis_mobi_version t ," +
               		 		"eis_mobi_app_type t1 where t.app_type = t1.app_type and t.file_size is null";
    		    log.debug(sql);
    		    stm=conn.prepareStatement(sql);
    		    rs=stm.executeQuery();
    		    while(rs.next()){
    		    	String version_id = rs.getString("version_id");
    		    	String app_name = rs.getString("app_name");
    		    	String store_path = rs.getString("store_path");
    		    	String release_code = rs.getString("release_code");
    		    	// A null or non-numeric app_type throws here, which ends the loop in the catch
    		    	// block; the map still holds the rows read before it.
    		    	int app_type = Integer.parseInt(rs.getString("app_type"));
    		    	String filePath = null;
    		    	// Types 7 through 11 inclusive get an .apk path and all others get .ipa. For
    		    	// example, store_path "x/", app_name "demo" and release_code "1.2" give root +
    		    	// "appDownload/x/demo.1.2.apk". store_path is appended as is, so it must end
    		    	// with a separator.
    		    	if(app_type>=7 && app_type<=11){
    		    		filePath=new StringBuilder(APP_DOWNLOAD_DIR).append(store_path).append(app_name).append(".").append(release_code).append(".apk").toString();
    		    	}else{
    		    		filePath=new StringBuilder(APP_DOWNLOAD_DIR).append(store_path).append(app_name).append(".").append(release_code).append(".ipa").toString();    		    		   		    		
    		    	}
    		    	map.put(version_id, filePath);
    		    }
    		  
    	}catch(Exception e){
    		log.error("mobile queryFileSizeIsNull error");
    	
           }finally{
        	   DBUtil.close(rs, stm, conn);
           }
    	return map;
	}
	

	@Override
	public void run() {
		// Query first, then update, on each timer firing.
		updateFileSize(queryFileSizeNull());

	}
	
	/**
	 * 传入Map，从File中获取文件大小并更新数据库
	 * @param map 以version_id为key，文件真实路径为值的Map
	 */
	public void updateFileSize(Map<String, String> map){
		// An empty map returns before any connection is opened.
		if(!(map.size()>0)){
			return;
		}
		if(map==null){
			return;
		}
		log.info("mobile updateFileSize start ...");
		
		Connection conn=null;
    	PreparedStatement stm=null;
    	try{
    		conn=DBUtil.getConnection();

    		    String sql="update eis_mobi_version "+
                 		 "set file_size"+
                 		 "=? where version_id=?";
    		    stm=conn.prepareStatement(sql);
				if(map.size()>0){
					for(Map.Entry<String, String> entry : map.entrySet()){
					String version_id=entry.getKey();
					String filePath=entry.getValue();
					// File.length returns 0 for a missing file, so such a version gets a size of 0
					// rather than staying null.
					long file_size = new File(filePath).length();			
    		        // Stored in thousands of bytes using integer division, so 2,500,999 bytes
    		        // becomes 2500.
    		        stm.setLong(1,file_size/1000);
                    stm.setString(2,version_id);
                    stm.addBatch();
					}
				}
    		    
                log.info(new StringBuilder("mobile updateFileSize sql:").append(sql).toString());
    		    // All rows go in one batch; if it fails, the error is only logged.
    		    stm.executeBatch();
                  		  
    	}catch(Exception e){
    		log.error("mobile updateFileSize Error!!"+e.getMessage());
           }finally{
        	   DBUtil.close( null,stm , conn);
           }
	}

}
