/*
 * Maps rows of the EIS_MOBI_TRANSFER table to EisMobiTransferVO objects and back, with
 * EisMobiTransferPK carrying the TRANSFER_ID key. Each public method takes its own connection from
 * DBUtil and runs one prepared statement or one batch. Where it writes, it checks the affected-row
 * count, then passes the result set, statement and connection to DBUtil.close in a finally block.
 * Every failure, including a wrong row count, is logged with a method-specific message and
 * rethrown. load turns the matched row into a value object through fetch, and the methods share no
 * state besides the static logger.
 */
package com.evletix.intserv.mservice.model.eismobitransfer;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiTransferDAO
{
	/**
	 * Shared by every method to record an error before it is rethrown to the caller.
	 */
	private static Log log = LogFactory.getLog(EisMobiTransferDAO.class);

	/**
	 * insert the po objects to database RDBMS
	 */
	public static void batchCreate(List argList) throws Exception
	{
		Connection con = null;
		PreparedStatement ps = null;
		// A null or empty list returns before any connection is taken, so nothing is prepared or
		// executed.
		if (argList == null || argList.size() == 0)
			return;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			String sql =
				"insert into EIS_MOBI_TRANSFER (TRANSFER_ID,NAME,URL,PLANT_ID,PROTOCOL_TYPE) values(?,?,?,?,?)";

			ps = con.prepareStatement(sql);
			// Parameters are bound in the insert's column order: TRANSFER_ID, NAME, URL, PLANT_ID,
			// PROTOCOL_TYPE. Each element is cast, so an element of another type raises
			// ClassCastException, which is logged and rethrown like any other error.
			for (int i = 0; i < argList.size(); i++)
			{

				EisMobiTransferVO vo = (EisMobiTransferVO) argList.get(i);
				ps.setLong(1, vo.getTransferId());
				ps.setString(2, vo.getName());
				ps.setString(3, vo.getUrl());
				ps.setString(4, vo.getPlantId());
				ps.setString(5, vo.getProtocolType());
				ps.addBatch();
			}
			int[] updateCounts = ps.executeBatch();
			// updateCounts[i] belongs to argList.get(i), so the message names the element whose
			// insert did not report exactly one row. SUCCESS_NO_INFO is accepted because the
			// driver gives no count to check. Example: counts {1, 0, 1} throw at index 1, and
			// later entries are not checked.
			for (int i = 0; i < updateCounts.length; i++)
			{
				if (updateCounts[i] == 1
					|| updateCounts[i] == Statement.SUCCESS_NO_INFO)
					continue;

				// This exception is caught by the catch below, logged and rethrown.
				throw new Exception(
					"DAOBatchCreate: EisMobiTransferDAO("
						+ ((EisMobiTransferVO) argList.get(i)).toString()
						+ ") not found");
			}
			return;
		}
		catch (Exception e)
		{
			log.error("DAO Batch Create Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(null, ps, con);
		}
	}
	/**
	 * store the po objects to database RDBMS
	 */
	public static void batchStore(List argList) throws Exception
	{
		Connection con = null;
		PreparedStatement ps = null;
		if (argList == null || argList.size() == 0)
			return;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			String sql =
				"update EIS_MOBI_TRANSFER set NAME = ? ,URL = ? ,PLANT_ID = ? ,PROTOCOL_TYPE = ? "
					+ " where TRANSFER_ID = ? ";
			ps = con.prepareStatement(sql);
			// The key is bound last, at index 5, because TRANSFER_ID sits in the where clause
			// after the four set columns.
			for (int i = 0; i < argList.size(); i++)
			{
				EisMobiTransferVO vo = (EisMobiTransferVO) argList.get(i);
				ps.setString(1, vo.getName());
				ps.setString(2, vo.getUrl());
				ps.setString(3, vo.getPlantId());
				ps.setString(4, vo.getProtocolType());
				ps.setLong(5, vo.getTransferId());
				ps.addBatch();
			}
			int[] updateCounts = ps.executeBatch();
			// A count of 0 means no row had that TRANSFER_ID, so the call fails at the first
			// element whose key is not in the table.
			for (int i = 0; i < updateCounts.length; i++)
			{
				if (updateCounts[i] == 1
					|| updateCounts[i] == Statement.SUCCESS_NO_INFO)
					continue;

				throw new Exception(
					"DAOBatchStore: EisMobiTransferDAO("
						+ ((EisMobiTransferVO) argList.get(i)).toString()
						+ ") not found");
			}

		}
		catch (Exception e)
		{
			log.error("DAO Batch Store Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(null, ps, con);
		}

	}
	/**
	 * insert the po object to database RDBMS
	 */
	public static EisMobiTransferPK create(EisMobiTransferVO argVo) throws Exception
	{
		EisMobiTransferPK pk = null;
		Connection con = null;
		PreparedStatement ps = null;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			String sql =
				"insert into EIS_MOBI_TRANSFER (TRANSFER_ID,NAME,URL,PLANT_ID,PROTOCOL_TYPE) values(?,?,?,?,?)";

			ps = con.prepareStatement(sql);

			ps.setLong(1, argVo.getTransferId());
			ps.setString(2, argVo.getName());
			ps.setString(3, argVo.getUrl());
			ps.setString(4, argVo.getPlantId());
			ps.setString(5, argVo.getProtocolType());

			// A new key is built from the vo's id only after the database reports exactly one
			// inserted row.
			if (ps.executeUpdate() != 1)
				throw new Exception(
					"DAOCreate: EisMobiTransferDAO("
						+ argVo.toString()
						+ ") not found");

			pk = new EisMobiTransferPK(argVo.getTransferId());
			return pk;
		}
		catch (Exception e)
		{
			log.error("DAO Create Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(null, ps, con);
		}
	}

	/**
	 * fetch the po object from the database RDBMS
	 */
	public static EisMobiTransferVO fetch(ResultSet rs) throws SQLException
	{
		// Reads columns by name from the row the cursor is on, so the caller must already have
		// called rs.next(). The result set is neither advanced nor closed here. getLong turns an
		// SQL NULL id into 0.
		EisMobiTransferVO vo = new EisMobiTransferVO();
		vo.setTransferId( rs.getLong("TRANSFER_ID"));
		vo.setName( rs.getString("NAME"));
		vo.setUrl( rs.getString("URL"));
		vo.setPlantId( rs.getString("PLANT_ID"));
		vo.setProtocolType( rs.getString("PROTOCOL_TYPE"));
		
		return vo;
	}
	/**
	 * find the po object from the database RDBMS
	 */
	public static EisMobiTransferPK findByPrimaryKey(EisMobiTransferPK argPK)
		throws Exception
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			// Only the key column is selected because only the row's existence matters. On a match
			// the passed key object itself is returned.
			String sql =
				"select TRANSFER_ID from EIS_MOBI_TRANSFER where TRANSFER_ID = ? ";

			ps = con.prepareStatement(sql);
			ps.setLong(1, argPK.getTransferId());

			rs = ps.executeQuery();
			if (rs.next())
				return argPK;
			else
				throw new Exception(
					"DAOFindByPrimaryKey: EisMobiTransferDAO("
						+ argPK.toString()
						+ ") not found");

		}
		catch (Exception e)
		{
			log.error("DAO findByPrimaryKey Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(rs, ps, con);
		}
	}
	/**
	 * load a po object from the database RDBMS
	 * @throws Exception
	 */
	public static EisMobiTransferVO load(EisMobiTransferPK argPK) throws Exception
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			// select * gives fetch all five columns it reads by name. Only the first matching row
			// is used.
			String sql = "select * from EIS_MOBI_TRANSFER where TRANSFER_ID = ? ";

			ps = con.prepareStatement(sql);
			ps.setLong(1, argPK.getTransferId());

			rs = ps.executeQuery();
			if (rs.next())
			{
				EisMobiTransferVO vo = EisMobiTransferDAO.fetch(rs);
				return vo;
			}
			else
				throw new Exception(
					"DAOLoad: EisMobiTransferDAO("
						+ argPK.toString()
						+ ") not found");

		}
		catch (Exception e)
		{
			log.error("DAO Load Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(rs, ps, con);
		}
	}

	public static void remove(EisMobiTransferPK argPK) throws Exception
	{
		Connection con = null;
		PreparedStatement ps = null;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			String sql = "delete from EIS_MOBI_TRANSFER where TRANSFER_ID = ? ";

			ps = con.prepareStatement(sql);
			ps.setLong(1, argPK.getTransferId());

			// Zero deleted rows means the key was absent and raises an error, so removing an id
			// that is already gone throws.
			if (ps.executeUpdate() != 1)
				throw new Exception(
					"DAORemove: EisMobiTransferDAO("
						+ argPK.toString()
						+ ") not found");

		}
		catch (Exception e)
		{
			log.error("DAO Remove Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(null, ps, con);
		}

	}
	

	/**
	 * Same update as batchStore for a single value object; exactly one row must change, or it
	 * throws with the vo's toString in the message.
	 */
	public static void store(EisMobiTransferVO argVo)throws Exception
	{
		Connection con = null;
		PreparedStatement ps = null;

		//get the connection
		con = DBUtil.getConnection();

		try
		{
			String sql =
				"update EIS_MOBI_TRANSFER set NAME = ? ,URL = ? ,PLANT_ID = ? ,PROTOCOL_TYPE = ? "
					+ " where TRANSFER_ID = ? ";
			ps = con.prepareStatement(sql);
			
			ps.setString(1, argVo.getName());
			ps.setString(2, argVo.getUrl());
			ps.setString(3, argVo.getPlantId());
			ps.setString(4, argVo.getProtocolType());
			ps.setLong(5, argVo.getTransferId());
			if(ps.executeUpdate()!=1){
				throw new Exception("DAOStore: EisMobiTransferDAO(" + argVo.toString() + ") not found");
			}
			
		}
		catch (Exception e)
		{
			log.error("DAO Store Error", e);
			throw e;
		}
		finally
		{
			DBUtil.close(null, ps, con);
		}

	}
}
