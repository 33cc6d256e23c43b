/*
 * Checks static helpers with fixed inputs and without TestServer: date arithmetic, string split,
 * join, pad and parse, dom4j XML building, reading a resource file, turning exceptions into
 * Results, bean population and the settings reader.
 */
package com.evletix.intserv.basic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evletix.intserv.basic.beanutils.BeanUtilsBean;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.exception.AppException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;
import org.junit.Test;

/** Date, text, XML, file, result and bean helpers and the settings reader. */
public class ToolsTest
{
	@Test
	public void datesAddAndCompare() throws Exception
	{
		Date start = DateTools.toDate("2026-01-31");
		// Adding a month to the 31st lands on the last day of the next month, 28 in a non-leap
		// February, instead of rolling into March.
		assertEquals("2026-02-28", DateTools.toString(DateTools.monthAdd(start, 1)));
		assertEquals("2026-02-03", DateTools.toString(DateTools.dateAdd(start, 3)));
		assertEquals(3, DateTools.dateBetween(start, DateTools.dateAdd(start, 3)));
		assertEquals("2026-02-28", DateTools.sMonthEnd("2026-02-10"));
	}

	@Test
	public void textHelpersKeepEmptyPiecesAndPad()
	{
		// Empty pieces between and after separators are kept, so "a,,b," gives four pieces where
		// String.split would drop the trailing one.
		assertArrayEquals(new String[] { "a", "", "b", "" }, Tools.splitStrings("a,,b,", ","));
		assertEquals("a|b", Tools.jointStrings(new String[] { "a", "b" }, "|"));
		assertEquals("0007", Tools.lpad("7", 4, "0"));
		// Grouping commas are removed before the number is parsed.
		assertEquals(1234.5, Tools.toDouble("1,234.5"), 0);
		assertNull(Tools.blankToNull(""));
		assertEquals("1234.5678", Tools.toString(1234.5678));
	}

	@Test
	public void xmlFilesResultsBeansAndSettings() throws Exception
	{
		Element root = XMLTools.ElementRoot("<ROOT><NAME>张三</NAME></ROOT>");
		assertEquals("张三", root.elementTextTrim("NAME"));
		assertEquals("<NAME>张三</NAME>", XMLTools.Stringize(XMLTools.create("NAME", "张三")));
		assertTrue(FileTools.toString("ftp.xml", "UTF-8").contains("<NAME>report</NAME>"));

		Results refused = Results.create(new AppException(1004, "用户名或密码错误"));
		// An AppException becomes result code 3 with its own code as text; any other exception
		// gets error code 9999.
		assertEquals(3, refused.getResultCode());
		assertEquals("1004", refused.getErrCode());
		assertEquals("9999", Results.create(new IllegalStateException("x")).getErrCode());

		Map<String, Object> values = new HashMap<String, Object>();
		// The null value overwrites the existing name, and the integer 100 is stored in the string
		// property as "100".
		values.put("userName", null);
		values.put("userCate", 100);
		com.evletix.intserv.basic.auth.user.ISUser user = new com.evletix.intserv.basic.auth.user.ISUser();
		user.setUserName("before");
		new BeanUtilsBean().populate(user, values);
		assertNull(user.getUserName());
		assertEquals("100", user.getUserCate());

		// The first argument picks the settings set, by index or by name; index 1 holds the mail
		// settings, and a missing key or unknown set gives the default passed in.
		assertEquals("2", Property.getProperty(0, "INTSERV_PLANT_ID"));
		assertEquals("none", Property.getProperty(0, "NO_SUCH_KEY", "none"));
		assertEquals("3025", Property.getProperty(1, "MAIL_SMTP_PORT"));
		assertEquals("none", Property.getProperty("no_such_settings", "KEY", "none"));
		assertTrue(new java.io.File(Property.getRootPath(), "is_sys.properties").isFile());
	}
}
