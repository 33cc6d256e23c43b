/*
 * Calls the translateCode servlet over HTTP for app type 78 and checks the XML of each form: with
 * an ID, the plain code and description pair, TRI adding the plant id, and IDX filtering by an
 * index column, where an index with no match gives no CODE element.
 */
package com.evletix.intserv.basic.runtime.translate;

import static org.junit.Assert.assertTrue;

import com.evletix.intserv.TestServer;

import org.junit.Test;

public class TranslateCodeServletTest
{
	private static final String TABLE = "/translateCode?TABLE_NAME=EIS_MOBI_APP_TYPE&COL_CODE=APP_TYPE&COL_DESC=APP_ABBR&CODE=78";

	@Test
	public void translatesACodeInEachForm() throws Exception
	{
		assertTrue(TestServer.get(TABLE + "&ID=2").contains("<DESC><![CDATA[移动服务]]></DESC>"));
		assertTrue(TestServer.get(TABLE).contains("<CODE><![CDATA[78]]></CODE>\n  <DESC><![CDATA[移动服务]]></DESC>"));
		assertTrue(TestServer.get(TABLE + "&TYPE=TRI&COL_ID=PLANT_ID").contains("<ID><![CDATA[2]]></ID>"));
		assertTrue(TestServer.get(TABLE + "&TYPE=IDX&COL_IDX=APP_CATE&IDX=1").contains("<CODE><![CDATA[78]]></CODE>"));
		assertTrue(!TestServer.get(TABLE + "&TYPE=IDX&COL_IDX=APP_CATE&IDX=9").contains("<CODE>"));
	}
}
