/*
 * Reads and writes rows of EIS_MOBI_SESSION_LOG through JDBC, keyed on USER_ID, with
 * EisMobiSessionLogVO as the row form and EisMobiSessionLogPK as the key. Every method that
 * touches the database takes its own connection from DBUtil and releases it, along with the
 * statement and any result set, in a finally block through DBUtil.close. Errors inside the try are
 * logged and rethrown unchanged, and a row count other than the expected one is turned into an
 * Exception whose message ends in "not found". load relies on fetch to map the matched row into a
 * VO.
 */
package com.evletix.intserv.mservice.model.eismobisessionlog;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiSessionLogDAO {

	private static Log log = LogFactory.getLog(EisMobiSessionLogDAO.class);

	public EisMobiSessionLogDAO() {
	}

	/**
	 * Inserts all list elements in one JDBC batch; a null or empty list returns before any
	 * connection is taken. Each element must be an EisMobiSessionLogVO, otherwise the cast throws
	 * ClassCastException, which is logged and rethrown.
	 */
	public static void batchCreate(List dtoList) throws Exception {
		if (dtoList == null)
			return;
		if (dtoList.size() == 0)
			return;
		// Obtained outside the try, so a failure here propagates without being logged and without
		// the finally block running.
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		try {
			EisMobiSessionLogVO dto = null;
			String sqlBuf = "insert into EIS_MOBI_SESSION_LOG (USER_ID,USER_NAME,REAL_NAME,CERTI_CODE,USER_CATE,HEAD_ID,ORGAN_ID,DEPT_CODE,DEVICE_TYPE,DEVICE_CODE,LOGIN_IP,LOGIN_TIME) values(?,?,?,?,?,?,?,?,?,?,?,?)";
			ps = conn.prepareStatement(sqlBuf);
			for (int i = 0; i < dtoList.size(); i++) {
				dto = (EisMobiSessionLogVO) dtoList.get(i);
				ps.setLong(1, dto.getUserId());
				ps.setString(2, dto.getUserName());
				ps.setString(3, dto.getRealName());
				ps.setString(4, dto.getCertiCode());
				ps.setBigDecimal(5, dto.getUserCate());
				ps.setBigDecimal(6, dto.getHeadId());
				ps.setString(7, dto.getOrganId());
				ps.setString(8, dto.getDeptCode());
				ps.setString(9, dto.getDeviceType());
				ps.setString(10, dto.getDeviceCode());
				ps.setString(11, dto.getLoginIp());
				// Unlike create, LOGIN_TIME comes from the VO here and PLANT_ID is not written.
				ps.setTimestamp(12, dto.getLoginTime());
				ps.addBatch();
			}
			// Counts come back in list order, so updCounts[i] belongs to dtoList.get(i).
			// SUCCESS_NO_INFO, which some drivers return for every row in a batch, is accepted as
			// success.
			int updCounts[] = ps.executeBatch();
			for (int i = 0; i < updCounts.length; i++) {
				// The first element whose count is neither 1 nor SUCCESS_NO_INFO stops the check,
				// e.g. counts {1, 0, 1} throw naming element 1, and element 2 is not examined.
				if (updCounts[i] != 1 && updCounts[i] != Statement.SUCCESS_NO_INFO) {
					String msg = (new StringBuilder())
							.append("DAOBatchCreate: EisMobiSessionLogDAO(")
							.append(((EisMobiSessionLogVO) dtoList.get(i))
									.toString()).append(") not found").toString();
					throw new Exception(msg);
				}
			}

		} catch (Exception ex) {
			log.error("DAO Batch Create Error", ex);
			throw ex;
		} finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Updates each element's row by USER_ID in one batch, with the same null, empty and cast rules
	 * as batchCreate.
	 */
	public static void batchStore(List dtoList) throws Exception {
		if (dtoList == null)
			return;
		if (dtoList.size() == 0)
			return;
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		try {
			EisMobiSessionLogVO dto = null;
			String sqlBuf = "update EIS_MOBI_SESSION_LOG set USER_NAME = ? ,REAL_NAME = ? ,CERTI_CODE = ? ,USER_CATE = ? ,HEAD_ID = ? ,ORGAN_ID = ? ,DEPT_CODE = ? ,DEVICE_TYPE = ? ,DEVICE_CODE = ? ,LOGIN_IP = ? ,LOGIN_TIME = ?  where USER_ID = ? ";
			ps = conn.prepareStatement(sqlBuf);
			for (int i = 0; i < dtoList.size(); i++) {
				dto = (EisMobiSessionLogVO) dtoList.get(i);
				ps.setString(1, dto.getUserName());
				ps.setString(2, dto.getRealName());
				ps.setString(3, dto.getCertiCode());
				ps.setBigDecimal(4, dto.getUserCate());
				ps.setBigDecimal(5, dto.getHeadId());
				ps.setString(6, dto.getOrganId());
				ps.setString(7, dto.getDeptCode());
				ps.setString(8, dto.getDeviceType());
				ps.setString(9, dto.getDeviceCode());
				ps.setString(10, dto.getLoginIp());
				ps.setTimestamp(11, dto.getLoginTime());
				// USER_ID is the last placeholder here because it feeds the WHERE clause rather
				// than the SET list.
				ps.setLong(12, dto.getUserId());
				ps.addBatch();
			}

			int updCounts[] = ps.executeBatch();
			for (int i = 0; i < updCounts.length; i++) {
				// A count of 0 means no row had that USER_ID; more than 1 means several did.
				// Either way the exception names the list element at the same index.
				if (updCounts[i] != 1 && updCounts[i] != Statement.SUCCESS_NO_INFO) {
					String msg = (new StringBuilder())
							.append("DAOBatchStore: EisMobiSessionLogDAO(")
							.append(((EisMobiSessionLogVO) dtoList.get(i))
									.toString()).append(") not found").toString();
					throw new Exception(msg);
				}
			}

		} catch (Exception ex) {
			log.error("DAO Batch Store Error", ex);
			throw ex;
		} finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Inserts one row and returns a key built from the VO's user id; the key is not read back from
	 * the database.
	 */
	public static EisMobiSessionLogPK create(EisMobiSessionLogVO vo)
			throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		try {
			// LOGIN_TIME is filled by the database's SYSDATE, so any login time set on the VO is
			// ignored; PLANT_ID is written only by this method.
			String sqlBuf = "insert into EIS_MOBI_SESSION_LOG (USER_ID,USER_NAME,REAL_NAME,CERTI_CODE,USER_CATE,HEAD_ID,ORGAN_ID,DEPT_CODE,DEVICE_TYPE,DEVICE_CODE,LOGIN_IP,PLANT_ID,LOGIN_TIME) values(?,?,?,?,?,?,?,?,?,?,?,?,SYSDATE)";
			ps = conn.prepareStatement(sqlBuf);
			ps.setLong(1, vo.getUserId());
			ps.setString(2, vo.getUserName());
			ps.setString(3, vo.getRealName());
			ps.setString(4, vo.getCertiCode());
			ps.setBigDecimal(5, vo.getUserCate());
			ps.setBigDecimal(6, vo.getHeadId());
			ps.setString(7, vo.getOrganId());
			ps.setString(8, vo.getDeptCode());
			ps.setString(9, vo.getDeviceType());
			ps.setString(10, vo.getDeviceCode());
			ps.setString(11, vo.getLoginIp());
			ps.setString(12, vo.getPlantId());			

			if (ps.executeUpdate() != 1) {
				String msg = (new StringBuilder())
						.append("DAOCreate: EisMobiSessionLogDAO(")
						.append(vo.toString()).append(") not found").toString();
				throw new Exception(msg);
			} else {
				return new EisMobiSessionLogPK(vo.getUserId());
			}
		} catch (Exception ex) {
			log.error("DAO Create Error", ex);
			throw ex;
		} finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Maps the row the ResultSet is currently positioned on, so the caller must have called next()
	 * and got true. Columns are read by name; a SQL NULL USER_ID becomes 0 through getLong, and
	 * PLANT_ID is not read.
	 */
	public static EisMobiSessionLogVO fetch(ResultSet rs) throws SQLException {
		EisMobiSessionLogVO vo = new EisMobiSessionLogVO();
		vo.setUserId(rs.getLong("USER_ID"));
		vo.setUserName(rs.getString("USER_NAME"));
		vo.setRealName(rs.getString("REAL_NAME"));
		vo.setCertiCode(rs.getString("CERTI_CODE"));
		vo.setUserCate(rs.getBigDecimal("USER_CATE"));
		vo.setHeadId(rs.getBigDecimal("HEAD_ID"));
		vo.setOrganId(rs.getString("ORGAN_ID"));
		vo.setDeptCode(rs.getString("DEPT_CODE"));
		vo.setDeviceType(rs.getString("DEVICE_TYPE"));
		vo.setDeviceCode(rs.getString("DEVICE_CODE"));
		vo.setLoginIp(rs.getString("LOGIN_IP"));
		vo.setLoginTime(rs.getTimestamp("LOGIN_TIME"));

		return vo;
	}

	/**
	 * Checks only that at least one row has the key's USER_ID and returns the same pk object it
	 * was given; no row means an Exception.
	 */
	public static EisMobiSessionLogPK findByPrimaryKey(EisMobiSessionLogPK pk)
			throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sqlBuf = "select USER_ID from EIS_MOBI_SESSION_LOG where USER_ID = ? ";
			ps = conn.prepareStatement(sqlBuf);
			ps.setLong(1, pk.getUserId());
			rs = ps.executeQuery();
			if (!rs.next()) {
				String msg = (new StringBuilder())
						.append("DAOFindByPrimaryKey: EisMobiSessionLogDAO(")
						.append(pk.toString()).append(") not found").toString();
				throw new Exception(msg);
			}
		} catch (Exception ex) {
			log.error("DAO findByPrimaryKey Error", ex);
			throw ex;
		} finally {
			DBUtil.close(rs, ps, conn);
		}
		return pk;
	}

	/**
	 * Only the first row returned is mapped; if several rows share a USER_ID, which one comes
	 * first is not fixed because the query has no ORDER BY.
	 */
	public static EisMobiSessionLogVO load(EisMobiSessionLogPK pk)
			throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sqlBuf = "select * from EIS_MOBI_SESSION_LOG where USER_ID = ? ";
			ps = conn.prepareStatement(sqlBuf);
			ps.setLong(1, pk.getUserId());
			rs = ps.executeQuery();
			if (!rs.next()) {
				String msg = (new StringBuilder())
						.append("DAOLoad: EisMobiSessionLogDAO(")
						.append(pk.toString()).append(") not found").toString();
				throw new Exception(msg);
			} else {
				EisMobiSessionLogVO vo = fetch(rs);
				return vo;
			}
		} catch (Exception ex) {
			log.error("DAO Load Error", ex);
			throw ex;
		} finally {
			DBUtil.close(rs, ps, conn);
		}
	}

	public static void remove(EisMobiSessionLogPK pk) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		try {
			String sqlBuf = "delete from EIS_MOBI_SESSION_LOG where USER_ID = ? ";
			ps = conn.prepareStatement(sqlBuf);
			ps.setLong(1, pk.getUserId());
			// Any count other than exactly 1, whether 0 or several matching rows, is reported as
			// an Exception.
			if (ps.executeUpdate() != 1) {
				String msg = (new StringBuilder())
						.append("DAORemove: EisMobiSessionLogDAO(")
						.append(pk.toString()).append(") not found").toString();
				throw new Exception(msg);
			}
		} catch (Exception ex) {
			log.error("DAO Remove Error", ex);
			throw ex;
		} finally {
			DBUtil.close(null, ps, conn);
		}
	}

	/**
	 * Overwrites every column but USER_ID for the row with the VO's user id, including LOGIN_TIME
	 * from the VO, and fails unless exactly one row changes.
	 */
	public static void store(EisMobiSessionLogVO vo) throws Exception {
		Connection conn = DBUtil.getConnection();
		PreparedStatement ps = null;
		try {
			String sqlBuf = "update EIS_MOBI_SESSION_LOG set USER_NAME = ? ,REAL_NAME = ? ,CERTI_CODE = ? ,USER_CATE = ? ,HEAD_ID = ? ,ORGAN_ID = ? ,DEPT_CODE = ? ,DEVICE_TYPE = ? ,DEVICE_CODE = ? ,LOGIN_IP = ? ,LOGIN_TIME = ?  where USER_ID = ? ";
			ps = conn.prepareStatement(sqlBuf);
			ps.setString(1, vo.getUserName());
			ps.setString(2, vo.getRealName());
			ps.setString(3, vo.getCertiCode());
			ps.setBigDecimal(4, vo.getUserCate());
			ps.setBigDecimal(5, vo.getHeadId());
			ps.setString(6, vo.getOrganId());
			ps.setString(7, vo.getDeptCode());
			ps.setString(8, vo.getDeviceType());
			ps.setString(9, vo.getDeviceCode());
			ps.setString(10, vo.getLoginIp());
			ps.setTimestamp(11, vo.getLoginTime());
			ps.setLong(12, vo.getUserId());
			if (ps.executeUpdate() != 1) {
				String msg = (new StringBuilder())
						.append("DAOStore: EisMobiSessionLogDAO(")
						.append(vo.toString()).append(") not found").toString();
				throw new Exception(msg);
			}
		} catch (Exception ex) {
			log.error("DAO Store Error", ex);
			throw ex;
		} finally {
			DBUtil.close(null, ps, conn);
		}
	}
}
