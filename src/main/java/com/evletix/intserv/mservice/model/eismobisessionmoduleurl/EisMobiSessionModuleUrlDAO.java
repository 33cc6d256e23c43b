/*
 * Maps rows of the EIS_MOBI_SESSION_MODULE_URL table, keyed by USER_ID with one URL column, to and
 * from value objects through static JDBC methods. Each method takes its own connection from
 * DBUtil, runs one prepared statement, logs and rethrows any exception, and closes what it opened
 * in finally. Writes come one at a time (create, store) or as one JDBC batch per list
 * (batchCreate, batchStore). Reads go through findByPrimaryKey or load, and load passes the
 * current row to fetch. Calls share no state beyond the static logger.
 */
package com.evletix.intserv.mservice.model.eismobisessionmoduleurl;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class EisMobiSessionModuleUrlDAO {
	/**
	 * Used only to record an error just before it is rethrown.
	 */
	private static Log log = LogFactory.getLog(EisMobiSessionModuleUrlDAO.class);

	/**
	 * Lombok's SneakyThrows lets the checked exceptions rethrown in the catch block leave this
	 * method, which declares no throws clause.
	 */
	@SneakyThrows
	public static void batchCreate(List voList) {
		// A null or empty list returns before any connection is taken, so nothing is opened or
		// executed.
		if (voList == null)
			return;
		if (voList.size() == 0)
			return;

		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		int[] updateResults = null;
		try {
			pstmt = conn.prepareStatement("insert into EIS_MOBI_SESSION_MODULE_URL " +
				"(USER_ID,URL) " +
				"values(?,?)");

			for (int i = 0; i < voList.size(); i += 1) {
				// Each element is cast to the value object type; any other element type fails with
				// ClassCastException, which is logged and rethrown like a SQL error.
				EisMobiSessionModuleUrlVO thisVO = (EisMobiSessionModuleUrlVO) voList.get(i);

				pstmt.setLong(1, thisVO.getUserId());
				pstmt.setString(2, thisVO.getUrl());

				pstmt.addBatch();
			}

			// The driver returns one count per added row in list order, so result index i belongs
			// to voList element i.
			updateResults = pstmt.executeBatch();

			// every batched row must report one affected row or "no info"
			for (int i = 0; i < updateResults.length; i += 1) {
				if (updateResults[i] != PreparedStatement.SUCCESS_NO_INFO
					&& updateResults[i] != 1) {
					throw new Exception("DAOBatchCreate: EisMobiSessionModuleUrlDAO(" +
						((EisMobiSessionModuleUrlVO) voList.get(i)).toString() +
						") not found");
				}
			}
		} catch (Exception sqle) {
			log.error("DAO Batch Create Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(null, pstmt, conn);
		}
	}

	/**
	 * Works like batchCreate but updates URL by USER_ID. A list element whose USER_ID matches no
	 * row reports 0, and one that matches several rows reports more than 1; either case raises the
	 * exception.
	 */
	public static void batchStore(List voList) throws Exception {
		if (voList == null)
			return;
		if (voList.size() == 0)
			return;

		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		int[] updateResults = null;
		try {
			pstmt = conn.prepareStatement("update EIS_MOBI_SESSION_MODULE_URL " +
				"set URL = ?  where USER_ID = ? ");
			
			for (int i = 0; i < voList.size(); i += 1) {
				EisMobiSessionModuleUrlVO thisVO = (EisMobiSessionModuleUrlVO) voList.get(i);

				// Parameter order follows the SQL: URL is the first placeholder and USER_ID the
				// second.
				pstmt.setString(1, thisVO.getUrl());
				pstmt.setLong(2, thisVO.getUserId());

				pstmt.addBatch();
			}

			updateResults = pstmt.executeBatch();

			// every batched row must report one affected row or "no info"
			for (int i = 0; i < updateResults.length; i += 1) {
				if (updateResults[i] != PreparedStatement.SUCCESS_NO_INFO
					&& updateResults[i] != 1) {
					throw new Exception("DAOBatchStore: EisMobiSessionModuleUrlDAO(" + ((EisMobiSessionModuleUrlVO) voList.get(i)).toString() + ") not found");
				}
			}
		} catch (Exception sqle) {
			log.error("DAO Batch Store Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(null, pstmt, conn);
		}
	}

	/**
	 * Inserts one row and returns a key built from the value object's user id; the key is not read
	 * back from the database.
	 */
	public static EisMobiSessionModuleUrlPK create(EisMobiSessionModuleUrlVO vo) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("insert into EIS_MOBI_SESSION_MODULE_URL " +
				"(USER_ID,URL) " +
				"values(?,?)");
			pstmt.setLong(1, vo.getUserId());
			pstmt.setString(2, vo.getUrl());

			// Any count other than exactly one inserted row is treated as a failure.
			if (pstmt.executeUpdate() != 1) {
				throw new Exception("DAOCreate: EisMobiSessionModuleUrlDAO(" + vo.toString() + ") not found");
			}
		} catch (Exception sqle) {
			log.error("DAO Create Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(null, pstmt, conn);
		}

		return (new EisMobiSessionModuleUrlPK(vo.getUserId()));
	}

	/**
	 * Reads the row the cursor is on and does not move the cursor, so the caller must call next
	 * first, as load does.
	 */
	public static EisMobiSessionModuleUrlVO fetch(ResultSet rs) throws SQLException {
		EisMobiSessionModuleUrlVO vo = new EisMobiSessionModuleUrlVO();
		vo.setUserId(rs.getLong("USER_ID"));
		vo.setUrl(rs.getString("URL"));

		return vo;
	}

	/**
	 * Checks only that a row exists by selecting USER_ID. On success it returns the same pk object
	 * it was given, and it throws when there is no row.
	 */
	public static EisMobiSessionModuleUrlPK findByPrimaryKey(EisMobiSessionModuleUrlPK pk) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement("select USER_ID from EIS_MOBI_SESSION_MODULE_URL " +
				"where USER_ID = ? ");
			pstmt.setLong(1, pk.getUserId());
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new Exception("DAOFindByPrimaryKey: EisMobiSessionModuleUrlDAO(" + pk.toString() + ") not found");
			}
		} catch (Exception sqle) {
			log.error("DAO findByPrimaryKey Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(rs, pstmt, conn);
		}
		return pk;
	}

	public static EisMobiSessionModuleUrlVO load(EisMobiSessionModuleUrlPK pk) throws Exception {
		EisMobiSessionModuleUrlVO vo = null;
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement("select * from EIS_MOBI_SESSION_MODULE_URL " +
				"where USER_ID = ? ");
			pstmt.setLong(1, pk.getUserId());
			rs = pstmt.executeQuery();
			// Only the first row is mapped if several rows share the USER_ID.
			if (!rs.next()) {
				throw new Exception("DAOLoad: EisMobiSessionModuleUrlDAO(" + pk.toString() + ") not found");
			}
			vo = fetch(rs);
		} catch (Exception sqle) {
			log.error("DAO Load Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(rs, pstmt, conn);
		}
		return (vo);
	}

	/**
	 * Deletes every row with this USER_ID. The affected count is not checked, so a key with no row
	 * returns normally.
	 */
	public static void remove(EisMobiSessionModuleUrlPK pk) throws SQLException {
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("delete from EIS_MOBI_SESSION_MODULE_URL " +
				"where USER_ID = ? ");
			pstmt.setLong(1, pk.getUserId());
			pstmt.executeUpdate();
		} catch (Exception sqle) {
			log.error("DAO Remove Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(null, pstmt, conn);
		}
	}

	/**
	 * Updates the URL for one USER_ID. A missing USER_ID gives a count of 0 and throws.
	 */
	public static void store(EisMobiSessionModuleUrlVO vo) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("update EIS_MOBI_SESSION_MODULE_URL " +
				"set URL = ?  where USER_ID = ? ");
			pstmt.setString(1, vo.getUrl());
			pstmt.setLong(2, vo.getUserId());

			if (pstmt.executeUpdate() != 1) {
				throw new Exception("DAOStore: EisMobiSessionModuleUrlDAO(" + vo.toString() + ") not found");
			}
		} catch (Exception sqle) {
			log.error("DAO Store Error", sqle);
			throw (sqle);
		} finally {
			DBUtil.close(null, pstmt, conn);
		}
	}
}
