/*
 * Static JDBC access to the EIS_MOBI_SESSION_MODULE table, mapping each row to and from
 * EisMobiSessionModuleVO. Every method takes its own connection from DBUtil and closes the
 * statement, result set and connection in a finally block, so no connection is held between calls.
 * The key class carries only the user id, so load, findByPrimaryKey and remove select by user
 * alone, while the update methods match on user id plus module id. Every SQL failure is logged and
 * then rethrown to the caller.
 */
package com.evletix.intserv.mservice.model.eismobisessionmodule;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiSessionModuleDAO
{
	private static Log log = LogFactory.getLog( EisMobiSessionModuleDAO.class );

	/**
	 * Inserts every VO in the list in one JDBC batch and returns at once for a null or empty list.
	 * It declares no checked exception, and failures still reach the caller through sneakyThrow.
	 */
	public static void batchCreate( List s )
	{
		try
		{
			if ( s == null )
				return;
			if ( s.size() == 0 )
				return;
			// The connection is opened only after the null and empty checks, so an empty list
			// never touches the database.
			Connection conn = DBUtil.getConnection();
			PreparedStatement pstmt = null;
			try
			{
				pstmt = conn.prepareStatement( "insert into EIS_MOBI_SESSION_MODULE (USER_ID,MODULE_ID,PARENT_ID,PLANT_ID,MODULE_NAME,VIEW_ORDER,IS_LEAF,URL,LEVEL_NUM) values(?,?,?,?,?,?,?,?,?)" );
				EisMobiSessionModuleVO vo;
				for ( int i = 0 ; i < s.size() ; i++ )
				{
					vo = ( EisMobiSessionModuleVO ) s.get( i );
					pstmt.setLong( 1, vo.getUserId() );
					pstmt.setString( 2, vo.getModuleId() );
					pstmt.setString( 3, vo.getParentId() );
					pstmt.setBigDecimal( 4, vo.getPlantId() );
					pstmt.setString( 5, vo.getModuleName() );
					pstmt.setBigDecimal( 6, vo.getViewOrder() );
					pstmt.setString( 7, vo.getIsLeaf() );
					pstmt.setString( 8, vo.getUrl() );
					pstmt.setBigDecimal( 9, vo.getLevelNum() );
					pstmt.addBatch();
				}
				// The update counts come back in the order the rows were added, so index i in the
				// check below names the VO at s.get(i).
				int[] bResult = pstmt.executeBatch();
				for ( int i = 0 ; i < bResult.length ; i++ )
				{
					// A count of 1 or SUCCESS_NO_INFO (-2) passes, and any other count throws. For
					// example, counts [1, -2, 0] pass the first two rows and throw on the third.
					if ( bResult[ i ] != 1 && bResult[ i ] != Statement.SUCCESS_NO_INFO )
					{
						throw new Exception( "DAOBatchCreate: EisMobiSessionModuleDAO(" + ( ( EisMobiSessionModuleVO ) s.get( i ) ).toString()
								+ ") not found" );
					}
				}
			} catch ( Exception e )
			{
				log.error( "DAO Batch Create Error", e );
				throw e;
			} finally
			{
				DBUtil.close( null, pstmt, conn );
			}
		} catch ( Throwable t )
		{
			// The Throwable is rethrown as it is, checked or not, and is not wrapped.
			throw sneakyThrow( t );
		}
	}

	/**
	 * Updates each VO's row in one batch, matched by user id and module id, and is a no-op for a
	 * null or empty list.
	 */
	public static void batchStore( List s ) throws Exception
	{
		if ( s == null )
			return;
		if ( s.size() == 0 )
			return;
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		try
		{
			pstmt = conn.prepareStatement( "update EIS_MOBI_SESSION_MODULE set MODULE_ID = ? ,PARENT_ID = ? ,PLANT_ID = ? ,MODULE_NAME = ? ,VIEW_ORDER = ? ,IS_LEAF = ? ,URL = ? ,LEVEL_NUM = ?  where USER_ID = ? and MODULE_ID = ? " );
			EisMobiSessionModuleVO vo;
			for ( int i = 0 ; i < s.size() ; i++ )
			{
				vo = ( EisMobiSessionModuleVO ) s.get( i );
				pstmt.setString( 1, vo.getModuleId() );
				pstmt.setString( 2, vo.getParentId() );
				pstmt.setBigDecimal( 3, vo.getPlantId() );
				pstmt.setString( 4, vo.getModuleName() );
				pstmt.setBigDecimal( 5, vo.getViewOrder() );
				pstmt.setString( 6, vo.getIsLeaf() );
				pstmt.setString( 7, vo.getUrl() );
				pstmt.setBigDecimal( 8, vo.getLevelNum() );
				// USER_ID and MODULE_ID are bound last because they are the WHERE parameters,
				// after the eight SET columns; a user has one row per module.
				pstmt.setLong( 9, vo.getUserId() );
				pstmt.setString( 10, vo.getModuleId() );
				pstmt.addBatch();
			}
			// A count of 0 means no row had that user and module pair, and the loop turns that
			// into an exception naming the VO.
			int[] bResult = pstmt.executeBatch();
			for ( int i = 0 ; i < bResult.length ; i++ )
			{
				if ( bResult[ i ] != 1 && bResult[ i ] != Statement.SUCCESS_NO_INFO )
				{
					throw new Exception( "DAOBatchStore: EisMobiSessionModuleDAO(" + ( ( EisMobiSessionModuleVO ) s.get( i ) ).toString()
							+ ") not found" );
				}
			}
		} catch ( Exception e )
		{
			log.error( "DAO Batch Store Error", e );
			throw e;
		} finally
		{
			DBUtil.close( null, pstmt, conn );
		}
	}

	/**
	 * Inserts one row and returns a key built from the VO's user id alone, so two modules of one
	 * user yield equal keys.
	 */
	public static EisMobiSessionModulePK create( EisMobiSessionModuleVO vo ) throws Exception
	{
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		try
		{
			pstmt = conn.prepareStatement( "insert into EIS_MOBI_SESSION_MODULE (USER_ID,MODULE_ID,PARENT_ID,PLANT_ID,MODULE_NAME,VIEW_ORDER,IS_LEAF,URL,LEVEL_NUM) values(?,?,?,?,?,?,?,?,?)" );
			pstmt.setLong( 1, vo.getUserId() );
			pstmt.setString( 2, vo.getModuleId() );
			pstmt.setString( 3, vo.getParentId() );
			pstmt.setBigDecimal( 4, vo.getPlantId() );
			pstmt.setString( 5, vo.getModuleName() );
			pstmt.setBigDecimal( 6, vo.getViewOrder() );
			pstmt.setString( 7, vo.getIsLeaf() );
			pstmt.setString( 8, vo.getUrl() );
			pstmt.setBigDecimal( 9, vo.getLevelNum() );
			// Any insert count other than exactly 1 is an error, even though the message says "not
			// found".
			if ( pstmt.executeUpdate() != 1 )
			{
				throw new Exception( "DAOCreate: EisMobiSessionModuleDAO(" + vo.toString() + ") not found" );
			}
		} catch ( Exception e )
		{
			log.error( "DAO Create Error", e );
			throw e;
		} finally
		{
			DBUtil.close( null, pstmt, conn );
		}
		return new EisMobiSessionModulePK( vo.getUserId() );
	}

	/**
	 * Maps the row the ResultSet is already positioned on, so the caller must call next() first.
	 * It neither advances nor closes the set, and getLong gives 0 for a SQL NULL USER_ID.
	 */
	public static EisMobiSessionModuleVO fetch( ResultSet rs ) throws java.sql.SQLException
	{
		EisMobiSessionModuleVO vo = new EisMobiSessionModuleVO();
		vo.setUserId( rs.getLong( "USER_ID" ) );
		vo.setModuleId( rs.getString( "MODULE_ID" ) );
		vo.setParentId( rs.getString( "PARENT_ID" ) );
		vo.setPlantId( rs.getBigDecimal( "PLANT_ID" ) );
		vo.setModuleName( rs.getString( "MODULE_NAME" ) );
		vo.setViewOrder( rs.getBigDecimal( "VIEW_ORDER" ) );
		vo.setIsLeaf( rs.getString( "IS_LEAF" ) );
		vo.setUrl( rs.getString( "URL" ) );
		vo.setLevelNum( rs.getBigDecimal( "LEVEL_NUM" ) );
		return vo;
	}

	/**
	 * Only checks that at least one row exists for the user and hands back the same key object it
	 * was given. It throws when there is none.
	 */
	public static EisMobiSessionModulePK findByPrimaryKey( EisMobiSessionModulePK pk ) throws Exception
	{
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = conn.prepareStatement( "select USER_ID from EIS_MOBI_SESSION_MODULE where USER_ID = ? " );
			pstmt.setLong( 1, pk.getUserId() );
			rs = pstmt.executeQuery();
			if ( !rs.next() )
			{
				throw new Exception( "DAOFindByPrimaryKey: EisMobiSessionModuleDAO(" + pk.toString() + ") not found" );
			}
		} catch ( Exception e )
		{
			log.error( "DAO findByPrimaryKey Error", e );
			throw e;
		} finally
		{
			DBUtil.close( rs, pstmt, conn );
		}
		return pk;
	}

	/**
	 * Returns a VO built from the first row found for the user. A user with several modules
	 * therefore yields just one of them, in whatever order the database returns.
	 */
	public static EisMobiSessionModuleVO load( EisMobiSessionModulePK pk ) throws Exception
	{
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = conn.prepareStatement( "select * from EIS_MOBI_SESSION_MODULE where USER_ID = ? " );
			pstmt.setLong( 1, pk.getUserId() );
			rs = pstmt.executeQuery();
			if ( !rs.next() )
			{
				throw new Exception( "DAOLoad: EisMobiSessionModuleDAO(" + pk.toString() + ") not found" );
			}
			// fetch runs inside the try, so the row is read before the finally block closes the
			// result set.
			return fetch( rs );
		} catch ( Exception e )
		{
			log.error( "DAO Load Error", e );
			throw e;
		} finally
		{
			DBUtil.close( rs, pstmt, conn );
		}
	}

	/**
	 * Deletes every module row of the user. The update count is not checked, so removing a user
	 * with no rows succeeds silently.
	 */
	public static void remove( EisMobiSessionModulePK pk ) throws SQLException
	{
		try
		{
			Connection conn = DBUtil.getConnection();
			PreparedStatement pstmt = null;
			try
			{
				pstmt = conn.prepareStatement( "delete from EIS_MOBI_SESSION_MODULE where USER_ID = ? " );
				pstmt.setLong( 1, pk.getUserId() );
				pstmt.executeUpdate();
			} catch ( Exception e )
			{
				log.error( "DAO Remove Error", e );
				throw e;
			} finally
			{
				DBUtil.close( null, pstmt, conn );
			}
		} catch ( Throwable t )
		{
			throw sneakyThrow( t );
		}
	}

	/**
	 * Rewrites one module row of a user, located by user id and module id, with the VO's other
	 * column values.
	 */
	public static void store( EisMobiSessionModuleVO vo ) throws Exception
	{
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		try
		{
			pstmt = conn.prepareStatement( "update EIS_MOBI_SESSION_MODULE set MODULE_ID = ? ,PARENT_ID = ? ,PLANT_ID = ? ,MODULE_NAME = ? ,VIEW_ORDER = ? ,IS_LEAF = ? ,URL = ? ,LEVEL_NUM = ?  where USER_ID = ? and MODULE_ID = ? " );
			pstmt.setString( 1, vo.getModuleId() );
			pstmt.setString( 2, vo.getParentId() );
			pstmt.setBigDecimal( 3, vo.getPlantId() );
			pstmt.setString( 4, vo.getModuleName() );
			pstmt.setBigDecimal( 5, vo.getViewOrder() );
			pstmt.setString( 6, vo.getIsLeaf() );
			pstmt.setString( 7, vo.getUrl() );
			pstmt.setBigDecimal( 8, vo.getLevelNum() );
			pstmt.setLong( 9, vo.getUserId() );
			pstmt.setString( 10, vo.getModuleId() );
			// Zero matches and more than one matched row both throw; the WHERE names the user's
			// row of this module.
			if ( pstmt.executeUpdate() != 1 )
			{
				throw new Exception( "DAOStore: EisMobiSessionModuleDAO(" + vo.toString() + ") not found" );
			}
		} catch ( Exception e )
		{
			log.error( "DAO Store Error", e );
			throw e;
		} finally
		{
			DBUtil.close( null, pstmt, conn );
		}
	}

	/**
	 * Rethrows any throwable unchanged, even checked ones the caller does not declare.
	 */
	@SuppressWarnings( "unchecked" )
	private static < T extends Throwable > RuntimeException sneakyThrow( Throwable t ) throws T
	{
		// The cast to T is unchecked and erased at runtime, so it never fails. Callers write
		// "throw sneakyThrow(t)" so the compiler sees the statement end in a throw.
		throw ( T ) t;
	}

}
