/*
 * Fetches the goods list from the searchGood servlet and compares the exact JSON for the seeded
 * goods. It then inserts a good whose name holds quotes and a backslash, and checks that they come
 * out escaped and that the missing image path is null. The inserted row is deleted in finally, so
 * the exact seed list still holds for the other tests.
 */
package com.evletix.intserv.mservice.instep.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;

import org.junit.Test;

public class SearchGoodServletTest
{
	@Test
	public void listsTheGoodsOfTheDatabase() throws Exception
	{
		assertEquals("[{\"id\":1,\"goodsName\":\"移动展业手册\",\"imagesPath\":\"images/goods/1.png\"},"
				+ "{\"id\":2,\"goodsName\":\"客户服务指南\",\"imagesPath\":\"images/goods/2.png\"}]",
				TestServer.get("/searchGood").trim());
		TestServer.inApp(() -> DBUtilExt.update("insert into tbl_goods (id, goods_name) values (?, ?)", new Object[] { 3, "\"新\"\\手册" }));
		try
		{
			assertTrue(TestServer.get("/searchGood").contains("{\"id\":3,\"goodsName\":\"\\\"新\\\"\\\\手册\",\"imagesPath\":null}"));
		}
		finally
		{
			TestServer.inApp(() -> DBUtilExt.update("delete from tbl_goods where id=3"));
		}
	}
}
