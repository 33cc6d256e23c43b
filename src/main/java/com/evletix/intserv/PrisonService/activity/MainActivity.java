/*
 * Shows a web page inside a WebView once a chain of remote requests has finished, and sends the
 * user back to login when that page asks to exit. On auto-login, initWidgets sends a version check
 * and a login request, and the login request may wait for the phone-state permission first. A
 * successful login stores the user id and token, then getToken asks for a page token. Otherwise
 * getToken runs at once with the id and token already saved. Each result comes back through
 * onResponsSuccess, matched by the tag given to hessianRequest. The GET_TOKEN result builds the
 * page URL and loadHtml opens it, with a JavaScript bridge named ANDROID that the page can call.
 */
package com.evletix.intserv.PrisonService.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.remote.RemoteHttpHeader;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.sys.TPToolkit;
import com.evletix.intserv.PrisonService.util.APKUpgradeManager;
import com.evletix.intserv.PrisonService.util.StringUtils;
import com.evletix.intserv.PrisonService.util.ToastUtils;
import com.evletix.intserv.PrisonService.widgets.dialog.AppUpdateDialog;
import com.evletix.intserv.mservice.auth.session.MobileSession;
import com.evletix.mobile.basic.ResultBO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
	/**
	 * Request code for the phone-state permission; onRequestPermissionsResult acts only on results
	 * that carry this same code.
	 */
	private static int REQUEST = 0;
	private final int TAG_QUERY_RELEASE_VERSION = 10086;
	/**
	 * Static, so every instance of this activity shares it. The first back press sets it, and a
	 * timer clears it 2 seconds later.
	 */
	private static Boolean isESC = false;
	private String userNameLogin;
	private WebView web_plane;
	private ProgressBar pb;
	private final int GET_TOKEN = 119;
	private final int USER_LOGIN = 120;

	/**
	 * Receives messages from the JavaScript bridge. WebView calls bridge methods on its own
	 * thread, so the UI work is passed through this Handler. With arg1 == 1 it shows the page's
	 * message, opens LoginActivity, marks auto-login as not successful and finishes this activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				String obj = (String) msg.obj;
				ToastUtils.shortShow(obj);
				startActivity(new Intent(MainActivity.this,
						LoginActivity.class));
				// 更改登录状态
				SharedSettingKit.getInstance().setAutoLoginSuccess(false);
				finish();
				break;

			}
		};
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initWidgets() {
		web_plane = (WebView) findViewById(R.id.webView);
		pb = (ProgressBar) findViewById(R.id.pb);

		// Defaults to false, so an intent without this extra takes the getToken-only path.
		boolean isAutoRemember = getIntent().getBooleanExtra("isAutoLogin",
				false);
		userNameLogin = SharedSettingKit.getInstance().getUserNameLogin();
		String pw = SharedSettingKit.getInstance().getEncryptPassWordLogin();

		// The stored login name must not be null. It is lowercased before being saved and before
		// being sent to the login request.
		userNameLogin = userNameLogin.toLowerCase();

		if (isAutoRemember) {
			// The current version name and fixed values are passed as they are.
			Object[] params = { TPToolkit.getVerName(), "78", "0", "0" };
			// 检测版本
			this.hessianRequest(this, TAG_QUERY_RELEASE_VERSION, "版本校验",
					params, RemoteHttpHeader.RemoteInterfaceTypeHeart, false);

			// Writes the lowercased name back and saves the password again unchanged.
			SharedSettingKit.getInstance().setUserNameLogin(userNameLogin);
			SharedSettingKit.getInstance().setEncryptPassWordLogin(pw);
			// Without the permission, the login request is put off: this method returns, and
			// onRequestPermissionsResult sends the login once the permission is granted.
			if (ActivityCompat.checkSelfPermission(
					this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST);

				return;
			}
			hessianRequest(this, USER_LOGIN, "用户登录接口", new Object[] { userNameLogin }, RemoteHttpHeader.RemoteInterfaceTypeLogin);
		} else {
			// Uses the user id and token already held in SharedSettingKit from an earlier session.
			getToken();
		}

	}

	@Override
	protected void initWidgetsData() {

	}

	@Override
	protected void initWidgetsEvent() {

	}

	@Override
	public void onResponsSuccess(int what, Object obj) {
		switch (what) {
		// Offers an update only when the server's RELEASE_CODE differs from the local version
		// name. FORCEUPDATE decides which dialog is shown.
		case TAG_QUERY_RELEASE_VERSION:
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) ((ResultBO) obj)
					.getResultObj();
			String VERSION_ID = (String) map.get("VERSION_ID");

			String INSERT_URL = SharedSettingKit.getInstance().getInsertURL();

			// 处理更新内容
			String UPDATE_TIPS = (String) map.get("UPDATE_TIPS");
			// Starts as an empty array, so the dialog always gets a non-null list of tips.
			String[] updateTips = new String[] {};

			if (UPDATE_TIPS != null) {
				// Tips are split on '#', so "a#b" becomes ["a", "b"].
				updateTips = UPDATE_TIPS.split("#");

			}

			// No dialog is shown if either the version id or the insert URL is blank.
			if (!StringUtils.isNotBlank(VERSION_ID)
					|| !StringUtils.isNotBlank(INSERT_URL)) {
				return;
			}
			// For example, INSERT_URL "base" and VERSION_ID "5" give
			// "base/download?sAction=loadApk&versionId=5".
			final String downloadUrl = INSERT_URL
					+ "/download?sAction=loadApk&versionId=" + VERSION_ID;
			String versionCode = TPToolkit.getVerName();
			if (!versionCode.equals(map.get("RELEASE_CODE"))) {
				final String RELEASE_CODE = (String) map.get("RELEASE_CODE");

				// Only the exact string "Y" forces the update; any other value, or none, shows the
				// optional dialog.
				if (!"Y".equals(map.get("FORCEUPDATE"))) {
					showNotForceUpdateDialog(updateTips, downloadUrl,
							RELEASE_CODE);

				} else {
					showForceUpdateDialog(updateTips, downloadUrl,
							RELEASE_CODE);
				}
			}
			break;
		case USER_LOGIN:
			ProductApplication.getInstance().setIsAutoLoginTag(false);
			MobileSession mSession = (MobileSession) ((ResultBO) obj)
					.getResultObj();
			// Saves the token and user id so that getToken, called next, sends them.
			String token = mSession.getToken();
			String userId = mSession.getUser().getUserId();
			SharedSettingKit.getInstance().setUserId(userId);
			SharedSettingKit.getInstance().setToken(token);
			getToken();
			break;
		case GET_TOKEN:
			// This result is used directly as a String, not unwrapped from a ResultBO.
			String winkToken = (String) obj;
			String PRODUCTURL = SharedSettingKit.getInstance().getProductURL();
			String dept_id = SharedSettingKit.getInstance().getOrgId();
			String userName = SharedSettingKit.getInstance().getUserNameLogin();
			// Keeps the part before the last '@', so "alice@unit" becomes "alice". The stored name
			// must contain '@', or substring gets -1 and throws.
			userName = userName.substring(0,userName.lastIndexOf("@")
					);
			String url = PRODUCTURL + "/message/page/index.html?deptId="
					+ dept_id + "&userName=" + userName
					+ "&token=" + winkToken + "&platfrom=android";
			loadHtml(url);
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadHtml(String url) {
		// JavaScript is turned on and the bridge is registered as ANDROID before loading, so the
		// page can call ANDROID.adrExit(msg).
		web_plane.getSettings().setJavaScriptEnabled(true);
		web_plane.addJavascriptInterface(new Js2AdrExit(), "ANDROID");
		updateProgressBar();
		// Loads each navigation in this same WebView and returns true so no other app handles it.
		// The bridge is registered again on each page event.
		web_plane.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.addJavascriptInterface(new Js2AdrExit(), "ANDROID");
				view.loadUrl(url);// 不进行重定向，而在当前webview显示网页原内容
				return true;
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				webView.addJavascriptInterface(new Js2AdrExit(), "ANDROID");
			}

			@Override
			public void onPageStarted(WebView webView, String url,
					Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				webView.addJavascriptInterface(new Js2AdrExit(), "ANDROID");
			}

		});
		web_plane.getSettings().setSupportZoom(true);
		web_plane.getSettings().setDefaultFontSize(16);
		// No HTTP cache is used for loads. The application cache is turned on and points at the
		// app's private "cache" directory, which getDir creates if it does not exist.
		web_plane.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_plane.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_plane.getSettings().setLoadWithOverviewMode(true);
		web_plane.getSettings().setDomStorageEnabled(true);
		web_plane.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web_plane.getSettings().setUseWideViewPort(true);
		web_plane.getSettings().setDomStorageEnabled(true);
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		web_plane.getSettings().setAppCacheEnabled(true);
		web_plane.getSettings().setAppCachePath(appCacheDir);
		web_plane.loadUrl(url);
	}

	class Js2AdrExit {
		@JavascriptInterface
		public void adrExit(String msg) {
			Message m = handler.obtainMessage();
			m.arg1 = 1;
			m.obj = msg;
			handler.sendMessage(m);
		}
	}

	// "Back"按钮监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key press going down is consumed; every other key goes to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按键按下动作
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitBy2Click(); // 调用双击退出函数
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 连续按两次返回键就退出 catch back key
	 */
	private void exitBy2Click() {

		// First press: set the flag, show a hint and schedule a reset in 2000 ms. A second press
		// inside that window ends the whole process with System.exit(0).
		if (!isESC) {
			isESC = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isESC = false;
				}
			}, 2000);// 2秒后重置退出标记
		} else {
			System.exit(0);
		}

	}

	/**
	 * Forced update: the cancel button is renamed and ends the process. Confirm clears any saved
	 * decline record and starts the APK download.
	 */
	private void showForceUpdateDialog(String[] updateTips,
			final String downloadUrl, final String RELEASE_CODE) {
		AppUpdateDialog dialog = new AppUpdateDialog(this, "发现新版本V"
				+ RELEASE_CODE, 0.44, updateTips);
		dialog.show();
		dialog.setCancel("退出应用");
		dialog.setConfirmClickListener(new AppUpdateDialog.ConfirmClickListener() {

			@Override
			public void confirmClick() {
				SharedSettingKit.getInstance().setUpCancleDate(null);
				SharedSettingKit.getInstance().setUpVersionCode(null);
				new APKUpgradeManager(MainActivity.this, true, downloadUrl)
						.downloadActivityApp("", false);
			}
		});
		dialog.setCancelClickListener(new AppUpdateDialog.CancelClickListener() {

			@Override
			public void cancelClick() {
				System.exit(0);
			}
		});
	}

	/**
	 * Optional update: confirm does the same as the forced case. Cancel saves the declined release
	 * code and the current time as yyyyMMddHHmmss.
	 */
	private void showNotForceUpdateDialog(String[] updateTips,
			final String downloadUrl, final String RELEASE_CODE) {
		AppUpdateDialog dialog = new AppUpdateDialog(this, "发现新版本V"
				+ RELEASE_CODE, 0.44, updateTips);
		dialog.show();
		dialog.setConfirmClickListener(new AppUpdateDialog.ConfirmClickListener() {

			@Override
			public void confirmClick() {
				SharedSettingKit.getInstance().setUpCancleDate(null);
				SharedSettingKit.getInstance().setUpVersionCode(null);
				new APKUpgradeManager(MainActivity.this, true, downloadUrl)
						.downloadActivityApp("", false);
			}
		});
		dialog.setCancelClickListener(new AppUpdateDialog.CancelClickListener() {

			@Override
			public void cancelClick() {
				SharedSettingKit.getInstance().setUpVersionCode(RELEASE_CODE);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String date = format.format(new Date());
				SharedSettingKit.getInstance().setUpCancleDate(date);

			}
		});
	}

	/**
	 * Installs a chrome client whose progress callback only calls the default behaviour.
	 */
	private void updateProgressBar() {
		web_plane.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				super.onProgressChanged(webView, progress);
			}
		});
	}

	/**
	 * Sends the saved user id and token with a fixed client id, client type and the current
	 * version name. The result arrives as GET_TOKEN.
	 */
	public void getToken() {
		String user_id = SharedSettingKit.getInstance().getUserId();
		String token = SharedSettingKit.getInstance().getToken();

		String client_id = "2004";
		String client_type = "78";
		String client_version = TPToolkit.getVerName();
		Object[] params = new Object[] { user_id, token, client_id,
				client_type, client_version };
		this.hessianRequest(this, GET_TOKEN, "获取Token", params, RemoteHttpHeader.RemoteInterfaceTypeGetUserCate);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// A grant sends the postponed login request, and a denial only shows a toast. The super
		// call runs for every request code.
		if (requestCode == REQUEST)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				hessianRequest(this, USER_LOGIN, "用户登录接口", new Object[] { userNameLogin }, RemoteHttpHeader.RemoteInterfaceTypeLogin);
			}
			else
			{
				ToastUtils.shortShow("请打开电话权限");
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
