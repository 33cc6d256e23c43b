/*
 * Maps rows of the EIS_MOBI_SESSION table to and from session value objects through static
 * methods. Each method takes its own connection from DBUtil, runs one prepared statement and hands
 * everything to DBUtil.close in a finally block. Inserts and updates bind the same sixteen
 * columns, with SESSION_ID first in the insert and last in the update's where clause, so their
 * parameter indexes are shifted by one. Every failure is logged and rethrown unchanged. fetch
 * turns the current result-set row into a value object for load, while the two finders return only
 * a key.
 */
package com.evletix.intserv.mservice.model.eismobisession;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiSessionDAO {

	/**
	 * Shared by every method to log an error before the same exception is rethrown to the caller.
	 */
	private static Log log = LogFactory.getLog(EisMobiSessionDAO.class);

	/**
	 * Inserts every element of the list as one JDBC batch on a single statement, and returns
	 * before taking a connection when the list is null or empty. Elements must be
	 * EisMobiSessionVO, or the cast throws ClassCastException, which is logged and rethrown like
	 * any other failure.
	 */
	public static void batchCreate(List list) throws Exception {
		if (list == null)
			return;
		if (list.size() == 0)
			return;

		// Taken outside the try, so if getConnection throws, this method logs nothing and closes
		// nothing.
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;

		try {

			// The column order here fixes the parameter indexes below: SESSION_ID is 1 and
			// BEAT_TIME is 16.
			ps = conn.prepareStatement(
					"insert into EIS_MOBI_SESSION (SESSION_ID,USER_ID,USER_NAME,DEVICE_TYPE,DEVICE_ID,APP_TYPE,RELEASE_CODE,CREATE_TIME,MOBILE_TOKEN,AUTH_TOKEN,RAND_SEED,LATEST_SID,LATEST_IP,LATEST_TIME,ACCESS_TIME,BEAT_TIME) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			// Each pass binds all sixteen parameters and queues them with addBatch, so the batch
			// order follows the list order.
			for (int i = 0; i < list.size(); i++) {
				EisMobiSessionVO vo = (EisMobiSessionVO) list.get(i);
				ps.setLong(1, vo.getSessionId());
				ps.setBigDecimal(2, vo.getUserId());
				ps.setString(3, vo.getUserName());
				ps.setBigDecimal(4, vo.getDeviceType());
				ps.setString(5, vo.getDeviceId());
				ps.setBigDecimal(6, vo.getAppType());
				ps.setString(7, vo.getReleaseCode());
				ps.setTimestamp(8, vo.getCreateTime());
				ps.setString(9, vo.getMobileToken());
				ps.setString(10, vo.getAuthToken());
				ps.setBigDecimal(11, vo.getRandSeed());
				ps.setString(12, vo.getLatestSid());
				ps.setString(13, vo.getLatestIp());
				ps.setTimestamp(14, vo.getLatestTime());
				ps.setTimestamp(15, vo.getAccessTime());
				ps.setTimestamp(16, vo.getBeatTime());
				ps.addBatch();
			}

			// Holds one update count per queued row in list order, which is why result[i] can be
			// matched to list.get(i) when building the error message.
			int[] result = ps.executeBatch();

			for (int i = 0; i < result.length; i++) {
				// not found
				int numOfRows = result[i];

				// 1 means one row was written, and SUCCESS_NO_INFO is what some
				// drivers report for a successful entry. Any other count throws, naming the first
				// such element. By then the whole batch has already been sent.
				if (numOfRows != 1 && numOfRows != Statement.SUCCESS_NO_INFO) {
					EisMobiSessionVO vo = (EisMobiSessionVO) list.get(i);
					String msg = "DAOBatchCreate: EisMobiSessionDAO("
							+ vo.toString() + ") not found";
					throw new Exception(msg);
				}
			}

		} catch (Exception e) {
			// Reached both by driver errors and by the count check's own exception, and the
			// original exception is rethrown so callers see its real type.
			log.error("DAO Batch Create Error", e);
			throw e;

		}

		finally {
			// Runs whether the batch succeeded or threw. No result set is passed because inserts
			// produce none, and ps is still null here if prepareStatement itself failed.
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Updates each list element by its SESSION_ID in one batch, with the same early returns and
	 * count rule as batchCreate. A session id that matches no row reports a count of 0. For
	 * example, three VOs whose second id is missing give counts [1,0,1], and the exception names
	 * the second VO after the whole batch has run.
	 */
	public static void batchStore(List list) throws Exception {
		if (list == null)
			return;
		if (list.size() == 0)
			return;

		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;

		try {

			// Every column, CREATE_TIME included, is overwritten from the VO, so a field left
			// unset in the VO replaces the stored value.
			ps = conn.prepareStatement(
					"update EIS_MOBI_SESSION set USER_ID = ? ,USER_NAME = ? ,DEVICE_TYPE = ? ,DEVICE_ID = ? ,APP_TYPE = ? ,RELEASE_CODE = ? ,CREATE_TIME = ? ,MOBILE_TOKEN = ? ,AUTH_TOKEN = ? ,RAND_SEED = ? ,LATEST_SID = ? ,LATEST_IP = ? ,LATEST_TIME = ? ,ACCESS_TIME = ? ,BEAT_TIME = ?  where SESSION_ID = ? ");

			for (int i = 0; i < list.size(); i++) {
				EisMobiSessionVO vo = (EisMobiSessionVO) list.get(i);
				ps.setBigDecimal(1, vo.getUserId());
				ps.setString(2, vo.getUserName());
				ps.setBigDecimal(3, vo.getDeviceType());
				ps.setString(4, vo.getDeviceId());
				ps.setBigDecimal(5, vo.getAppType());
				ps.setString(6, vo.getReleaseCode());
				ps.setTimestamp(7, vo.getCreateTime());
				ps.setString(8, vo.getMobileToken());
				ps.setString(9, vo.getAuthToken());
				ps.setBigDecimal(10, vo.getRandSeed());
				ps.setString(11, vo.getLatestSid());
				ps.setString(12, vo.getLatestIp());
				ps.setTimestamp(13, vo.getLatestTime());
				ps.setTimestamp(14, vo.getAccessTime());
				ps.setTimestamp(15, vo.getBeatTime());
				// The key is bound last because it fills the where clause placeholder.
				ps.setLong(16, vo.getSessionId());
				ps.addBatch();
			}

			int[] result = ps.executeBatch();

			for (int i = 0; i < result.length; i++) {
				// not found
				int numOfRows = result[i];

				// Accepts 1 or SUCCESS_NO_INFO, as in batchCreate. A count of 0, meaning no row
				// has that id, throws.
				if (numOfRows != 1 && numOfRows != Statement.SUCCESS_NO_INFO) {
					EisMobiSessionVO vo = (EisMobiSessionVO) list.get(i);
					String msg = "DAOBatchStore: EisMobiSessionDAO("
							+ vo.toString() + ") not found";
					throw new Exception(msg);
				}
			}

		} catch (Exception e) {
			log.error("DAO Batch Store Error", e);
			throw e;

		}

		finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Inserts one row and returns a key built from the VO's own session id. The insert supplies
	 * SESSION_ID from the caller, so an unset VO inserts id 0.
	 */
	public static EisMobiSessionPK create(EisMobiSessionVO vo) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;

		try {

			ps = conn.prepareStatement(
					"insert into EIS_MOBI_SESSION (SESSION_ID,USER_ID,USER_NAME,DEVICE_TYPE,DEVICE_ID,APP_TYPE,RELEASE_CODE,CREATE_TIME,MOBILE_TOKEN,AUTH_TOKEN,RAND_SEED,LATEST_SID,LATEST_IP,LATEST_TIME,ACCESS_TIME,BEAT_TIME) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ps.setLong(1, vo.getSessionId());
			ps.setBigDecimal(2, vo.getUserId());
			ps.setString(3, vo.getUserName());
			ps.setBigDecimal(4, vo.getDeviceType());
			ps.setString(5, vo.getDeviceId());
			ps.setBigDecimal(6, vo.getAppType());
			ps.setString(7, vo.getReleaseCode());
			ps.setTimestamp(8, vo.getCreateTime());
			ps.setString(9, vo.getMobileToken());
			ps.setString(10, vo.getAuthToken());
			ps.setBigDecimal(11, vo.getRandSeed());
			ps.setString(12, vo.getLatestSid());
			ps.setString(13, vo.getLatestIp());
			ps.setTimestamp(14, vo.getLatestTime());
			ps.setTimestamp(15, vo.getAccessTime());
			ps.setTimestamp(16, vo.getBeatTime());

			// Any update count other than exactly one row is treated as a failure and goes through
			// the same log-and-rethrow path.
			if (ps.executeUpdate() != 1) {
				// not found
				String msg = "DAOCreate: EisMobiSessionDAO(" + vo.toString()
						+ ") not found";
				throw new Exception(msg);
			}

			return new EisMobiSessionPK(vo.getSessionId());

		} catch (Exception e) {
			log.error("DAO Create Error", e);
			throw e;

		}

		finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Builds a VO from the row the result set already points at, reading columns by name. It never
	 * calls next, so the caller must position the cursor first. A NULL SESSION_ID reads as 0
	 * through getLong, while the other columns come back as null. Every field is overwritten, so
	 * the VO's construction-time defaults for create and access time never survive. An
	 * SQLException here is not logged; it propagates to the caller.
	 */
	public static EisMobiSessionVO fetch(ResultSet rs) throws SQLException {
		EisMobiSessionVO vo = new EisMobiSessionVO();

		vo.setSessionId(rs.getLong("SESSION_ID"));

		vo.setUserId(rs.getBigDecimal("USER_ID"));

		vo.setUserName(rs.getString("USER_NAME"));

		vo.setDeviceType(rs.getBigDecimal("DEVICE_TYPE"));

		vo.setDeviceId(rs.getString("DEVICE_ID"));

		vo.setAppType(rs.getBigDecimal("APP_TYPE"));

		vo.setReleaseCode(rs.getString("RELEASE_CODE"));

		vo.setCreateTime(rs.getTimestamp("CREATE_TIME"));

		vo.setMobileToken(rs.getString("MOBILE_TOKEN"));

		vo.setAuthToken(rs.getString("AUTH_TOKEN"));

		vo.setRandSeed(rs.getBigDecimal("RAND_SEED"));

		vo.setLatestSid(rs.getString("LATEST_SID"));

		vo.setLatestIp(rs.getString("LATEST_IP"));

		vo.setLatestTime(rs.getTimestamp("LATEST_TIME"));

		vo.setAccessTime(rs.getTimestamp("ACCESS_TIME"));

		vo.setBeatTime(rs.getTimestamp("BEAT_TIME"));

		return vo;
	}

	/**
	 * Looks up the session id for a mobile token and wraps it in a key. If several rows share the
	 * token, only the first one returned is used, and the query has no order by to fix which one
	 * that is. SQL equality never matches NULL, so a null token ends in the not-found exception.
	 */
	public static EisMobiSessionPK findByMobileToken(String strMobileToken)
			throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conn
					.prepareStatement("select SESSION_ID from EIS_MOBI_SESSION where MOBILE_TOKEN=? ");
			ps.setString(1, strMobileToken);
			rs = ps.executeQuery();

			if (!rs.next()) {
				// not found
				String msg = "DAOFindByMobileToken: EisMobiSessionVO("
						+ strMobileToken + ") not found";
				throw new Exception(msg);
			}

			return new EisMobiSessionPK(rs.getLong("SESSION_ID"));
		} catch (Exception e) {
			log.error("DAO findByPrimaryKey Error", e);
			throw e;
		} finally {
			DBUtil.close(rs, ps, conn);
		}
	}

	/**
	 * Only checks that a row with this key exists, and returns the same pk object that was passed
	 * in. A null pk fails at getSessionId, and that exception is logged and rethrown.
	 */
	public static EisMobiSessionPK findByPrimaryKey(EisMobiSessionPK pk)
			throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conn
					.prepareStatement("select SESSION_ID from EIS_MOBI_SESSION where SESSION_ID = ? ");
			ps.setLong(1, pk.getSessionId());
			rs = ps.executeQuery();

			if (!rs.next()) {
				// not found
				String msg = "DAOFindByPrimaryKey: EisMobiSessionDAO("
						+ pk.toString() + ") not found";
				throw new Exception(msg);
			}

			return pk;
		} catch (Exception e) {
			log.error("DAO findByPrimaryKey Error", e);
			throw e;
		} finally {
			DBUtil.close(rs, ps, conn);
		}
	}

	/**
	 * Reads the whole row for the key and maps it through fetch. fetch reads columns by name, so
	 * select * works whatever the table's column order is. A missing row throws.
	 */
	public static EisMobiSessionVO load(EisMobiSessionPK pk) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conn
					.prepareStatement("select * from EIS_MOBI_SESSION where SESSION_ID = ? ");
			ps.setLong(1, pk.getSessionId());
			rs = ps.executeQuery();

			if (!rs.next()) {
				// not found
				String msg = "DAOLoad: EisMobiSessionDAO(" + pk.toString()
						+ ") not found";
				throw new Exception(msg);
			}

			return fetch(rs);
		} catch (Exception e) {
			log.error("DAO Load Error", e);
			throw e;
		} finally {
			DBUtil.close(rs, ps, conn);
		}
	}

	/**
	 * Deletes by key and throws when the count is not 1, so removing a session that is already
	 * gone fails instead of passing silently.
	 */
	public static void remove(EisMobiSessionPK pk) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;

		try {
			ps = conn
					.prepareStatement("delete from EIS_MOBI_SESSION where SESSION_ID = ? ");
			ps.setLong(1, pk.getSessionId());

			if (ps.executeUpdate() != 1) {
				// not found
				String msg = "DAORemove: EisMobiSessionDAO(" + pk.toString()
						+ ") not found";
				throw new Exception(msg);
			}
		} catch (Exception e) {
			log.error("DAO Remove Error", e);
			throw e;

		}

		finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Single-row form of batchStore with the same binding order. Every column is rewritten, and an
	 * id with no row gives a count of 0 and an exception.
	 */
	public static void store(EisMobiSessionVO vo) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;

		try {

			ps = conn
					.prepareStatement("update EIS_MOBI_SESSION set USER_ID = ? ,USER_NAME = ? ,DEVICE_TYPE = ? ,DEVICE_ID = ? ,APP_TYPE = ? ,RELEASE_CODE = ? ,CREATE_TIME = ? ,MOBILE_TOKEN = ? ,AUTH_TOKEN = ? ,RAND_SEED = ? ,LATEST_SID = ? ,LATEST_IP = ? ,LATEST_TIME = ? ,ACCESS_TIME = ? ,BEAT_TIME = ?  where SESSION_ID = ? ");
			ps.setBigDecimal(1, vo.getUserId());
			ps.setString(2, vo.getUserName());
			ps.setBigDecimal(3, vo.getDeviceType());
			ps.setString(4, vo.getDeviceId());
			ps.setBigDecimal(5, vo.getAppType());
			ps.setString(6, vo.getReleaseCode());
			ps.setTimestamp(7, vo.getCreateTime());
			ps.setString(8, vo.getMobileToken());
			ps.setString(9, vo.getAuthToken());
			ps.setBigDecimal(10, vo.getRandSeed());
			ps.setString(11, vo.getLatestSid());
			ps.setString(12, vo.getLatestIp());
			ps.setTimestamp(13, vo.getLatestTime());
			ps.setTimestamp(14, vo.getAccessTime());
			ps.setTimestamp(15, vo.getBeatTime());
			ps.setLong(16, vo.getSessionId());

			if (ps.executeUpdate() != 1) {
				// not found
				String msg = "DAOStore: EisMobiSessionDAO(" + vo.toString()
						+ ") not found";
				throw new Exception(msg);
			}

		} catch (Exception e) {
			log.error("DAO Store Error", e);
			throw e;

		}

		finally {
			DBUtil.close(null, ps, conn);
		}
	}
}
