/*
 * Deletes a user's rows from the session module table and from the session module URL table, one
 * table per method. Each delete is keyed only by the user id taken from the given key object. Each
 * call takes its own connection from DBUtil, runs one delete and closes the statement and
 * connection in finally.
 */
package com.evletix.intserv.mservice.auth.user;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModulePK;
import com.evletix.intserv.mservice.model.eismobisessionmoduleurl.EisMobiSessionModuleUrlPK;

import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Static helpers that clear a user's session module and module URL rows.
 */
public class AuthBean {
	
	private static Log log = LogFactory.getLog(AuthBean.class); 


	@SneakyThrows
	public static void removeModule(EisMobiSessionModulePK pk)  {
		Connection conn = DBUtil.getConnection();

		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement("delete from EIS_MOBI_SESSION_MODULE where USER_ID = ? ");
			
			ps.setLong(1, pk.getUserId());
			
			ps.executeUpdate();
		}
		catch (Exception ex) {
			log.error("DAO Remove Error", ex);
			throw ex;
		}
		finally {
			DBUtil.close(null, ps, conn);
		}
	}
	
	@SneakyThrows
	public static void removeUrl(EisMobiSessionModuleUrlPK pk)  {
		Connection conn = DBUtil.getConnection();

		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement("delete from EIS_MOBI_SESSION_MODULE_URL where USER_ID = ? ");
			
			ps.setLong(1, pk.getUserId());
			
			ps.executeUpdate();
		}
		catch (Exception ex) {
			log.error("DAO Remove Error", ex);
			throw ex;
		}
		finally {
			DBUtil.close(null, ps, conn);
		}
	}
	
}
