/*
 * Turns the outcome of one Hessian HTTP call into callbacks on an IRemoteResponse, adding a
 * loading dialog and handling of server error codes sent as response headers. onStart may show the
 * dialog, and onFinish dismisses it after reporting the end of the call. onResponseHeader copies
 * the headers into a map, passes it to a Handler that calls onResponse, and at once returns
 * whether the code is accepted. onResponse then saves the session token or version data in
 * SharedSettingKit, shows error text as a toast, or clears saved login data and opens
 * LoginActivity.
 */
package com.evletix.intserv.PrisonService.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.caucho.asychttp.HessianHttpResponseHandler;
import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.activity.LoginActivity;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.util.ToastUtils;
import com.evletix.intserv.PrisonService.widgets.dialog.XCAnimatDialog;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class HessianResponseHandler extends HessianHttpResponseHandler {
	/**
	 * Request tag passed back unchanged in every callback, so one IRemoteResponse can tell its
	 * calls apart.
	 */
	int actionTag = 0;
	private boolean isShowProgressDialog = true;
	protected String methodKey;
	protected Object[] parameters;
	private static final int ON_RESPONSE_MSG = 99;
	
	protected static Map<Class, Integer> contextProgressMap = new HashMap<Class, Integer>();

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
	 * handler; header handling, toasts and activity starts run there, not on the thread that reads
	 * the response.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ON_RESPONSE_MSG:
					// The cast holds because onResponseHeader is the only sender of
					// ON_RESPONSE_MSG and always puts a Map<String, String> in obj.
					onResponse( (Map<String, String>) msg.obj);
					break;
			}
		}
	};

	protected String signValue;
	private XCAnimatDialog.LoadingDialog showDialog;
	public HessianResponseHandler(IRemoteResponse context, int Tag, Class<?> type)
	{
		super(context, type);
		actionTag = Tag;
	}
	
	public HessianResponseHandler(IRemoteResponse context, int Tag, Class<?> type, boolean isDialog)
	{
		super(context, type);
		actionTag = Tag;
		
		this.isShowProgressDialog = isDialog;
	}


	@Override
	public void onFinish(IRemoteResponse context)
	{
		// Reports the end first, then dismisses the dialog; the check covers both no dialog ever
		// shown and a dialog already closed.
		context.onResponsFinished(actionTag);

		if(showDialog != null && showDialog.isShowing()){
			showDialog.dismiss();
		}

	}

	@Override
	public void onFailure(IRemoteResponse context, Throwable throwable)
	{
		if (context instanceof IRemoteResponse)
		{
			context.onResponsFailed(actionTag, throwable.getLocalizedMessage());
		}

	}
	
    
    /**
     * 处理错误信息，按 errorcode 弹出提示
     * @param map 响应头
     */
    private void showErrorMes(Map<String, String> map){
            // Expects a numeric errorcode; RemoteErrorManager maps it to display text, for example
            // "30013" to the password expiry notice.
            ToastUtils.longShow(RemoteErrorManager.getError((String)map.get("errorcode")));
    }


    
    /**
     * 处理响应头数据
     * 
     * @param map 响应头
     */
    private void onResponse( Map<String, String> map){
    	// Resolves an Android Context from the callback target: an Activity is used directly, a
    	// Fragment gives its host Activity, which can be null when detached, and any other target
    	// leaves context null.
    	Context context = null;
		if(this.context instanceof Activity){
			context = (Activity) this.context;
		}else if(this.context instanceof Fragment){
			Fragment fragment = (Fragment) this.context;
    		  
    		context = fragment.getActivity();
    	  }
		String token = "INTSERV_TOKEN";
		// The token is saved before the errorcode is examined, so it is stored whatever code comes
		// with it.
		if(map.containsKey(token)){
     	   SharedSettingKit.getInstance().setIntservToken(map.get(token).toString());
        } 
    	// Code 20001 only stores the version code, address and status sent with it; no toast is
    	// shown.
    	if(map.containsKey("errorcode") && map.get("errorcode").equalsIgnoreCase("20001")){
            String version = map.get("versioncode");
            String versionAddr = map.get("versionaddr");
            String versionFlag = map.get("versionstatus");
            SharedSettingKit.getInstance().setVersioncode(version.toString());
            SharedSettingKit.getInstance().setVersionaddr(versionAddr.toString());
            SharedSettingKit.getInstance().setVersionstatus(versionFlag.toString());
    		if(context != null){
    			
    			String item = map.get("versionstatus");
        		
    		}
        }else if(map.containsKey("errorcode") && map.get("errorcode").equalsIgnoreCase("40001")){
        	showErrorMes( map);
        }
        else if(map.containsKey("errorcode") && !map.get("errorcode").equalsIgnoreCase("90001")){
				if(ProductApplication.getInstance().getIsAutoLoginTag()){
					if( map.get("errorcode").equals("30001") ||
						map.get("errorcode").equals("30003") ||
						map.get("errorcode").equals("30004") ||
						map.get("errorcode").equals("30005") ||
						map.get("errorcode").equals("30006") ||
						map.get("errorcode").equals("30007") ||
						map.get("errorcode").equals("30008") ||
						map.get("errorcode").equals("30009") ||
						map.get("errorcode").equals("30021")){
     					// Clears the stored encrypted password and both auto-login flags, so none
     					// of them remain set when the login screen opens.
     					SharedSettingKit.getInstance().setEncryptPassWordLogin("");
     					SharedSettingKit.getInstance().setAutoLogin(false);
        				SharedSettingKit.getInstance().setAutoLoginSuccess(false);
        				if(context == null){
        					// no screen to leave: the login screen starts in its own task
        					ProductApplication.getInstance().startActivity(new Intent(ProductApplication.getInstance(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        					return;
        				}
        				// Context is non-null here and came from an Activity or a Fragment's host,
        				// so the cast holds; finishing it removes the current screen after
        				// LoginActivity is started.
        				context.startActivity(new Intent(context, LoginActivity.class));
        				((Activity)context).finish();
     					return;
        			}
					showErrorMes(map);
				} else {
					showErrorMes(map);
				}
        }
    }
     
	
	@Override
	public boolean onResponseHeader(IRemoteResponse context, Header[] headers)
	{

		Map<String, String> map = new HashMap<String, String>();
		// Later headers with the same name overwrite earlier ones, so only the last value of a
		// repeated header reaches onResponse.
		for (Header header : headers)
		{
			LogUtils.d("headers.getName(): " + header.getName());
			map.put(header.getName(), header.getValue());
			
		}
		
		Message message = new Message();
		message.what = ON_RESPONSE_MSG;
		message.obj = map;
		// onResponse runs later on the handler's thread, so its effects are not complete when this
		// method returns.
		handler.sendMessage(message);
		
		// The verdict is taken from the same map: true when there is no errorcode or it is 90001,
		// 30013 or 20001, false for any other code such as 40001.
		if (!map.containsKey("errorcode") 
				|| map.get("errorcode").equalsIgnoreCase("90001")
				|| map.get("errorcode").equalsIgnoreCase("30013")
				|| map.get("errorcode").equalsIgnoreCase("20001"))
		{
			return true;
		}
		return false;
	}

	@Override
	public void onStart(IRemoteResponse context) {
		// Only Fragment and Activity targets get the dialog; for any other target showDialog stays
		// null and onFinish has nothing to dismiss.
		if(!isShowProgressDialog) {
			return;
		}
		if (context instanceof Fragment || context instanceof Activity) {
			this.showDialog = XCAnimatDialog.show(context);
		}
	}

	@Override
	public void onSuccess(IRemoteResponse context, Object object)
	{
		if (context instanceof IRemoteResponse)
		{
			// customManageResponsSuccess runs first and its Boolean result is ignored;
			// onResponsSuccess is then called with the decoded object in every case.
			context.customManageResponsSuccess();
			context.onResponsSuccess(actionTag, object);
		}

	}
}
