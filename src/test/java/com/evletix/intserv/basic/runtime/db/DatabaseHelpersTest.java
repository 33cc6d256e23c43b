/*
 * Runs the database helpers inside the application through TestServer.inApp, against the server's
 * seeded database. It covers single-row queries, updates, code maps, sequences, the clock string,
 * one-based paging and the record lock. Each body is a lambda that returns a value, null where
 * there is nothing to return. The lock test ends with document 2 unlocked again, so it can run on
 * the same data twice.
 */
package com.evletix.intserv.basic.runtime.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.runtime.db.page.ListPage;
import com.evletix.intserv.basic.runtime.db.page.PagedStatement;
import com.evletix.intserv.basic.runtime.event.RecLock;

import java.sql.SQLException;
import java.util.Map;

import org.junit.Test;

/** The database helpers on the server's database, as the server's code calls them. */
public class DatabaseHelpersTest
{
	@Test
	public void queriesUpdatesSequencesAndTheClock() throws Exception
	{
		TestServer.inApp(() -> {
			// Column names come back camel-cased: app_abbr is read as appAbbr.
			Map row = DBUtilExt.querySingle("select app_type, app_abbr from eis_mobi_app_type where app_type=?", 78);
			assertEquals("移动服务", row.get("appAbbr"));
			// A query with no matching row gives null, not an empty map.
			assertNull(DBUtilExt.querySingle("select app_type from eis_mobi_app_type where app_type=?", 1));
			// update returns the number of affected rows; this writes the image path that the
			// goods listing test expects for good 1.
			assertEquals(1, DBUtilExt.update("update tbl_goods set images_path=? where id=?", new Object[] { "images/goods/1.png", 1 }));
			// getCodeDescHashMap keys the map by the first column as text, so device type 3 is
			// looked up as "3".
			assertEquals("Android", FetchUtil.getCodeDescHashMap("SELECT KEY_TYPE,TYPE_NAME FROM EIS_MOBI_DEVICE_TYPE").get("3"));
			assertEquals("移动服务", FetchUtil.getIdxValue("select app_abbr from eis_mobi_app_type where app_type=?", "78"));
			long next = Sequ.nextVal("SEIS_MOBI_DOWNLOAD__ID");
			// Two calls in a row must differ by exactly one, so nothing else may draw from this
			// sequence during the test.
			assertEquals(next + 1, Sequ.nextVal("SEIS_MOBI_DOWNLOAD__ID"));
			try
			{
				Sequ.nextVal("NO_SUCH_SEQUENCE");
				fail("an unknown sequence is an error");
			}
			catch (SQLException e)
			{
			}
			// sNow gives the database time as text shaped like yyyy-MM-dd HH:mm:ss.
			assertTrue(Sysdate.sNow().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
			return null;
		});
	}

	@Test
	public void pagesAreOneBased() throws Exception
	{
		TestServer.inApp(() -> {
			String versions = "select version_id from eis_mobi_version where app_type=78 and version_id<=3 order by version_id";
			// Three versions with a page size of 2 give two pages, and page 2 holds the one
			// remaining row.
			ListPage second = new PagedStatement(versions, 2, 2).executeQuery();
			assertEquals(2, second.getTotalPageCount());
			assertEquals(2, second.getCurrentPageNo());
			assertEquals(1, second.getList().size());
			// Page number 0 is read as the first page and returns its two rows.
			assertEquals(2, new PagedStatement(versions, 0, 2).executeQuery().getList().size());
			// With no matching rows, the two-argument constructor gives an empty list rather than
			// null.
			assertEquals(0, new PagedStatement("select * from eis_mobi_version where app_type=-1", 1).executeQuery().getList().size());
			return null;
		});
	}

	@Test
	public void recordsAreLockedByOneUserAtATime() throws Exception
	{
		TestServer.inApp(() -> {
			// Document 1 is locked in the seed data; the status names the holder by display name
			// and login.
			assertEquals("加锁人:张三(zhangsan@union)", RecLock.lockStatus("FS_DOCUMENT", "DOC_ID=1"));
			assertEquals("", RecLock.lockStatus("FS_DOCUMENT", "DOC_ID=2"));
			assertEquals(1, RecLock.lock("FS_DOCUMENT", "DOC_ID=2", "1001"));
			assertEquals("加锁人:张三(zhangsan@union)", RecLock.lockStatus("FS_DOCUMENT", "DOC_ID=2"));
			// lock2 reports a refusal as a message string, while lock returns a row count; a null
			// from lock2 means the lock was taken.
			assertEquals("该记录已被其他用户锁定，您不可以操作。", RecLock.lock2("FS_DOCUMENT", "DOC_ID=2", "1002"));
			// Another user's unlock2 answers with a non-null message, and the holder's unlock
			// below still affects one row.
			assertNotNull(RecLock.unlock2("FS_DOCUMENT where DOC_ID=2", "cancel", "1002"));
			assertEquals(1, RecLock.unlock("FS_DOCUMENT where DOC_ID=2", "save", "1001"));
			assertEquals("", RecLock.lockStatus("FS_DOCUMENT", "DOC_ID=2"));
			assertNull(RecLock.lock2("FS_DOCUMENT", "DOC_ID=2", "1002"));
			// Releases the lock that the second user took, which restores the seed state.
			assertEquals(1, RecLock.unlock("FS_DOCUMENT where DOC_ID=2", "save", "1002"));
			return null;
		});
	}
}
