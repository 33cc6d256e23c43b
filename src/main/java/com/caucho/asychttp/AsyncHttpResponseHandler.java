package com.caucho.asychttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;

/**
 * Used to intercept and handle the responses from requests. The {@link #onSuccess(IRemoteResponse, Object)} method is
 * designed to be anonymously overridden with your own response handling code.
 * <p>
 * Additionally, you can override the {@link #onFailure(IRemoteResponse, Throwable)}, {@link #onStart(IRemoteResponse)},
 * {@link #onFinish(IRemoteResponse)} and {@link #onResponseHeader(IRemoteResponse, Header[])} methods as required.
 * <p>
 * For example:
 * <p>
 * 
 * <pre>
 * AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(context) {
 *     public void onSuccess(IRemoteResponse context, Object content) { }
 *     public void onFailure(IRemoteResponse context, Throwable e) { }
 *     public void onStart(IRemoteResponse context) { }
 *     public void onFinish(IRemoteResponse context) { }
 * }
 * </pre>
 */
public class AsyncHttpResponseHandler {

	protected IRemoteResponse context = null;

	/**
	 * Handler指向当前线程中的消息队列，处理当前线程发送的消息与回调(重写handleMessage方法，实现自己的处理消息方式)
	 * */
	private Handler handler;

	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int RESPONSEHEADER_MESSAGE = 4;
	
	/**
	 * Creates a new AsyncHttpResponseHandler
	 * @param context 上下文
	 */
	public AsyncHttpResponseHandler(IRemoteResponse context) {
		this.context = context;
		// Set up a handler to post events back to the correct thread if
		// possible
		//当前线程是否有Looper，有则创建Handler
		if (Looper.myLooper() != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					AsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * 获得请求上下文
	 * @return 请求上下文
	 */
	public IRemoteResponse getContext() {
		return context;
	}

	// Methods which emulate android's Handler and Message methods
	protected void handleMessage(Message message) {
		Object response;
		switch (message.what) {
		//成功操作
		case SUCCESS_MESSAGE:
			response = message.obj;
			handleSuccessMessage(response);
			break;
		//失败操作
		case FAILURE_MESSAGE:
			response = message.obj;
			handleFailureMessage((Throwable) response);
			break;
		//开始操作(onStart)
		case START_MESSAGE:
			onStart(context);
			break;
		//结束操作(onFinish)
		case FINISH_MESSAGE:
			onFinish(context);
			break;
		case RESPONSEHEADER_MESSAGE:
			response = message.obj;
			onResponseHeader(context, (Header[])response);
			break;
		}
	}

	protected void handleSuccessMessage(Object response) {
		onSuccess(context, response );
	}

	protected void handleFailureMessage(Throwable e) {
		onFailure(context, e);
	}

	// Methods which emulate android's Handler and Message methods
	protected void sendMessage(Message msg) {
		//如果当前线程有looper则发送消息
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			handleMessage(msg);
		}
	}

	/**
	 * 获取或者创建一个Message
	 * @param responseMessage 消息标识
	 * @param response 消息内容
	 * @return Message实例
	 */
	protected Message obtainMessage(int responseMessage, Object response) {
		Message msg = null;
		//handler不为空的情况下获取Message
		if (handler != null) {
			msg = this.handler.obtainMessage(responseMessage, response);
		} else {
			msg = new Message();
			msg.what = responseMessage;
			msg.obj = response;
		}
		return msg;
	}

	/**
	 * 发送成功消息
	 * @param responseBody 数据流
	 */
	protected void sendSuccessMessage(Object responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, responseBody));
	}

	/**
	 * 发送开始消息
	 */
	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	/**
	 * 发送结束消息
	 */
	protected void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	/**
	 * 发送错误消息
	 * @param e
	 */
	protected void sendFailureMessage(Throwable e) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, e));
	}

	/**
	 * 发送 ResponseHeader 信息
	 * @param headers
	 */
	protected void sendResponseHeaderMessage(Header[] headers) {
		sendMessage(obtainMessage(RESPONSEHEADER_MESSAGE, headers));
	}

	// 
	// Callbacks to be overridden, typically anonymously 可重写的回调方法
	// 

	/**
	 * Fired when the request is started, override to handle in your own code
	 */
	public void onStart(IRemoteResponse context) {
	}

	/**
	 * Fired in all cases when the request is finished, after both success and
	 * failure, override to handle in your own code
	 */
	public void onFinish(IRemoteResponse context) {}

	/**
	 * Fired when a request returns successfully, override to handle in your own
	 * code
	 * 
	 * @param content
	 *            the body of the HTTP response from the server
	 */
	public void onSuccess(IRemoteResponse context, Object content) {
	}


	/**
	 * Fired when a request fail, override to handle in your own code
	 * 
	 * @param exception
	 *            the underlying cause of the failure
	 */
	public void onFailure(IRemoteResponse context, Throwable exception) {}

	public boolean onResponseHeader(IRemoteResponse context, Header[] header) {return true;};
}
