package com.evletix.intserv.PrisonService.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.evletix.intserv.PrisonService.shared.sqlite.DatabaseHelper;
import com.evletix.intserv.PrisonService.sys.SysConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LeadActivityTest
{
	@Test
	public void createsTheLocalDatabaseAndForwardsToLogin()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LeadActivity lead = Robolectric.setupActivity(LeadActivity.class);

		assertTrue(SysConstants.getSQLiteFile().exists());
		assertEquals(2, DatabaseHelper.getDBVersion());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(lead).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(lead.isFinishing());
	}
}
