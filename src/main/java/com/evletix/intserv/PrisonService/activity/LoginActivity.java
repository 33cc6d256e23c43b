/*
 * Runs the login screen: it restores the saved user name and auto-login flag, checks the server
 * for a newer release and shows a forced or optional update dialog, then signs the user in.
 * Tapping login reads and validates the input into the name and password fields. It then makes
 * sure READ_PHONE_STATE is granted, either at once or through onRequestPermissionsResult, before
 * loginBoss encrypts the password and sends the request. Every server reply comes back through
 * onResponsSuccess and is routed by the tag it was sent with. A successful login stores the
 * session data in SharedSettingKit and opens MainActivity.
 */
package com.evletix.intserv.PrisonService.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.remote.RemoteHttpHeader;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.sys.TPToolkit;
import com.evletix.intserv.PrisonService.sys.secure.XCEncrypUtils;
import com.evletix.intserv.PrisonService.sys.secure.rsa.RSAUtils;
import com.evletix.intserv.PrisonService.util.APKUpgradeManager;
import com.evletix.intserv.PrisonService.util.StringUtils;
import com.evletix.intserv.PrisonService.util.TPLDateTool;
import com.evletix.intserv.PrisonService.util.ToastUtils;
import com.evletix.intserv.PrisonService.widgets.dialog.AppUpdateDialog;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.mservice.auth.session.MobileSession;
import com.evletix.mobile.basic.ResultBO;

import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private EditText et_Name;
    private EditText et_PassWord;
    private Button btn_login;
    /**
     * Every change to this box is written straight to SharedSettingKit by onCheckedChanged.
     */
    private CheckBox autoLogin; //自动登录复选框

    /**
     * name and password are filled only by isUserNameAndPasswordEntered and read later by
     * loginBoss, so validation must run before any login call.
     */
    private String name;
    private String password;
    private ImageView skyEye; //天眼按钮
    private boolean isAutoLogin; //是否自动登录
    /**
     * Never assigned, so it keeps the int default of 0; onRequestPermissionsResult matches on the
     * same field, which keeps both sides in step.
     */
    private static int REQUEST; //请求码
    // 公钥
    private final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcuWMlZVHbsYHQT7r9KLCnwNen\n" +
                                  "eZpPfORxSCuBFDZ4BpgGcnseIeiNYE3ntn/m0rQ0efO257+mmhRbCreScDQrKewR\n" +
                                  "mS7vpH7+ZQHaLpwHlszRYQg64c7ypTkjZtqgriGQ9MNgUqbNqqWYQ0S8INRf3UC0\n" +
                                  "kTiQ97zT9MfVb7O/YQIDAQAB";

    /**
     * loginBoss adds this to the lower-cased name, e.g. "Admin" is sent as "admin@union", while
     * plain "admin" is kept as the remembered user name.
     */
    private String USER_LOGIN_SUFFIX = "@union";
    /**
     * API
     */
    private final int TAG_QUERY_RELEASE_VERSION = 10086;         // 查询发版版本信息
    /**
     * Together with TAG_QUERY_RELEASE_VERSION, this tag goes with each request and picks the
     * branch in onResponsSuccess, so the two values must stay distinct.
     */
    private final int USER_LOGIN = 119;



    /**
     * 初始化布局文件
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.login_activity);

        /**
         * 5.0以上系统更改状态栏颜色
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, and the colour is drawn only once
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            Window window = getWindow();
            // 允许窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //将状态栏设置为颜色
            window.setStatusBarColor(getResources().getColor(R.color.title_bck));

        }
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initWidgets() {
        et_Name = (EditText) findViewById(R.id.et_Name);
        et_PassWord = (EditText) findViewById(R.id.et_PassWord);
        btn_login = (Button) findViewById(R.id.btn_login);
        skyEye = (ImageView) findViewById(R.id.skyEye);
        skyEye.setOnClickListener(this);

        autoLogin = (CheckBox) findViewById(R.id.autoLogin);
        // The listener is attached before setChecked below, so restoring a saved true state fires
        // onCheckedChanged, which just writes the same value back.
        autoLogin.setOnCheckedChangeListener(this);

        isAutoLogin = SharedSettingKit.getInstance().getAutoLogin();
        autoLogin.setChecked(isAutoLogin);
    }

    /**
     * 给控件填充数据
     */
    @Override
    protected void initWidgetsData() {
        //记住上次登录的用户名
        String userName = SharedSettingKit.getInstance().getUserName();
        // Puts the remembered name back and moves the cursor to its end; the version query that
        // follows is answered in onResponsSuccess under TAG_QUERY_RELEASE_VERSION.
        if (userName != null && !"".equals(userName)) {
            et_Name.setText(userName);
            et_Name.setSelection(userName.length());
        }
        //发版记录表中查询版本信息
        hessianRequest(this, TAG_QUERY_RELEASE_VERSION, "版本校验",
                new Object[] { TPToolkit.getVerName(), "78", "0", "0" }, RemoteHttpHeader.RemoteInterfaceTypeHeart, false);
    }

    /**
     * 给控件添加事件
     */
    @Override
    protected void initWidgetsEvent() {
        btn_login.setOnClickListener(this);
    }

    /**
     * 判断登录用户名和密码是否都已输入（为空时提示）
     */
    public boolean isUserNameAndPasswordEntered() {
        // Both values are trimmed, so a password with leading or trailing spaces is stored and
        // encrypted without them.
        name = et_Name.getText().toString().trim();
        password = et_PassWord.getText().toString().trim();
        boolean nameFlag = StringUtils.isEmpty(name);
        boolean passwordFlag = StringUtils.isEmpty(password);

        // The name is checked first, so when both are empty only the user-name toast is shown.
        if (nameFlag) {
            ToastUtils.shortShow("请输入用户名");
        } else if (passwordFlag) {
            ToastUtils.shortShow("请输入密码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 加密后密码
     *
     * @param tag
     * @param password
     * @return
     */
    private String getEncryptPwd(int tag, String password) {
        // Stays null if XCEncrypUtils.Encrypt throws, and null is what the caller receives.
        String result = null;
        try {
            result = XCEncrypUtils.Encrypt(tag, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 应用软件登录
     *
     * @param tag
     */
    private void login(int tag) {
        String encryptStr = getEncryptPwd(tag, password);
        SharedSettingKit.getInstance().setUserNameLogin(name);
        SharedSettingKit.getInstance().setPassWordLogin(password);
        SharedSettingKit.getInstance().setEncryptPassWordLogin(encryptStr);
        hessianRequest(this, USER_LOGIN, "用户登录接口", new Object[] {
                name
        }, RemoteHttpHeader.RemoteInterfaceTypeLogin);
    }

    /**
     * 应用软件登录
     *
     */
    private void loginBoss() {
        // Lower-casing makes "Admin" and "admin" the same account; the unsuffixed name is saved as
        // the user name, and the suffixed one as the login name.
        name=name.toLowerCase();
        SharedSettingKit.getInstance().setUserName(name);
        SharedSettingKit.getInstance().setUserNameLogin(name+USER_LOGIN_SUFFIX);
        SharedSettingKit.getInstance().setPassWordLogin(password);
        String  encodeData=null;
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(PUBLIC_KEY);
            byte[] encryptByte = RSAUtils.encryptData(password.getBytes(), publicKey);// 对数据加密
            StringBuilder res = new StringBuilder();
            // Hex-encodes the cipher bytes, two characters per byte: masking with 0xFF turns byte
            // -1 into 255, giving "ff", and byte 10 gives "a", which is padded to "0a".
            for(int i=0;i<encryptByte.length;i++){
                String hex = Integer.toHexString(encryptByte[i] & 0xFF);
                if (hex.length() < 2) {
                    res.append(0);
                }
                res.append(hex);
            }
            encodeData=res.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedSettingKit.getInstance().setEncryptPassWordLogin(encodeData);
        // Only the suffixed account name is passed as an argument; the encrypted password is left
        // in SharedSettingKit. The reply arrives under USER_LOGIN.
        hessianRequest(this, USER_LOGIN, "用户登录接口", new Object[] {
                name+USER_LOGIN_SUFFIX
        }, RemoteHttpHeader.RemoteInterfaceTypeLogin);
    }

    /**
     * 处理登录成功
     *
     */
    private void loginSuccess() {
        ToastUtils.shortShow("登录成功！");
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the login screen, so pressing back in MainActivity does not return
        // here.
        finish();
    }

    /**
     * 强制更新
     *
     */
    private void showForceUpdateDialog(String[] updateTips, final String downloadUrl, final String mNewVerCode) {
        AppUpdateDialog builder = new AppUpdateDialog(this, "发现新版本V" + mNewVerCode, 0.44, updateTips);
        builder.show();
        // Here the cancel button quits the app instead of postponing, so this version cannot be
        // used without updating.
        builder.setCancel("退出应用");
        builder.setConfirmClickListener(new AppUpdateDialog.ConfirmClickListener() {
            @Override
            public void confirmClick() {
                //清除上次取消升级的时间和版本
                SharedSettingKit.getInstance().setUpCancleDate(null);
                SharedSettingKit.getInstance().setUpVersionCode(null);
                // With an empty download URL, confirming only clears the record and starts no
                // download.
                if ("".equals(downloadUrl)) {
                    return;
                }
                APKUpgradeManager apkUpgradeManager = new APKUpgradeManager(LoginActivity.this, true, downloadUrl);
                apkUpgradeManager.downloadActivityApp("", false);
            }
        });
        builder.setCancelClickListener(new AppUpdateDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                // Ends the whole process rather than just this activity.
                System.exit(0);
            }
        });
    }

    /**
     * 非强制更新
     *
     */
    private void showNotForceUpdateDialog(final String[] updateTips, final String downloadUrl, final String mNewVerCode) {
        AppUpdateDialog builder = new AppUpdateDialog(this, "发现新版本V" + mNewVerCode, 0.44, updateTips);
        builder.show();
        builder.setConfirmClickListener(new AppUpdateDialog.ConfirmClickListener() {
            @Override
            public void confirmClick() {
                //清除上次取消升级的时间和版本
                SharedSettingKit.getInstance().setUpCancleDate(null);
                SharedSettingKit.getInstance().setUpVersionCode(null);
                if ("".equals(downloadUrl)) {
                    return;
                }
                APKUpgradeManager apkUpgradeManager = new APKUpgradeManager(LoginActivity.this, true, downloadUrl);
                apkUpgradeManager.downloadActivityApp("", false);
            }
        });

        builder.setCancelClickListener(new AppUpdateDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                //保存数据
                SharedSettingKit.getInstance().setUpVersionCode(mNewVerCode);
                // The pattern must match the one onResponsSuccess parses with, or the saved date
                // cannot be read back.
                String currentDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                SharedSettingKit.getInstance().setUpCancleDate(currentDate);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            if (isUserNameAndPasswordEntered()) {
                // Stores the raw name and password at once; loginBoss overwrites the login name
                // with the suffixed form.
                SharedSettingKit.getInstance().setUserNameLogin(name);
                SharedSettingKit.getInstance().setPassWordLogin(password);
                int checkPermission=ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                // Without the permission, login waits until onRequestPermissionsResult reports a
                // grant.
                if ( checkPermission!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE },
                            REQUEST);
                }else {
                    loginBoss();
                }
            }
            break;
        case  R.id.skyEye:
            // isSkyEyeModel true means the password is shown; each tap flips it and swaps the icon
            // to match.
            isSkyEyeModel = !isSkyEyeModel;//置反
            if(isSkyEyeModel){
                // HideReturnsTransformationMethod shows the password as plain text.
                et_PassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                skyEye.setImageResource(R.mipmap.eyeopen);
            }else{
                // Masks again with '*' in place of the platform's default dot.
                et_PassWord.setTransformationMethod(new AsteriskPasswordTransformationMethod());
                skyEye.setImageResource(R.mipmap.eyeclose);
            }
            // Changing the transformation method can move the cursor, so it is set back to the end
            // of the trimmed text.
            CharSequence text = et_PassWord.getText().toString().trim();
            if (text != null) {
                et_PassWord.setSelection(text.length());
            }
            break;
        default:
            break;
        }

    }

    /**
     * 将输入密码设为*显示
     *
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        /**
         * Hands the view a wrapper, so the edited text itself is never changed, only how it is
         * drawn.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Has the same length as the source but returns '*' from every charAt, e.g. "abc" is drawn
         * as "***"; subSequence returns the source characters unmasked.
         */
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '*'; // This is the important part
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to the request made in onClick; any other code just goes to the superclass.
        if(requestCode == REQUEST) {
            // The result array can be empty when the request is interrupted, so its length is
            // checked before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loginBoss();
            } else {
                ToastUtils.shortShow("请打开电话权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedSettingKit.getInstance().setAutoLogin(isChecked);
    }

    /**
     * 处理按键事件
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes this activity, with no confirm step.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts as false, so the password is masked until the first tap on skyEye.
     */
    private boolean isSkyEyeModel = false;
    @Override
    public void onResponsSuccess(int tag, Object response) {
        super.onResponsSuccess(tag, response);
        switch (tag) {
        case TAG_QUERY_RELEASE_VERSION:
            // The reply is a ResultBO whose result object is a map of release fields keyed by
            // column name.
            Map<String, String> map = (Map<String, String>) ((ResultBO) response).getResultObj();
            //从服务器获取的最新版本信息
            String versionId = map.get("VERSION_ID");
            String url = SharedSettingKit.getInstance().getInsertURL();
            
            // Without UPDATE_TIPS the dialog gets an empty array; otherwise the tips are split on
            // '#', e.g. "a#b" gives ["a", "b"].
            String updateTips[] = {};
            String tipsTmp = map.get("UPDATE_TIPS") ;
            if(tipsTmp != null) {
                updateTips = tipsTmp.split("#");
            }
         // 缺省为0
            String  updateCycleStr = map.get("UPDATE_CYCLE");
            // A missing UPDATE_CYCLE means 0 days; a value that is not a number makes parseInt
            // throw.
            int updateCycle = 0;
            if(updateCycleStr != null) {
                updateCycle =Integer.parseInt(updateCycleStr);
            }
            // Both the version id and the base URL are needed to build the download link; if
            // either is blank, nothing is prompted and the update flag is left unchanged.
            if (StringUtils.isNotBlank(versionId) && StringUtils.isNotBlank(url)) {
                // 查询服务器中最新版本和当前应用的版本
                if (!TPToolkit.getVerName().equals(map.get("RELEASE_CODE"))) {
                    SharedSettingKit.getInstance().setHaveUpdate(true);
                    final String mNewVerCode = map.get("RELEASE_CODE");
                    url += "/download?sAction=loadApk&versionId=" + versionId;
                    final String downloadUrl = url;
                    String forceUpdate = map.get("FORCEUPDATE");
                    // 当前版本已停用(IS_ACTIVE 为 0)时同样强制更新
                    String haveActive = map.get("IS_ACTIVE");
                    // An IS_ACTIVE of "0" forces the update whatever FORCEUPDATE says.
                    if("0".equals(haveActive)) {
                        forceUpdate = "Y";
                    }
                    
                    if ("Y".equals(forceUpdate)) {
                    	showForceUpdateDialog(updateTips, downloadUrl, mNewVerCode);
                    } else {
                        //取上次取消升级时的版本和取消升级的时间
                        String upVersionCode = SharedSettingKit.getInstance().getUpVersionCode();
                        String upCancleDate = SharedSettingKit.getInstance().getUpCancleDate();
                        if (upCancleDate != null) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date date = null;
                            try {
                                date = dateFormat.parse(upCancleDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date nowDate = new Date();
                            // Days between the saved cancel time and now, as counted by
                            // TPLDateTool.
                            int days = TPLDateTool.differentDaysByMillisecond(date, nowDate);
                            // 已取消过该版本的升级，且未超过更新周期
                            if (days <= updateCycle && upVersionCode.equals(mNewVerCode)) {
                                return;
                            }
                        }
                        showNotForceUpdateDialog(updateTips, downloadUrl, mNewVerCode);
                    }
                } else {
                    SharedSettingKit.getInstance().setHaveUpdate(false);
                }
            }

            break;
        case USER_LOGIN:
            ResultBO result = (ResultBO) response;
            // Marks the login as successful for auto-login before the session is read.
            SharedSettingKit.getInstance().setAutoLoginSuccess(true);
            // The result object is the MobileSession; its token and the user and organisation ids
            // are kept in SharedSettingKit for later requests.
            MobileSession session = (MobileSession) result.getResultObj();

            String token = session.getToken();
            SharedSettingKit.getInstance().setToken(token);
            ISUser user = session.getUser();
            String userId = user.getUserId();
            SharedSettingKit.getInstance().setUserId(userId);
            SharedSettingKit.getInstance().setOrgId(user.getOrganId());
            // Also hands the user object to ProductApplication so other screens can reach it after
            // this activity finishes.
            ProductApplication.getInstance().setLoginUser(user);
            // 登录成功
            loginSuccess();
            break;
        }

    }


}
