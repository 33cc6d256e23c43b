/*
 * Parses a text response body as JSON and hands a JSONArray or JSONObject to the matching
 * onSuccess overload. Parse errors go to onFailure.
 */
package com.caucho.asychttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpResponseHandler extends AsyncHttpResponseHandler{

	public JsonHttpResponseHandler(IRemoteResponse context) {
		super(context);
	}

	
	@Override
	protected void handleSuccessMessage(Object response) {
		// A body whose trimmed text starts with '[' is parsed as an array, and anything else as an
		// object. For example, " [1,2]" reaches the JSONArray overload.
		try {
			//将返回内容解析为JSON数组或JSON对象
			if (((String) response).trim().startsWith("[")) {
				onSuccess(context, new JSONArray((String) response));
				return;
			}
			JSONObject jsonObject = new JSONObject((String) response);
			onSuccess(context,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(context, e);
			return;
		}
	}
	
	@Override
	protected void sendSuccessMessage(Object responseBody) {
		byte[] response = (byte[])responseBody;
		// new String decodes the bytes with the platform default charset.
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new String(response)));
	}
	
	public void onSuccess(IRemoteResponse context,JSONObject response) {}
	public void onSuccess(IRemoteResponse context,JSONArray response) {}
}
