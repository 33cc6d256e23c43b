/*
 * Writes mobile access records into eis_mobi_access_log: access stores one URL per call,
 * batchAccess stores a list of URLs in one JDBC batch, and each call runs inside its own user
 * transaction. Both copy the same six user and device fields from the MobileSession, while the row
 * id comes from a database sequence and the access time from the database clock. On any failure
 * they roll back, log the SQL with the session fields, and rethrow the original exception.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Trans;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import javax.transaction.UserTransaction;

import lombok.SneakyThrows;

public class AccessLogAtom {
	
	private static Log log = LogFactory.getLog(AccessLogAtom.class);	

	@SneakyThrows
	public static void access(MobileSession session, String accessUrl) {
		// Rollback failures, including a null ut when no transaction was obtained, are swallowed
		// so the original exception is the one rethrown.
		UserTransaction ut = null;
		String sql = null;
		try {
			ut = Trans.getUserTransaction();
			ut.begin();
			
			String INS = "insert into eis_mobi_access_log("
					+ "access_id,user_id,user_name,device_type,device_id,app_type,release_code,access_time,access_url) "
					+ " values("
					+ "seis_mobi_access_log__id.nextval,?,?,?,?,?,?,sysdate,?"
					+ ")";
			sql = INS;
			// Values bind in placeholder order: user id, user name, device type, device id, app
			// type, release code, URL; a null session fails here with NullPointerException.
			DBUtilExt.update(INS, new Object[] {
					session.getUserId(),
					session.getUserName(),
					session.getDeviceType(),
					session.getDeviceId(),
					session.getAppType(),
					session.getReleaseCode(),
					accessUrl
			});

			ut.commit();

		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e2) {
			}
			if (session != null) {
				log.error(
						new StringBuilder(String.valueOf(sql)).append(";")
								.append(session.getUserId())
								.append(",")
								.append(session.getDeviceType())
								.append(",")
								.append(session.getDeviceId())
								.append(",")
								.append(session.getAppType())
								.append(",")
								.append(session.getReleaseCode())
									.append(",")
									.append(accessUrl)
								.toString(), e);
			} else {
				log.error(sql, e);
			}
			throw e;
		}
	}
	
	@SneakyThrows
	public static void batchAccess(MobileSession session, List<String> urls) {
		// A null list does nothing; an empty list still begins and commits a transaction around an
		// empty batch.
		if (urls == null) {
			return;
		}
		UserTransaction ut = null;
		String sql = null;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			ut = Trans.getUserTransaction();
			ut.begin();
			
			conn = DBUtil.getConnection();
			String INS = "insert into eis_mobi_access_log("
					+ "access_id,user_id,user_name,device_type,device_id,app_type,release_code,access_time,access_url) "
					+ " values("
					+ "seis_mobi_access_log__id.nextval,?,?,?,?,?,?,sysdate,?"
					+ ")";
			sql = INS;
			ps = conn.prepareStatement(INS);
			// The six session columns bind once and addBatch captures the current values, so only
			// parameter 7 changes per row. Example: urls [a, b] gives two rows with identical user
			// and device fields and URLs a and b.
			ps.setString(1, session.getUserId());
			ps.setString(2, session.getUserName());
			ps.setInt(3, session.getDeviceType());
			ps.setString(4, session.getDeviceId());
			ps.setInt(5, session.getAppType());
			ps.setString(6, session.getReleaseCode());
			for (int i=0; i<urls.size(); i++) {
				ps.setString(7, urls.get(i));
				ps.addBatch();
			}
			ps.executeBatch();
			
			ut.commit();

		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e2) {
			}
			if (session != null) {
				log.error(
						new StringBuilder(String.valueOf(sql)).append(";")
								.append(session.getUserId())
								.append(",")
								.append(session.getDeviceType())
								.append(",")
								.append(session.getDeviceId())
								.append(",")
								.append(session.getAppType())
								.append(",")
								.append(session.getReleaseCode())
									.append("\n")
									.append(urls.toString())
								.toString(), e);
			} else {
				log.error(sql, e);
			}
			throw e;
		} finally {
			DBUtil.close(null, ps, conn);
		}
	}

}
