/*
 * Checks the three start paths of LeadActivity under Robolectric. With storage permission, it
 * creates the local database and forwards to login. After a successful auto login, it forwards to
 * the main screen. With the permission refused, it shows an explanation whose confirm button opens
 * the app's settings.
 */
package com.evletix.intserv.PrisonService.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.shared.sqlite.DatabaseHelper;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.sys.SysConstants;
import com.evletix.intserv.PrisonService.widgets.dialog.AppStyleDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LeadActivityTest
{
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Before
	public void setUp()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Resetting these before each test keeps a success flag set by one test on the shared
		// settings instance from leaking into the next.
		SharedSettingKit.getInstance().setAutoLogin(true);
		SharedSettingKit.getInstance().setAutoLoginSuccess(false);
	}

	private static Intent next(LeadActivity lead)
	{
		// Advances the main looper clock by 1.5 seconds so that any start posted with a delay up
		// to then has run, then takes the started intent.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return Shadows.shadowOf(lead).getNextStartedActivity();
	}

	@Test
	public void createsTheLocalDatabaseAndForwardsToLogin()
	{
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app).grantPermissions(STORAGE);
		LeadActivity lead = Robolectric.setupActivity(LeadActivity.class);

		assertTrue(SysConstants.getSQLiteFile().exists());
		// The expected 2 has to follow any change to the version that DatabaseHelper reports.
		assertEquals(2, DatabaseHelper.getDBVersion());
		assertEquals(LoginActivity.class.getName(), next(lead).getComponent().getClassName());
		assertTrue(lead.isFinishing());
	}

	@Test
	public void aSuccessfulAutoLoginGoesStraightToTheMainScreen()
	{
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		SharedSettingKit.getInstance().setAutoLoginSuccess(true);
		Intent main = next(Robolectric.setupActivity(LeadActivity.class));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The default false makes a missing isAutoLogin extra fail the test.
		assertTrue(main.getBooleanExtra("isAutoLogin", false));
	}

	@Test
	public void aRefusedPermissionIsExplainedAndLeadsToTheSettings()
	{
		// No permission is granted in this test, so the activity requests storage permission when
		// it is created.
		LeadActivity lead = Robolectric.setupActivity(LeadActivity.class);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(lead).getLastRequestedPermission().requestedPermissions[0]);
		// An empty result, which Android delivers when a request is interrupted, comes first. The
		// dialog checked below must therefore come from the denial that follows.
		lead.onRequestPermissionsResult(0, new String[0], new int[0]);
		lead.onRequestPermissionsResult(0, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		AppStyleDialog dialog = (AppStyleDialog) ShadowDialog.getLatestDialog();
		assertEquals("此权限涉及到该app更新，请打开此权限！步骤：选择权限-存储（读写权限）",
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", Shadows.shadowOf(lead).getNextStartedActivityForResult().intent.getAction());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		// After 1.5 more seconds the activity is still open, so sending the user to the settings
		// does not end it.
		assertFalse(lead.isFinishing());
	}
}
