/*
 * Base for fragment-hosting activities. It registers with the application in onCreate and
 * unregisters in onDestroy, and it consumes the back key. It implements IRemoteResponse by
 * logging, and it also shows a toast for any non-empty failure message. The two hessianRequest
 * methods create a fresh HttpPostUtils for each call and pass the given callback to it.
 */
package com.evletix.intserv.PrisonService.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.remote.HttpPostUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * @Package com.evletix.intserv.PrisonService.activity
 * @Description: fragmentActivity activity基类
 */
public class BaseFragmentActivity extends FragmentActivity implements IRemoteResponse{

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProductApplication.getInstance().removeActivity(this);
    }

    /**
     * **************************对返回键进行监听*****************************
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is swallowed by returning true; every other key goes to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){//返回键逻辑处理

            return true;//没经过系统处理，直接返回true
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResponsSuccess(int actionTag, Object resData) {
        // Logs a fixed text for null data so that toString is never called on null.
        if (resData != null) {
            LogUtils.d(
                    "network " + actionTag + String.format("---onSuccess---%s", resData.toString()));
        } else {
            LogUtils.d(
                    "network " + actionTag + String.format("---onSuccess---%s", "resData is NULL"));
        }
    }

    @Override
    public void onResponsFailed(int actionTag, String message) {
        LogUtils.d("network " + getClass().getName() + " actionTag ---onResponsFailed---");
        // Null or empty messages produce no toast. A toast that throws is caught and logged, so
        // the callback itself does not fail.
        if(message!=null && message.length()>0){
            try{
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }catch(Exception e){
                LogUtils.e("network " + "onResponsFailed actionTag == "+ actionTag + "message == "+ message + " This == " + String.valueOf(getClass()));
            }

        }
    }

    @Override
    public void onResponsFinished(int actionTag) {
        LogUtils.d("network " + getClass().getName() + " actionTag ------------onResponsFinished-----------");

    }

    @Override
    public Boolean customManageResponsSuccess() {
        return false;
    }

    /**
     * 请求服务数据--普通缓存
     *
     * @param completedCB  数据回调接口
     * @param actionTag    标识
     * @param method       请求方法--（服务+方法名）
     * @param request      参数
     * @param headTag  请求头类型(RemoteHttpHeader.RemoteInterfaceType...)
     */
    public void hessianRequest(IRemoteResponse completedCB, int actionTag,
                               String method, Object[] request, int headTag) {

        HttpPostUtils utils = new HttpPostUtils(completedCB);
        utils.hessianRequest(actionTag, method, request, headTag);
    }

    /**
     * 请求服务数据
     *
     * @param completedCB  数据回调接口
     * @param actionTag    标识
     * @param method       请求方法--（服务+方法名）
     * @param request      参数
     * @param headTag  请求头类型(RemoteHttpHeader.RemoteInterfaceType...)
     * @param cacheRequest 是否缓存请求 false 只做切面缓存请求 true 缓存请求数据
     */
    public void hessianRequest(IRemoteResponse completedCB, int actionTag, String method, Object[] request,
                               int headTag, boolean cacheRequest) {
        HttpPostUtils utils = new HttpPostUtils(completedCB);
        utils.hessianRequest(actionTag, method, request, headTag, cacheRequest);
    }
}
