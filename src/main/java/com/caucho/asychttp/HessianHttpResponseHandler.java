/*
 * Decodes a Hessian reply body into an object of the requested class and passes it to onSuccess.
 * The raw byte array is wrapped in a stream when the success message is built. When that message
 * is handled, the first byte selects the Hessian 2 or Hessian 1 reader. An unknown marker or any
 * thrown error ends in onFailure.
 */
package com.caucho.asychttp;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.HessianProtocolException;

import java.io.ByteArrayInputStream;

public class HessianHttpResponseHandler extends AsyncHttpResponseHandler{

	/**
	 * Class the decoded reply is read into.
	 */
	Class<?> returnClass;
	
	public HessianHttpResponseHandler(IRemoteResponse context,Class<?> result) {
		super(context);
		returnClass = result;
	}
	
	@Override
	protected void handleSuccessMessage(Object response) {
		Object obj = null;
		try {
			HessianProxyFactory proxyFactory = new HessianProxyFactory();
			ByteArrayInputStream is =(ByteArrayInputStream) response;
			// The first byte marks the reply format: 'H' for Hessian 2, 'r' for Hessian 1. Any
			// other value, including -1 from an empty body, goes to onFailure.
			int code = is.read();
			
			if (code == 'H') {
	        // Hessian 2.0 stream: skip major and minor version
	        is.read();
	        is.read();
	        
	        obj = proxyFactory.getHessian2Input(is).readReply(returnClass);
	        // onSuccess runs inside the try, so an exception thrown by an override is also
	        // reported through onFailure.
	        onSuccess(context,obj);
	      } else if (code == 'r') {
	        // skip major and minor version
	        is.read();
	        is.read();

	        AbstractHessianInput in = proxyFactory.getHessianInput(is);

	        in.startReplyBody();
	        obj = in.readObject(returnClass);
			onSuccess(context,obj);
	      } else {
	        onFailure(context,new HessianProtocolException("'" + (char)code + "' is an unknown code"));
	      }
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(context,e);
		} catch (Throwable e) {
			e.printStackTrace();
			onFailure(context,e);
		}
	}

	@Override
	public void onSuccess(IRemoteResponse context,Object response) {}
	
	@Override
	protected void sendSuccessMessage(Object responseBody) {
		// Expects the raw body as a byte array. Wrapping it here lets the decoder read the body
		// byte by byte.
		byte[] responseBytes = (byte[])responseBody;
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new ByteArrayInputStream(responseBytes)));
	}
}
