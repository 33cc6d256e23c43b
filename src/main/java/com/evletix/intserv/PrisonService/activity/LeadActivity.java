/*
 * Launch screen that holds startup until write access to external storage is granted. The grant
 * can already exist at onCreate, arrive in the permission callback, or be found after returning
 * from the app settings page. Once granted, it runs the two InitSQLiteKit steps and posts
 * "autoforward" to itself with a 1500 ms delay. That message reaches onReceiveMessage, which calls
 * autoForward to open MainActivity or LoginActivity and then close this screen. On denial, a
 * dialog's confirm button either asks again or opens the settings page.
 */
package com.evletix.intserv.PrisonService.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.evletix.intserv.PrisonService.R;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.util.init.InitSQLiteKit;
import com.evletix.intserv.PrisonService.widgets.dialog.AppStyleDialog;
import com.evletix.intserv.PrisonService.widgets.dialog.AppStyleDialog.ConfirmClickListener;

/***
 * @Package com.evletix.intserv.PrisonService.activity
 * @Description: App启动界面
 */
public class LeadActivity extends BaseActivity {
    private boolean isAutoLogin;
    private boolean autoLoginSuccess;

	/**
	 * Never assigned, so it holds 0. The same value is used to request the permission and to match
	 * the result.
	 */
	private static int REQUEST;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Returning here means nothing is scheduled until one of the grant paths succeeds.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST);
            return;
        }
    	postMessageMyself("autoforward", 1500);
    	InitSQLiteKit.initTaipingEISQLite(LeadActivity.this);
    	InitSQLiteKit.updateDB(this);

    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
    		int[] grantResults) {
    	if(requestCode == REQUEST){
    		// Only one permission is requested, so the first result is the one that matters; a
    		// cancelled request has none.
    		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
    			postMessageMyself("autoforward", 1500);
    			InitSQLiteKit.initTaipingEISQLite(LeadActivity.this);
		        InitSQLiteKit.updateDB(this);
    		}else{
    			AppStyleDialog dialog = null;
    			ConfirmClickListener listener = null;
    			// When no rationale is to be shown after a denial, asking again will not show the
    			// system prompt, so this branch sends the user to the settings page instead.
    			if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
    				dialog = new AppStyleDialog(this,"此权限涉及到该app更新，请打开此权限！步骤：选择权限-存储（读写权限）");
    				dialog.show();
    				dialog.setCancelGone();
					listener = new ConfirmClickListener() {

						@Override
						public void confirmClick() {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
							intent.setData(uri);
							// This request code is matched in onActivityResult to re-check the
							// permission on return.
							startActivityForResult(intent, 20170112);
						}
					};
    				//两次提示，上面就是不允许后申请权限，此处为弹出详细的界面提示
    			}else{
    				dialog = new AppStyleDialog(this,"此权限涉及到该app更新，请打开此权限");
    				dialog.show();
					dialog.setCancelGone();
	    			listener = new ConfirmClickListener() {

						@Override
						public void confirmClick() {
							ActivityCompat.requestPermissions(LeadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST);
						}
					};
    			}
				// Exactly one of the two listeners has been built, matching the message shown.
				dialog.setConfirmClickListener(listener);
    		}
    	}
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == 20170112){
    		// The permission is checked again because the user may return without enabling it; in
    		// that case the screen simply stays open.
    		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
	    		postMessageMyself("autoforward", 1500);
	    		InitSQLiteKit.initTaipingEISQLite(LeadActivity.this);
	    		 InitSQLiteKit.updateDB(this);
	            	
	        }
    	}    	
    }
    


    /**
     * 自动跳转到下一个页面
     */
    private void autoForward() {

        this.isAutoLogin = SharedSettingKit.getInstance().getAutoLogin();
        this.autoLoginSuccess = SharedSettingKit.getInstance().getAutoLoginSuccess();
    	Intent intent = null;
        // Both flags must be true. For example, autoLogin true with the last attempt failed opens
        // LoginActivity.
        if(this.isAutoLogin && this.autoLoginSuccess) {//需要自动登录并且前一次自动登录成功了
        	
        	ProductApplication.getInstance().setIsAutoLoginTag(true);

            intent = new Intent(this, MainActivity.class);
            intent.putExtra("isAutoLogin", isAutoLogin);

        }else {
            intent = new Intent(this, LoginActivity.class);
        }

        startActivity(intent);
        // Finishing removes the launch screen, so going back from the next screen does not return
        // here.
        this.finish();
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lead);
    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initWidgetsEvent() {

    }

    @Override
    protected void initWidgetsData() {

    }

    @Override
    protected void onReceiveMessage(Object msg) {
        super.onReceiveMessage(msg);

        // Calling equals on the literal also handles a null msg.
        if("autoforward".equals(msg)){
            autoForward();
        }

    }


}
