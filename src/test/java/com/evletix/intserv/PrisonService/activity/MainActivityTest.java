/*
 * Checks MainActivity's web portal, its JavaScript exit bridge, its back key and its auto-login,
 * then how HessianResponseHandler and RemoteHttpHeader treat the server's answers. setUp stores
 * the login name, the org id and a cancel of version 1.1.0 dated 20991231000000; each test then
 * adds the token, user id or encrypted password its path needs. The portal URL is read from the
 * WebView's shadow, which returns null until a page has loaded, so waitFor polls it.
 */
package com.evletix.intserv.PrisonService.activity;

import static com.evletix.intserv.PrisonService.AppTestRunner.device;
import static com.evletix.intserv.PrisonService.AppTestRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.AppTestRunner;
import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.remote.HessianResponseHandler;
import com.evletix.intserv.PrisonService.remote.RemoteHttpHeader;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.TestServer;
import com.evletix.intserv.basic.util.security.ConvertPassword;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The main screen's web portal, its auto-login, and how the transport handles the server's answers. */
@RunWith(AppTestRunner.class)
public class MainActivityTest
{
	private static final String PORTAL = "http://localhost:18090/portal/message/page/index.html?deptId=8600&userName=zhangsan&token=";

	@Before
	public void setUp() throws Exception
	{
		device();
		SharedSettingKit settings = SharedSettingKit.getInstance();
		settings.setUserNameLogin("zhangsan@union");
		settings.setOrgId("8600");
		settings.setUpCancleDate("20991231000000");
		settings.setUpVersionCode("1.1.0");
	}

	private static String loadedUrl(MainActivity main)
	{
		return Shadows.shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void theTokenCallOpensThePortalAndItsLogoutReturnsToLogin() throws Throwable
	{
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("INS_TYPE", "LOGIN_INS");
		headers.put("APP_TYPE", "78");
		headers.put("_login_user_name", "zhangsan@union");
		// The headers reproduce the phone app's login request, with the password only in its
		// encrypted form, so the token comes from the same login service the app calls.
		headers.put("_login_encrypt_password", ConvertPassword.firstEncrypt(100, "zs123456"));
		// TestServer.call posts a Hessian login call; the reply's INTSERV_TOKEN header becomes the
		// stored token that MainActivity puts into the portal URL.
		SharedSettingKit.getInstance().setToken(TestServer.call("/mservice/loginService", headers, "login", "zhangsan@union").header("INTSERV_TOKEN"));
		SharedSettingKit.getInstance().setUserId("1001");

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> loadedUrl(main) != null);
		// The token part must be lowercase hex followed by &platfrom=android; \Q and \E quote the
		// fixed prefix so its ? and . match literally.
		assertTrue(loadedUrl(main), loadedUrl(main).matches("\\Q" + PORTAL + "\\E[0-9a-f]+&platfrom=android"));

		// The object the page reaches as ANDROID is fetched from the WebView shadow, and adrExit
		// is called through reflection, as the page's script would call it.
		Object bridge = Shadows.shadowOf((WebView) main.findViewById(R.id.webView)).getJavascriptInterface("ANDROID");
		Method exit = bridge.getClass().getDeclaredMethod("adrExit", String.class);
		exit.setAccessible(true);
		exit.invoke(bridge, "已退出登录");
		// Exit toasts the message it is given, starts LoginActivity, clears autoLoginSuccess and
		// finishes MainActivity.
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SharedSettingKit.getInstance().getAutoLoginSuccess());
		assertTrue(main.isFinishing());
	}

	@Test
	public void autoLoginSignsInAgainThenOpensThePortal() throws Exception
	{
		// Auto-login needs the stored encrypted password; userId is cleared so that reading 1001
		// afterwards proves the sign-in ran again.
		SharedSettingKit.getInstance().setEncryptPassWordLogin(ConvertPassword.firstEncrypt(100, "zs123456"));
		SharedSettingKit.getInstance().setUserId(null);
		// The isAutoLogin extra set to true makes the activity sign in before it loads the portal.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isAutoLogin", true)).setup().get();
		waitFor(() -> loadedUrl(main) != null);
		assertTrue(loadedUrl(main).startsWith(PORTAL));
		assertEquals("1001", SharedSettingKit.getInstance().getUserId());

		// One back press only shows a warning toast; a second press is needed to leave.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theServersRefusalsBecomeToastsOrAReturnToLogin() throws Exception
	{
		// Request type numbers map to INS_TYPE values: 2 to LOGIN_INS, 4 to HEART_THROB and 9 to
		// SIGHTSEER.
		assertEquals("LOGIN_INS", RemoteHttpHeader.getRemoteHttpHeader(2).get("INS_TYPE"));
		assertEquals("HEART_THROB", RemoteHttpHeader.getRemoteHttpHeader(4).get("INS_TYPE"));
		assertEquals("SIGHTSEER", RemoteHttpHeader.getRemoteHttpHeader(9).get("INS_TYPE"));

		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		HessianResponseHandler handler = new HessianResponseHandler(screen, 1, Object.class);
		// errorcode 40001 makes onResponseHeader return false and show the signed-in-elsewhere
		// toast; 30013 makes it return true.
		assertFalse(handler.onResponseHeader(screen, new Header[] { new BasicHeader("errorcode", "40001") }));
		waitFor(() -> "您的账号已在另一处登录，此处登录信息强制退出！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(handler.onResponseHeader(screen, new Header[] { new BasicHeader("errorcode", "30013") }));

		// With the auto-login tag and autoLoginSuccess both set, errorcode 30004 returns false,
		// starts LoginActivity from the screen and clears autoLoginSuccess.
		ProductApplication.getInstance().setIsAutoLoginTag(true);
		SharedSettingKit.getInstance().setAutoLoginSuccess(true);
		assertFalse(handler.onResponseHeader(screen, new Header[] { new BasicHeader("errorcode", "30004") }));
		waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(SharedSettingKit.getInstance().getAutoLoginSuccess());
		// a listener that is no screen: the login screen starts from the application
		IRemoteResponse listener = (IRemoteResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IRemoteResponse.class }, (p, m, a) -> null);
		assertFalse(new HessianResponseHandler(listener, 1, Object.class).onResponseHeader(listener, new Header[] { new BasicHeader("errorcode", "30004") }));
		// With no activity to start from, the intent goes through ProductApplication, so the wait
		// polls the application's shadow.
		waitFor(() -> Shadows.shadowOf(ProductApplication.getInstance()).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(ProductApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
		// The tag is held on the application object, so it is reset here to keep it from reaching
		// later tests.
		ProductApplication.getInstance().setIsAutoLoginTag(false);
	}
}
