/*
 * Answers two questions from the eis_mobi_version table: which active version of an app and
 * release type is newest, and whether a given release code is active. Each method opens its own
 * connection, logs its arguments on failure, rethrows, and closes resources in finally.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.model.eismobiversion.EisMobiVersionDAO;
import com.evletix.intserv.mservice.model.eismobiversion.EisMobiVersionVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class VersionAtom {
	private static Log log = LogFactory.getLog(VersionAtom.class);
	
	//最新的有效版本
	public static EisMobiVersionVO getLastVersion(int appType,String releaseCode,int releaseType) throws SQLException {
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			conn=DBUtil.getConnection();
			
			//按发布时间倒序查询有效版本
			String SQL="select * from eis_mobi_version where app_type=? and release_type=? and is_active=1 order by release_time desc";
			ps=conn.prepareStatement(SQL);
			ps.setInt(1,appType);
			ps.setInt(2,releaseType);
			rs=ps.executeQuery();
			if (rs.next()) {
				return EisMobiVersionDAO.fetch(rs);
			}else
				return null;
		}catch (Exception e) {
			log.error(appType+","+releaseCode+","+releaseType);
			throw e;
		}finally {
			DBUtil.close(rs,ps,conn);
		}
	}

	//release是否处于有效状态中
	public static boolean isActive(int appType,String releaseCode,int releaseType) throws Exception {
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			conn=DBUtil.getConnection();
			
			//先判断release是否存在
			String SQL="select is_active from eis_mobi_version where app_type=? and release_code=? and release_type=?";
			ps=conn.prepareStatement(SQL);
			ps.setInt(1,appType);
			ps.setString(2,releaseCode);
			ps.setInt(3,releaseType);
			rs=ps.executeQuery();
			if (rs.next()) {
				if (rs.getInt("is_active")==1)
					return true;
				else
					return false;
			}else
				throw new Exception("cannot found release.");
		}catch (Exception e) {
			log.error(appType+","+releaseCode+","+releaseType);
			throw e;
		}finally {
			DBUtil.close(rs,ps,conn);
		}
	}
}
