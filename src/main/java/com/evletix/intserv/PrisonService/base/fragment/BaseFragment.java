/*
 * Base class for fragments hosted in a TPCIMFragmentActivity. It takes that activity's
 * FragmentContainer and forwards push, pop and slide navigation to it. It implements the
 * IRemoteResponse callbacks by logging and, on failure, by showing the message as a toast.
 * postMessage sends a Message to the handler set with setSendMsgHandler if there is one, otherwise
 * to the fragment's own msgHandler, which picks an onReceiveMessage hook by the what value. The
 * shorter hessianRequest overloads fill in default arguments and call the full one.
 */
package com.evletix.intserv.PrisonService.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.caucho.asychttp.AsyncHttpClient;
import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.activity.TPCIMFragmentActivity;
import com.evletix.intserv.PrisonService.sys.fragment.FragmentContainer;
import com.lidroid.xutils.util.LogUtils;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IRemoteResponse {
	/**
	 * 默认的WHAT值
	 */
	public static final int DEFAULT_POST_MESSAGE_TAG = -99999;

	protected View fgView = null;
	protected LayoutInflater mInflater = null;
	protected FragmentContainer container;

	/**
	 * Static, so one client is shared by every instance of every subclass.
	 */
	protected static AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Used as the tag when pushDialogFragment shows a dialog.
	 */
	protected String TAG = "FragmentTag";

	public boolean backInFragment(){
		// Returns true unless a subclass overrides it.
		return true;
	}

	/**
	 * 取得消息句柄
	 * 
	 * @return
	 */
	public Handler getMessageHandler() {
		return msgHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a TPCIMFragmentActivity; any other host makes this cast throw
		// ClassCastException.
		container = ((TPCIMFragmentActivity) getActivity())
				.getFragmentContainer();
	}

	@Override
	public void onResponsFinished(int actionTag) {
		LogUtils.d("network " + this.getClass().getName()
				+ " actionTag ------------onResponsFinished-----------");

	}

	@Override
	public void onResponsFailed(int actionTag, String message) {
		LogUtils.d("network " + this.getClass().getName()
				+ " actionTag ---onResponsFailed---");
		// A null or empty message produces no toast.
		if(message!=null && message.length()>0){
			try {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e) {
				// Any exception thrown while showing the toast is caught and logged with the
				// action tag, the message and the fragment class.
				LogUtils.e("network " + "onResponsFailed" + " actionTag == "
						+ actionTag + "message == " + message + " This == " + this.getClass());
			}
		}
	}

	@Override
	public void onResponsSuccess(int actionTag, Object result) {
		// The format string has no placeholder, so the logged text is always "---onSuccess---".
		// result.toString() is still evaluated, so result must not be null.
		LogUtils.d("network " + actionTag
				+ String.format("---onSuccess---", result.toString()));

	}

	@Override
	public Boolean customManageResponsSuccess() {
		return false;
	}

	/**
	 * 接收消息
	 * 
	 * @param msg
	 */
	protected void onReceiveMessage(Object msg) {

	}

	/**
	 * 接收消息
	 * 
	 * @param msg
	 */
	protected void onReceiveMessage(int msgTag, Object msg) {

	}

	/**
	 * 弹出两层Fragment
	 */
	public void popup2FragmentController(int layerCount) {
		container.popup2FragmentController(layerCount);
	}

	/**
	 * 弹出两层Fragment
	 */
	public void popup2FragmentController(String popToFragment) {
		container.popup2FragmentController(popToFragment);
	}

	/**
	 * 弹出栈顶层Fragment
	 */
	public void popupTopFragmentController() {
		container.popupTopFragmentController();
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	protected void postMessage(Object msg) {
		// When an external handler is set, messages go to it instead of msgHandler, so this
		// fragment's own onReceiveMessage hooks never see them.
		if(mSendMsgHandler != null) {
			Message _msg = new Message();
			_msg.what = DEFAULT_POST_MESSAGE_TAG;
			_msg.obj = msg;
			mSendMsgHandler.sendMessage(_msg);
		}
		else {
			Message _msg = new Message();
			_msg.what = DEFAULT_POST_MESSAGE_TAG;
			_msg.obj = msg;
			getMessageHandler().sendMessage(_msg);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 * @param delayMillis
	 */
	protected void postMessage(Object msg, long delayMillis) {
		if(mSendMsgHandler != null) {
			Message _msg = new Message();
			_msg.what = DEFAULT_POST_MESSAGE_TAG;
			_msg.obj = msg;
			mSendMsgHandler.sendMessageDelayed(_msg, delayMillis);
		}
		else {
			Message _msg = new Message();
			_msg.what = DEFAULT_POST_MESSAGE_TAG;
			_msg.obj = msg;
			getMessageHandler().sendMessageDelayed(_msg, delayMillis);
		}
	}

	/**
	 * push a DialogFragment
	 * 
	 * @param fragment
	 */
	public void pushDialogFragment(DialogFragment fragment) {
		fragment.show(container.getFragment(), TAG);
	}

	/**
	 * push a Fragment
	 * 
	 * @param fragment
	 *            which push
	 */
	public void pushFragmentController(Fragment fragment) {
		container.pushFragmentController(fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetches the container again if it is still unset when the fragment starts.
		if (container == null) {
			container = ((TPCIMFragmentActivity) getActivity())
					.getFragmentContainer();
		}
	}

	/**
	 * 设置 FragmentController内滑动的Fragment a Fragment
	 * 
	 * @param fragment
	 */
	public void setCenterSlideFragment(Fragment fragment) {
		if (container == null){
			container = ((TPCIMFragmentActivity) getActivity())
					.getFragmentContainer();
			LogUtils.d("BaseFrame setCenterSlideFragment getFragmentContainer="+container);
		}
		container.setCenterSlideFragment(fragment);
	}

	public void setCenterSlideFragment(Fragment fg, boolean addToStack,
			boolean animate, boolean menuing) {
		if (container == null){
			container = ((TPCIMFragmentActivity) getActivity())
					.getFragmentContainer();
			LogUtils.d("BaseFrame setCenterSlideFragment getFragmentContainer="+container);
		}
		container.setCenterSlideFragment(fg, addToStack,
				animate, menuing);
	}

	/**
	 * 取得滚动的状态
	 * 
	 * @return
	 */
	protected Integer getScrollStatus() {
		// Returns -1 unless a subclass overrides it.
		return -1;
	}

	/**
	 * 消息处理句柄
	 */
	private Handler msgHandler = new Handler() {
		// msgHandler is built with the no-argument Handler constructor during field
		// initialisation, so it is bound to the Looper of the thread that constructs the fragment.
		// Messages tagged DEFAULT_POST_MESSAGE_TAG go to onReceiveMessage(Object). Any other what
		// value goes to onReceiveMessage(int, Object), with what passed as the tag.
		public void handleMessage(final Message msg) {
			if (msg != null) {
				if (DEFAULT_POST_MESSAGE_TAG == msg.what) {
					onReceiveMessage(msg.obj);
				} else {
					onReceiveMessage(msg.what, msg.obj);
				}
			}
			// Handler's own handleMessage does nothing, so this call only keeps the base
			// behaviour.
			super.handleMessage(msg);
		};
	};

	protected static void hessianRequest(final IRemoteResponse rpcClient,
			final int actionType, String method, final Object[] params,
			boolean isCancelable, String dlgMsg) {

		// Sets retryCount to 5 by default.
		hessianRequest(rpcClient, actionType, method, params, 5, isCancelable,
				dlgMsg);
	}

	protected static void hessianRequest(final IRemoteResponse rpcClient,
			final int actionType, String method, final Object[] params,
			int retryCount, boolean isCancelable, String dlgMsg) {
	}

	protected static void hessianRequest(final IRemoteResponse rpcClient,
			final int actionType, String method, final Object[] params,
			String dlgMsg) {

		// Sets isCancelable to true by default, and that overload then sets retryCount to 5.
		hessianRequest(rpcClient, actionType, method, params, true, dlgMsg);
	}
	
	private Handler mSendMsgHandler;
	public void setSendMsgHandler(Handler sendMsgHandler) {
		mSendMsgHandler = sendMsgHandler;
	}
	
	protected void postMessage(Message msg) {
		if (null != mSendMsgHandler) {
			// A null msg is dropped here only on the external-handler branch; the else branch
			// passes msg on unchanged.
			if (msg == null) {
				return;
			}
			mSendMsgHandler.sendMessage(msg);
		} else {
			getMessageHandler().sendMessage(msg);
		}
	}
	
	protected void postMessage(Message msg, long delayMillis) {
		if (null != mSendMsgHandler) {
			// Here a null msg is dropped on both branches before any handler is called.
			if (msg == null) {
				return;
			}
			mSendMsgHandler.sendMessageDelayed(msg, delayMillis);
		} else {
			if (msg == null) {
				return;
			}
			getMessageHandler().sendMessageDelayed(msg, delayMillis);
		}
	}
}
