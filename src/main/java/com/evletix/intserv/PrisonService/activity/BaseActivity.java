/*
 * Base activity that fixes the setup order and provides messaging and request helpers. onCreate
 * registers the activity with the application, sets the layout, runs ViewUtils.inject, then calls
 * initWidgets, initWidgetsEvent and initWidgetsData in that order; onDestroy unregisters it.
 * postMessageMyself goes to this activity's own handler, which dispatches to onReceiveMessage.
 * postMessage goes to a handler supplied through setSendMsgHandler and is dropped when none is
 * set. The IRemoteResponse callbacks only log, and each hessianRequest hands the call to a new
 * HttpPostUtils bound to the given callback.
 */
package com.evletix.intserv.PrisonService.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.remote.HttpPostUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * @Package com.evletix.intserv.PrisonService.activity
 * @Description: activity基类
 */
public abstract class BaseActivity extends Activity implements IRemoteResponse{
    private Handler mSendMsgHandler;
    /**
     * Marks messages for the one-argument onReceiveMessage. Any other what value is delivered to
     * the two-argument overload with what as the number.
     */
    public static final int DEFAULT_POST_MESSAGE_TAG = -89999;

    /*
    * 控件实例化
    * */
    protected abstract void initWidgets();

    /*
    * 控件事件初始化
    * */
    protected abstract void initWidgetsEvent();

    /*
    *   控件数据初始化
    * */
    protected abstract void initWidgetsData();

    /**
     * 填充布局文件
     */
    protected abstract void setContentView();


    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.inflater= LayoutInflater.from(this);
        LogUtils.e("onCreate " + getClass().getName());
        ProductApplication.getInstance().addActivity(this);
        // The layout must exist before injection and the init hooks, because both look up views in
        // it.
        setContentView();
        ViewUtils.inject(this);
        initWidgets();
        initWidgetsEvent();
        initWidgetsData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy " + getClass().getName());
        ProductApplication.getInstance().removeActivity(this);
    }

    /***
     *
     * 子类重写,处理返回键事件
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Consumes the back key, so back does nothing unless a subclass overrides this. Other keys
        // return false without reaching super.
        return keyCode==KeyEvent.KEYCODE_BACK;
    }


    @Override
    public Boolean customManageResponsSuccess() {
        return false;
    }

    @Override
    public void onResponsSuccess(int actionTag, Object resData) {
        LogUtils.d("network" + String.format("------------onSuccess:%s-----------", String.valueOf(resData)));
    }

    @Override
    public void onResponsFailed(int actionTag, String message) {
        LogUtils.d("network " + getClass().getName() + " actionTag ------------onResponsFailed-----------");
    }

    @Override
    public void onResponsFinished(int actionTag) {
        LogUtils.d("network " + getClass().getName() + " actionTag ------------onResponsFinished-----------");
    }

    /**
     * 接收Message
     * @param msg
     */
    protected void onReceiveMessage(Object msg){}

    /**
     * 接收Message
     * @param msg 编号
     * @param data 数据
     */
    protected void onReceiveMessage(int msg,Object data){}

    /**
     * Created with the no-argument constructor, so the handler runs on the looper of the thread
     * that builds the activity.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Routes on what: the marker value calls onReceiveMessage(obj), anything else calls
            // onReceiveMessage(what, obj).
            if (msg != null) {
                if (DEFAULT_POST_MESSAGE_TAG == msg.what) {
                    onReceiveMessage(msg.obj);
                } else {
                    onReceiveMessage(msg.what, msg.obj);
                }
            }
            super.handleMessage(msg);
        }
    };



    public Handler getMessageHandler() {
        return msgHandler;
    }
    

    /**
     * 发送message 自己处理
     * @param obj 消息器
     */
    protected void postMessageMyself(Object obj){
        // For example, postMessageMyself("x", 1500) makes this activity's onReceiveMessage(Object)
        // receive "x" after 1500 ms.
        Message msg=new Message();
        msg.what= DEFAULT_POST_MESSAGE_TAG;
        msg.obj=obj;
        getMessageHandler().sendMessage(msg);
    }

    protected void postMessageMyself(Object obj,long delay) {
        Message msg = new Message();
        msg.what = DEFAULT_POST_MESSAGE_TAG;
        msg.obj = obj;
        getMessageHandler().sendMessageDelayed(msg, delay);
    }

    /**
     * 发送message
     * @param msgobj 消息器
     */
    protected void postMessage(Object msgobj){
        // Without a handler from setSendMsgHandler the message is silently discarded.
        if(mSendMsgHandler!=null){
            Message msg=new Message();
            msg.what= DEFAULT_POST_MESSAGE_TAG;
            msg.obj=msgobj;
            mSendMsgHandler.sendMessage(msg);
        }

    }

    /***
     * 发送带延时message
     * @param msgobj 消息器
     * @param delay 延时
     */
    protected void postMessage(Object msgobj,long delay){
        if(mSendMsgHandler!=null){
            Message msg=new Message();
            msg.what= DEFAULT_POST_MESSAGE_TAG;
            msg.obj=msgobj;
            mSendMsgHandler.sendMessageDelayed(msg,delay);
        }

    }
    /**
     * 发送message
     * @param msg 消息器
     */
    protected void postMessage(Message msg){
        // These overloads send the caller's Message as it is, keeping its what value, so routing
        // depends on the receiving handler.
        if(mSendMsgHandler!=null && msg!=null){
            mSendMsgHandler.sendMessage(msg);
        }

    }

    /***
     * 发送带延时message
     * @param msg 消息器
     * @param delay 延时
     */
    protected void postMessage(Message msg,long delay){
        if(mSendMsgHandler!=null && msg!=null){
            mSendMsgHandler.sendMessageDelayed(msg,delay);
        }

    }

    public void setSendMsgHandler(Handler mSendMsgHandler) {
        this.mSendMsgHandler = mSendMsgHandler;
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

        // A new HttpPostUtils is created per call, and results go to completedCB, which need not
        // be this activity.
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
