/*
 * Checks under plain Robolectric that SharedSettingKit, the XML and remote-request configuration,
 * the local SQLite helpers and TPLDateTool give the expected values. Relation maps the relation
 * code table through xUtils annotations so that DBUtils can return typed rows. The database is
 * queried only after LeadActivity has been set up with external storage mounted and write
 * permission granted.
 */
package com.evletix.intserv.PrisonService.shared;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Environment;

import com.evletix.intserv.PrisonService.activity.LeadActivity;
import com.evletix.intserv.PrisonService.shared.sqlite.DBUtils;
import com.evletix.intserv.PrisonService.shared.sqlite.DatabaseHelper;
import com.evletix.intserv.PrisonService.shared.xml.XMLHelper;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.util.SysConfigConstantKit;
import com.evletix.intserv.PrisonService.util.TPLDateTool;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's settings, its XML configuration, its local database and its date tools. */
@RunWith(RobolectricTestRunner.class)
public class LocalHelpersTest
{
	/**
	 * Only RELA_ID and DESCRIPTION are mapped; DBUtils fills these two fields from the rows of
	 * EIS_AGN_RELA_CODE_ZY.
	 */
	@Table(name = "EIS_AGN_RELA_CODE_ZY")
	public static class Relation
	{
		@Column(column = "RELA_ID")
		String id;
		@Column(column = "DESCRIPTION")
		String description;
	}

	@Test
	public void settingsAndConfigurationAreRead()
	{
		SharedSettingKit.getInstance().setCurrentFragment("home");
		assertEquals("home", SharedSettingKit.getInstance().getCurrentFragmentTag());
		// With nothing stored, the user category reads 0.
		assertEquals(0, SharedSettingKit.getInstance().getUserCate());
		assertEquals("http://localhost:8080/mobile", XMLHelper.initConstantSetting(RuntimeEnvironment.getApplication()).get("insertURL"));
		// Remote request constants are looked up by their display key and give a map of attributes
		// such as method and url.
		assertEquals("login", SysConfigConstantKit.getInstance().getRemoteRequestConstantByKey("用户登录接口").get("method"));
		assertEquals("/mservice/loginService", SysConfigConstantKit.getInstance().getRemoteRequestConstantByKey("获取Token").get("url"));
	}

	@Test
	public void theLocalDatabaseAnswersQueries()
	{
		// LeadActivity needs mounted storage and write permission before it prepares the database
		// the queries below read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.setupActivity(LeadActivity.class);
		assertEquals("本人", DBUtils.getRelaNameByCode("01", Relation.class).get(0).description);
		// The table holds two rows: code 01 is 本人 and code 02 is 配偶.
		assertEquals(2, DBUtils.getTableAllData(Relation.class).size());
		assertEquals("配偶", DatabaseHelper.getSimpleData("select DESCRIPTION from EIS_AGN_RELA_CODE_ZY where RELA_ID = ?", "02"));
		// execSQLByTransaction returns true on success, and the new row is then read back by its
		// msg_id.
		assertEquals(true, DatabaseHelper.execSQLByTransaction("insert into EIS_AGN_MESSAGE values ('m1', '通知', '内容', 0)"));
		assertEquals("通知", DatabaseHelper.getSimpleData("select title from EIS_AGN_MESSAGE where msg_id = ?", "m1"));
	}

	@Test
	public void daysBetweenDatesAreCounted() throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// From 08:00 on the 1st to 09:00 on the 4th of December is 3 days and one hour, counted as
		// 3, so the part day is dropped.
		assertEquals(3, TPLDateTool.differentDaysByMillisecond(format.parse("20261201080000"), format.parse("20261204090000")));
		// the app's clock set to this machine's
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// getCarDate gives the current year in GMT+8, compared here against the JVM clock in that
		// zone.
		assertEquals(java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")).get(java.util.Calendar.YEAR), TPLDateTool.getCarDate());
	}
}
