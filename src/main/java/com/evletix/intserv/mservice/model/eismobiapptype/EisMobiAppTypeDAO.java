/*
 * Stores and reads rows of the EIS_MOBI_APP_TYPE table, keyed by APP_TYPE. Data moves between
 * EisMobiAppTypeVO objects and SQL parameters or result columns, and EisMobiAppTypePK carries the
 * key on its own. Apart from fetch, each static method takes its own connection from DBUtil, runs
 * one statement or one batch, and closes the statement, any result set and the connection in
 * finally. Writes demand an exact row count, and any other count becomes an Exception. Failures
 * inside the try blocks are logged and rethrown unchanged, and load relies on fetch to map the row
 * it has positioned.
 */
package com.evletix.intserv.mservice.model.eismobiapptype;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiAppTypeDAO {
	/**
	 * One logger shared by all methods. Each catch block logs with its own message and then
	 * rethrows the same exception, so callers still see the original exception type.
	 */
	private static Log log = LogFactory.getLog(EisMobiAppTypeDAO.class);

		/**
		 * Inserts every VO in the list with one batched statement on one connection. The list must
		 * hold only EisMobiAppTypeVO objects, because each element is cast and a wrong type ends
		 * in a logged ClassCastException.
		 */
		public static void batchCreate(List pvoList) throws Exception {
			// A null or empty list returns at once, before any connection is opened.
			if (null == pvoList) {
				return;
			}

			if (pvoList.size() == 0) {
				return;
			}
		
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
		
			try {
				vpstmMain = vcnnMain
						.prepareStatement("insert into EIS_MOBI_APP_TYPE (APP_TYPE,APP_CATE,APP_NAME,APP_ABBR,APP_SCHEMA,STORE_PATH,ICON_FILE,IS_PRODUCT,OS_TYPE,DEVICE_TYPE,APP_STATUS,LOAD_COUNT,PLANT_ID) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
		
				// Binding order follows the column list above, with APP_TYPE first. For a list of
				// three VOs, this queues three parameter sets that one executeBatch sends.
				for (int i = 0; i < pvoList.size(); i++) {
					EisMobiAppTypeVO aVO = (EisMobiAppTypeVO) pvoList.get(i);
		
					vpstmMain.setLong(1, aVO.getAppType());
					vpstmMain.setBigDecimal(2, aVO.getAppCate());
					vpstmMain.setString(3, aVO.getAppName());
					vpstmMain.setString(4, aVO.getAppAbbr());
					vpstmMain.setString(5, aVO.getAppSchema());
					vpstmMain.setString(6, aVO.getStorePath());
					vpstmMain.setString(7, aVO.getIconFile());
					vpstmMain.setBigDecimal(8, aVO.getIsProduct());
					vpstmMain.setBigDecimal(9, aVO.getOsType());
					vpstmMain.setBigDecimal(10, aVO.getDeviceType());
					vpstmMain.setBigDecimal(11, aVO.getAppStatus());
					vpstmMain.setBigDecimal(12, aVO.getLoadCount());
					vpstmMain.setBigDecimal(13, aVO.getPlantId());
					vpstmMain.addBatch();
				}
		
				int[] lintResult = vpstmMain.executeBatch();
		
				// Results come back in addBatch order, so result i belongs to pvoList.get(i).
				// SUCCESS_NO_INFO is what a driver may return instead of a count. Any value other
				// than 1 or SUCCESS_NO_INFO fails the whole call.
				for (int i = 0; i < lintResult.length; i++) {
					// A command that fails outright makes executeBatch throw BatchUpdateException
					// instead, and the catch below logs and rethrows it. Results of {1, 0, 1}
					// throw here, naming the second VO.
					if ((lintResult[i] != 1) && (lintResult[i] != Statement.SUCCESS_NO_INFO)) {
						// not found
						throw new Exception("DAOBatchCreate: EisMobiAppTypeDAO("
								+ ((EisMobiAppTypeVO) pvoList.get(i)).toString()
								+ ") not found");
					}
				}
			} catch (Exception exp) {
				log.error("DAO Batch Create Error", exp);
				throw exp;
			} finally {
				DBUtil.close(null, vpstmMain, vcnnMain);
			}
		}
	
		/**
		 * Updates every non-key column for each VO in one batch, matching rows by APP_TYPE. Null
		 * or empty input returns without touching the database, as in batchCreate.
		 */
		public static void batchStore(List pvoList) throws Exception {
			if (null == pvoList) {
				return;
			}
		
			if (pvoList.size() == 0) {
				return;
			}
		
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
		
			try {
				vpstmMain = vcnnMain
						.prepareStatement("update EIS_MOBI_APP_TYPE set APP_CATE = ? ,APP_NAME = ? ,APP_ABBR = ? ,APP_SCHEMA = ? ,STORE_PATH = ? ,ICON_FILE = ? ,IS_PRODUCT = ? ,OS_TYPE = ? ,DEVICE_TYPE = ? ,APP_STATUS = ? ,LOAD_COUNT = ? ,PLANT_ID = ?  where APP_TYPE = ? ");
						
				// APP_TYPE is bound last because it feeds the WHERE clause, so the other columns
				// sit one position lower than in the insert.
				for (int i = 0; i < pvoList.size(); i++) {
					EisMobiAppTypeVO aVO = (EisMobiAppTypeVO) pvoList.get(i);

					vpstmMain.setBigDecimal(1, aVO.getAppCate());
					vpstmMain.setString(2, aVO.getAppName());
					vpstmMain.setString(3, aVO.getAppAbbr());
					vpstmMain.setString(4, aVO.getAppSchema());
					vpstmMain.setString(5, aVO.getStorePath());
					vpstmMain.setString(6, aVO.getIconFile());
					vpstmMain.setBigDecimal(7, aVO.getIsProduct());
					vpstmMain.setBigDecimal(8, aVO.getOsType());
					vpstmMain.setBigDecimal(9, aVO.getDeviceType());
					vpstmMain.setBigDecimal(10, aVO.getAppStatus());
					vpstmMain.setBigDecimal(11, aVO.getLoadCount());
					vpstmMain.setBigDecimal(12, aVO.getPlantId());
					vpstmMain.setLong(13, aVO.getAppType());
					vpstmMain.addBatch();
				}
		
				int[] lintResult = vpstmMain.executeBatch();
		
				// A VO whose APP_TYPE matches no row gives a count of 0 and throws with that VO in
				// the message; so does one that matches several rows. A driver that reports
				// SUCCESS_NO_INFO passes this check.
				for (int i = 0; i < lintResult.length; i++) {
					if ((lintResult[i] != 1) && (lintResult[i] != Statement.SUCCESS_NO_INFO)) {
						// not found
						throw new Exception("DAOBatchStore: EisMobiAppTypeDAO("
								+ ((EisMobiAppTypeVO) pvoList.get(i)).toString()
								+ ") not found");
					}
				}
			} catch (Exception exp) {
				log.error("DAO Batch Store Error", exp);
				throw exp;
			} finally {
				DBUtil.close(null, vpstmMain, vcnnMain);
			}
		}
	
		/**
		 * Inserts one row and returns a key built from the VO's own APP_TYPE, not from anything
		 * the database generates. The key is made only after the insert has succeeded and finally
		 * has closed the connection.
		 */
		public static EisMobiAppTypePK create(EisMobiAppTypeVO pvoEisMobiAppTypeVO)
				throws Exception {
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
	
			try {
				vpstmMain = vcnnMain
						.prepareStatement("insert into EIS_MOBI_APP_TYPE (APP_TYPE,APP_CATE,APP_NAME,APP_ABBR,APP_SCHEMA,STORE_PATH,ICON_FILE,IS_PRODUCT,OS_TYPE,DEVICE_TYPE,APP_STATUS,LOAD_COUNT,PLANT_ID) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
				vpstmMain.setLong(1, pvoEisMobiAppTypeVO.getAppType());
				vpstmMain.setBigDecimal(2, pvoEisMobiAppTypeVO.getAppCate());
				vpstmMain.setString(3, pvoEisMobiAppTypeVO.getAppName());
				vpstmMain.setString(4, pvoEisMobiAppTypeVO.getAppAbbr());
				vpstmMain.setString(5, pvoEisMobiAppTypeVO.getAppSchema());
				vpstmMain.setString(6, pvoEisMobiAppTypeVO.getStorePath());
				vpstmMain.setString(7, pvoEisMobiAppTypeVO.getIconFile());
				vpstmMain.setBigDecimal(8, pvoEisMobiAppTypeVO.getIsProduct());
				vpstmMain.setBigDecimal(9, pvoEisMobiAppTypeVO.getOsType());
				vpstmMain.setBigDecimal(10, pvoEisMobiAppTypeVO.getDeviceType());
				vpstmMain.setBigDecimal(11, pvoEisMobiAppTypeVO.getAppStatus());
				vpstmMain.setBigDecimal(12, pvoEisMobiAppTypeVO.getLoadCount());
				vpstmMain.setBigDecimal(13, pvoEisMobiAppTypeVO.getPlantId());
	
				// Any count other than exactly one row becomes an Exception, which the catch below
				// logs and rethrows.
				if (vpstmMain.executeUpdate() != 1) {
					throw new Exception("DAOCreate: EisMobiAppTypeDAO("
							+ pvoEisMobiAppTypeVO.toString() + ") not found");
				}
			} catch (Exception exp) {
				log.error("DAO Create Error", exp);
				throw exp;
			} finally {
				DBUtil.close(null, vpstmMain, vcnnMain);
			}
	
			EisMobiAppTypePK vpkPK = new EisMobiAppTypePK(
					pvoEisMobiAppTypeVO.getAppType());
			return vpkPK;
		}
	
		/**
		 * Copies the row the cursor currently points at into a new VO. The caller must already
		 * have called next(), and it keeps ownership of the result set, which is not closed here.
		 * The query must return all thirteen columns under these labels. A NULL APP_TYPE becomes 0
		 * because getLong returns 0 for SQL NULL, while NULL decimal or text columns stay null.
		 */
		public static EisMobiAppTypeVO fetch(ResultSet prstCall) throws SQLException {
			EisMobiAppTypeVO vEisMobiAppTypeVOFetch= new EisMobiAppTypeVO();
			vEisMobiAppTypeVOFetch.setAppType(prstCall.getLong("APP_TYPE"));
			vEisMobiAppTypeVOFetch.setAppCate(prstCall.getBigDecimal("APP_CATE"));
			vEisMobiAppTypeVOFetch.setAppName(prstCall.getString("APP_NAME"));
			vEisMobiAppTypeVOFetch.setAppAbbr(prstCall.getString("APP_ABBR"));
			vEisMobiAppTypeVOFetch.setAppSchema(prstCall.getString("APP_SCHEMA"));
			vEisMobiAppTypeVOFetch.setStorePath(prstCall.getString("STORE_PATH"));
			vEisMobiAppTypeVOFetch.setIconFile(prstCall.getString("ICON_FILE"));
			vEisMobiAppTypeVOFetch.setIsProduct(prstCall.getBigDecimal("IS_PRODUCT"));
			vEisMobiAppTypeVOFetch.setOsType(prstCall.getBigDecimal("OS_TYPE"));
			vEisMobiAppTypeVOFetch.setDeviceType(prstCall.getBigDecimal("DEVICE_TYPE"));
			vEisMobiAppTypeVOFetch.setAppStatus(prstCall.getBigDecimal("APP_STATUS"));
			vEisMobiAppTypeVOFetch.setLoadCount(prstCall.getBigDecimal("LOAD_COUNT"));
			vEisMobiAppTypeVOFetch.setPlantId(prstCall.getBigDecimal("PLANT_ID"));
			return vEisMobiAppTypeVOFetch;
		}
	
		/**
		 * Checks that a row with the key's APP_TYPE exists and returns the same key object it was
		 * given. A missing row is reported by throwing, never by returning null.
		 */
		public static EisMobiAppTypePK findByPrimaryKey(
				EisMobiAppTypePK pvkPK) throws Exception {
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
			ResultSet vrstCall = null;
	
			try {
				vpstmMain = vcnnMain
						.prepareStatement("select APP_TYPE from EIS_MOBI_APP_TYPE where APP_TYPE = ? ");
				// A null key fails here with NullPointerException, which is logged and rethrown
				// like the not-found case.
				vpstmMain.setLong(1, pvkPK.getAppType());
				vrstCall = vpstmMain.executeQuery();
	
				if (vrstCall.next()) {
					return pvkPK;
				} else {
					throw new Exception("DAOFindByPrimaryKey: EisMobiAppTypeDAO("
							+ pvkPK.toString() + ") not found");
				}
	
			} catch (Exception exp) {
				log.error("DAO findByPrimaryKey Error", exp);
				throw exp;
			} finally {
				DBUtil.close(vrstCall, vpstmMain, vcnnMain);
			}
		}
	
		/**
		 * Reads the row for the key and maps it through fetch while the result set is still open;
		 * finally still closes everything after the return inside try. If several rows match, only
		 * the first is read.
		 */
		public static EisMobiAppTypeVO load(EisMobiAppTypePK pvkPK)
				throws Exception {
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
			ResultSet vrstCall = null;
	
			try {
				// select * is what supplies every column label that fetch reads.
				vpstmMain = vcnnMain
						.prepareStatement("select * from EIS_MOBI_APP_TYPE where APP_TYPE = ? ");
				vpstmMain.setLong(1, pvkPK.getAppType());
				vrstCall = vpstmMain.executeQuery();
	
				if (vrstCall.next()) {
					return EisMobiAppTypeDAO.fetch(vrstCall);
				}else {
					throw new Exception("DAOLoad: EisMobiAppTypeDAO("
							+ pvkPK.toString() + ") not found");
				}
	
			} catch (Exception exp) {
				log.error("DAO Load Error", exp);
				throw exp;
			} finally {
				DBUtil.close(vrstCall, vpstmMain, vcnnMain);
			}
		}
	
		/**
		 * Deletes the row for the key and requires exactly one deleted row. Zero or several
		 * deleted rows both throw after the delete has run.
		 */
		public static void remove(EisMobiAppTypePK pvkPK) throws Exception {
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
	
			try {
				vpstmMain = vcnnMain
						.prepareStatement("delete from EIS_MOBI_APP_TYPE where APP_TYPE = ? ");
				vpstmMain.setLong(1, pvkPK.getAppType());
	
				if (vpstmMain.executeUpdate() != 1) {
					// not found
					throw new Exception("DAORemove: EisMobiAppTypeDAO("
							+ pvkPK.toString() + ") not found");
				}
			} catch (Exception exp) {
				log.error("DAO Remove Error", exp);
				throw exp;
			} finally {
				DBUtil.close(null, vpstmMain, vcnnMain);
			}
		}
	
		/**
		 * Writes every non-key field of the VO over the row with the same APP_TYPE. A count other
		 * than one throws, for example when no row has that APP_TYPE.
		 */
		public static void store(EisMobiAppTypeVO pvoEisMobiAppTypeVO) throws Exception {
			Connection vcnnMain = DBUtil.getConnection();
			PreparedStatement vpstmMain = null;
	
			try {
				vpstmMain = vcnnMain
						.prepareStatement("update EIS_MOBI_APP_TYPE set APP_CATE = ? ,APP_NAME = ? ,APP_ABBR = ? ,APP_SCHEMA = ? ,STORE_PATH = ? ,ICON_FILE = ? ,IS_PRODUCT = ? ,OS_TYPE = ? ,DEVICE_TYPE = ? ,APP_STATUS = ? ,LOAD_COUNT = ? ,PLANT_ID = ?  where APP_TYPE = ? ");
	
				vpstmMain.setBigDecimal(1, pvoEisMobiAppTypeVO.getAppCate());
				vpstmMain.setString(2, pvoEisMobiAppTypeVO.getAppName());
				vpstmMain.setString(3, pvoEisMobiAppTypeVO.getAppAbbr());
				vpstmMain.setString(4, pvoEisMobiAppTypeVO.getAppSchema());
				vpstmMain.setString(5, pvoEisMobiAppTypeVO.getStorePath());
				vpstmMain.setString(6, pvoEisMobiAppTypeVO.getIconFile());
				vpstmMain.setBigDecimal(7, pvoEisMobiAppTypeVO.getIsProduct());
				vpstmMain.setBigDecimal(8, pvoEisMobiAppTypeVO.getOsType());
				vpstmMain.setBigDecimal(9, pvoEisMobiAppTypeVO.getDeviceType());
				vpstmMain.setBigDecimal(10, pvoEisMobiAppTypeVO.getAppStatus());
				vpstmMain.setBigDecimal(11, pvoEisMobiAppTypeVO.getLoadCount());
				vpstmMain.setBigDecimal(12, pvoEisMobiAppTypeVO.getPlantId());
				vpstmMain.setLong(13, pvoEisMobiAppTypeVO.getAppType());
	
				if (vpstmMain.executeUpdate() != 1) {
					// not found
					throw new Exception("DAOStore: EisMobiAppTypeDAO("
							+ pvoEisMobiAppTypeVO.toString() + ") not found");
				}
			} catch (Exception exp) {
				log.error("DAO Store Error", exp);
				throw exp;
			} finally {
				DBUtil.close(null, vpstmMain, vcnnMain);
			}
		}
	
}
