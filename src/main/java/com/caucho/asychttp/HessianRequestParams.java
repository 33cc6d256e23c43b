/*
 * Holds a Hessian method call (URL, method name, arguments and extra headers) and turns it into an
 * HTTP POST. The POST body is that call encoded by a HessianOutput. init creates the byte buffer
 * and encoder that the instance keeps for its lifetime. getRequestUri encodes the current method
 * name and arguments into that buffer and copies the buffer's bytes into the entity.
 */
package com.caucho.asychttp;

import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

@SuppressWarnings("deprecation")
public class HessianRequestParams {
	String methodUrl;
	Object[] methodParams;
	String methodName;
	Map<String,String> httpRequestHeader;
	private HessianOutput hessianOutput;
	private ByteArrayOutputStream outputStream;
	
	public HessianRequestParams() {
		init();
	}
	
	public HessianRequestParams(String methodName) {
		init();
		this.methodName = methodName;
	}
	
	/**
	 * 获取请求实体
	 * @return
	 */
	private ByteArrayEntity getRequestEntity() {
		try {
			// Encodes the call into outputStream. The flush makes every encoded byte reach the
			// buffer before toByteArray copies it.
			hessianOutput.call(methodName, methodParams);
			hessianOutput.flush();
			return new ByteArrayEntity(outputStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * initialization
	 */
	private void init() {
		outputStream = new ByteArrayOutputStream();
		hessianOutput = new HessianOutput(outputStream);
		hessianOutput.setVersion(2);
		// Argument classes are resolved through the context class loader of the thread that
		// constructs this object.
		SerializerFactory serializerFactory = new SerializerFactory(
				Thread.currentThread().getContextClassLoader());
		hessianOutput.setSerializerFactory(serializerFactory);
	}

	
	public final Map<String, String> getHttpRequestHeader() {
		return httpRequestHeader;
	}

	
	public final String getMethodName() {
		return methodName;
	}

	
	public final Object[] getMethodParams() {
		return methodParams;
	}

	
	public final String getMethodUrl() {
		return methodUrl;
	}

	
	public HttpUriRequest getRequestUri() {
		HttpPost httpPost = new HttpPost(methodUrl);
			ByteArrayEntity entity = getRequestEntity();
			if (null != entity)
				httpPost.setEntity(entity);
			if(null != httpRequestHeader){
				// addHeader appends rather than replaces, so each map entry becomes one more
				// header on the request. A null map adds nothing.
				for(String key:httpRequestHeader.keySet()){
					httpPost.addHeader(key,httpRequestHeader.get(key));
				}
			}
		return httpPost;
	}

	public final void setHttpRequestHeader(Map<String, String> httpRequestHeader) {
		this.httpRequestHeader = httpRequestHeader;
	}

	
	public final void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	
	public final void setMethodParams(Object[] methodParams) {
		this.methodParams = methodParams;
	}

	
	public final void setMethodUrl(String methodUrl) {
		this.methodUrl = methodUrl;
	}
}
