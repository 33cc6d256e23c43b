package com.evletix.intserv.mservice.instep.version;

import static org.junit.Assert.assertEquals;

import com.evletix.intserv.TestServer;

import org.junit.Test;

public class SearchGoodServletTest
{
	@Test
	public void listsTheGoodsOfTheDatabase() throws Exception
	{
		assertEquals("[{\"id\":1,\"goodsName\":\"移动展业手册\",\"imagesPath\":\"images/goods/1.png\"},"
				+ "{\"id\":2,\"goodsName\":\"客户服务指南\",\"imagesPath\":\"images/goods/2.png\"}]",
				TestServer.get("/searchGood").trim());
	}
}
