/*
 * Drives LoginActivity under Robolectric and checks its empty-field messages, the password eye
 * toggle, what a good or refused sign-in leaves behind, and the update dialog raised by its
 * version check. setUp clears the stored cancel date and the remembered update version before each
 * test, because a remembered cancel stops the next launch from raising a new dialog. Results that
 * arrive asynchronously, such as a started activity, a toast or the update dialog, are awaited
 * with waitFor before any assertion reads them.
 */
package com.evletix.intserv.PrisonService.activity;

import static com.evletix.intserv.PrisonService.AppTestRunner.device;
import static com.evletix.intserv.PrisonService.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.intserv.PrisonService.AppTestRunner;
import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.widgets.dialog.AppUpdateDialog;
import com.evletix.intserv.PrisonService.widgets.dialog.XCAnimatDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen and its version check, against the server. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		device();
		// Both values are cleared because a cancelled offer of 1.1.0 is remembered (see
		// aNewerVersionIsOfferedAndACancelIsRemembered); left set, a later test's updateDialog()
		// would wait for a dialog that is not raised again.
		SharedSettingKit.getInstance().setUpCancleDate(null);
		SharedSettingKit.getInstance().setUpVersionCode(null);
	}

	/**
	 * Polls until the newest dialog Robolectric recorded is a showing AppUpdateDialog, then
	 * returns it; the dialog appears some time after setupActivity returns, so reading
	 * getLatestDialog at once could see nothing or another dialog.
	 */
	private static AppUpdateDialog updateDialog() throws InterruptedException
	{
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AppUpdateDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The cast assumes the id names a TextView inside the dialog; any other view type fails with
	 * ClassCastException.
	 */
	private static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyFieldsAreToldAndTheEyeShowsThePassword()
	{
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_Name)).setText("");
		// With the name empty the click only gives the user-name toast; the password message comes
		// only once a name is set, so the two checks must run in this order.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_Name)).setText("zhangsan");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		EditText password = (EditText) login.findViewById(R.id.et_PassWord);
		ImageView eye = (ImageView) login.findViewById(R.id.skyEye);
		// The first click shows the password as plain text and switches the icon to eyeopen; the
		// second click brings back the activity's own asterisk masking, so the eye is a toggle.
		eye.performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertEquals(R.mipmap.eyeopen, Shadows.shadowOf(eye.getDrawable()).getCreatedFromResId());
		eye.performClick();
		assertTrue(password.getTransformationMethod() instanceof LoginActivity.AsteriskPasswordTransformationMethod);
	}

	@Test
	public void loginKeepsTheSessionAndOpensTheMainScreen() throws Exception
	{
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((CheckBox) login.findViewById(R.id.autoLogin)).setChecked(false);
		assertEquals(false, SharedSettingKit.getInstance().getAutoLogin());
		((EditText) login.findViewById(R.id.et_Name)).setText("ZhangSan");
		((EditText) login.findViewById(R.id.et_PassWord)).setText("zs123456");
		login.findViewById(R.id.btn_login).performClick();
		// The login reply is asynchronous, so the test waits for a started activity instead of
		// asserting straight after the click.
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", SharedSettingKit.getInstance().getUserId());
		assertEquals("8600", SharedSettingKit.getInstance().getOrgId());
		// Typed as ZhangSan but stored as zhangsan@union, so the stored login name is not the raw
		// text of the field.
		assertEquals("zhangsan@union", SharedSettingKit.getInstance().getUserNameLogin());
		// Only the length, 32 characters, is checked, since the token's value changes with each
		// login.
		assertEquals(32, SharedSettingKit.getInstance().getToken().length());
		// the plain password is not kept in the settings
		Field settings = SharedSettingKit.class.getDeclaredField("prefer");
		// prefer is private, so reflection reads the SharedPreferences behind it and searches
		// every stored value for the plain password.
		settings.setAccessible(true);
		assertFalse(((SharedPreferences) settings.get(SharedSettingKit.getInstance())).getAll().containsValue("zs123456"));
		// the login call showed its progress dialog until the reply
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof XCAnimatDialog.LoadingDialog && !d.isShowing()));
	}

	@Test
	public void aRefusedLoginShowsTheServersMessage() throws Exception
	{
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_Name)).setText("lisi");
		((EditText) login.findViewById(R.id.et_PassWord)).setText("ls123456");
		login.findViewById(R.id.btn_login).performClick();
		// A refused login does not leave the screen; the only sign is the lock message arriving as
		// the latest toast.
		waitFor(() -> "对不起，您的账号已经失效，该账户被锁定,请找管理员解锁！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNewerVersionIsOfferedAndACancelIsRemembered() throws Exception
	{
		Robolectric.setupActivity(LoginActivity.class);
		// Creating the activity is enough to raise the dialog; the title carries the offered
		// version V1.1.0 and the cancel button reads 取消.
		AppUpdateDialog dialog = updateDialog();
		assertEquals("发现新版本V1.1.0", text(dialog, R.id.dialog_title));
		assertEquals("取消", text(dialog, R.id.dialog_cancel));
		dialog.findViewById(R.id.dialog_cancel).performClick();
		// Cancelling remembers the offered version 1.1.0.
		assertEquals("1.1.0", SharedSettingKit.getInstance().getUpVersionCode());

		// haveUpdate is reset so that the second launch's check can be seen finishing when it sets
		// the flag to true again.
		SharedSettingKit.getInstance().setHaveUpdate(false);
		Robolectric.setupActivity(LoginActivity.class);
		waitFor(() -> SharedSettingKit.getInstance().getHaveUpdate());
		// The latest dialog is still the first one, so with 1.1.0 remembered the second launch
		// raised no new update dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void confirmingDownloadsThePackageAndOpensTheInstaller() throws Exception
	{
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		updateDialog().findViewById(R.id.dialog_confirm).performClick();
		waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(login).getNextStartedActivity();
		// The installer is opened with ACTION_VIEW and the Android package MIME type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// upgrade.apk in the app's external files directory must have the same content, compared
		// as strings, as the 1.1.0 package file under files/appDownload.
		assertEquals(new String(Files.readAllBytes(new File("files/appDownload/prisonservice/PrisonService.1.1.0.apk").toPath())),
				new String(Files.readAllBytes(new File(login.getExternalFilesDir(null), "upgrade.apk").toPath())));
	}

	@Test
	public void aWithdrawnVersionMustBeUpdated() throws Exception
	{
		// Robolectric's mutable package info lets the test lower the installed versionName before
		// the activity reads it.
		PackageInfo app = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		app.versionName = "0.9.0";
		Robolectric.setupActivity(LoginActivity.class);
		// For installed version 0.9.0 the cancel button is labelled 退出应用 instead of 取消, marking
		// the update as required.
		assertEquals("退出应用", ((Button) updateDialog().findViewById(R.id.dialog_cancel)).getText().toString());
	}
}
