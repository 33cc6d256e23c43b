/*
 * Sends Hessian remote calls described by configuration entries, through one AsyncHttpClient per
 * instance. The constructor creates the client and installs an SSL socket factory. Each
 * hessianRequest looks up the method key, resolves the result class, builds the full URL and
 * headers, sets or clears the cookie, and posts with a HessianResponseHandler that reports back to
 * the same IRemoteResponse. The two request overloads differ only in logging an unknown key and in
 * letting the caller choose whether the loading dialog is shown.
 */
package com.evletix.intserv.PrisonService.remote;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.caucho.asychttp.AsyncHttpClient;
import com.caucho.asychttp.HessianRequestParams;
import com.caucho.asychttp.IRemoteResponse;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.util.SysConfigConstantKit;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpPostUtils {
	/**
	 * Callback target shared by every request made through this instance; it also becomes the
	 * context of each response handler.
	 */
	private IRemoteResponse context;
	
	private AsyncHttpClient httpClient;
	
	public HttpPostUtils(IRemoteResponse context)
	{
		this.context = context;
		httpClient = new AsyncHttpClient(); 
    // Runs before any request can be sent, so every post through this client uses the socket
    // factory set up there when that setup succeeds.
    setSSLConfig();
	}

	/**
	 * Leaves the dialog at the handler's default of shown; returns silently when methodKey has no
	 * configuration entry.
	 */
	public void hessianRequest(int actionTag, String methodKey, Object[] methodParams, int headTag)
	{
		// The entry is read for "resultBO" (class name of the decoded result), "method" (remote
		// method name) and "url" (path appended to the base address).
		Map<String, Object> map = SysConfigConstantKit.getInstance().getRemoteRequestConstantByKey(methodKey);
		
		if (map == null)
		{
			return;
		}
		// If the named class cannot be loaded, the error is logged and decoding falls back to
		// Object.class instead of stopping the request.
		Class<?> type = Object.class;
		try
		{
			type = Class.forName(map.get("resultBO").toString());
		}
		catch (ClassNotFoundException e)
		{
			LogUtils.e("Not Find Class " + map.get("resultBO") + " Messge : " + e.getMessage());
		}
		
		String method =  (String) map.get("method");
		String url = map.get("url").toString();
		
		// Full URL is the stored base address followed directly by the configured path, with no
		// separator added between them.
		StringBuffer urlBuilder = new StringBuffer().append(SharedSettingKit.getInstance().getInsertURL());
		
		urlBuilder.append(url);
		
		HessianRequestParams hessianRequestParams = new HessianRequestParams(method);
		hessianRequestParams.setMethodUrl(urlBuilder.toString());
		hessianRequestParams.setMethodParams(methodParams);
		
		StringBuffer paramsBuffer = new StringBuffer();
		
		Map<String, String> remoteHttpHeader = RemoteHttpHeader.getRemoteHttpHeader(headTag);
		 Iterator<String> iterator = remoteHttpHeader.keySet().iterator();
		 String key;
		  while(iterator.hasNext()){
		        key = iterator.next();
		        paramsBuffer.append(key + "=" + remoteHttpHeader.get(key) + "\n");
		  }
		 
		
		// The header set chosen by headTag is fetched again here and attached to the request
		// parameters.
		hessianRequestParams.setHttpRequestHeader(RemoteHttpHeader.getRemoteHttpHeader(headTag));
		
		// A login call clears the stored cookie and sends none, so it starts without the old
		// session; every other call sends the stored cookie as a header set on the client itself,
		// not on the request parameters.
		if (method.equals(SharedSettingKit.getInstance().getMethodNameLogin()))
		{
			SharedSettingKit.getInstance().setCookie("");
		}
		else  
		{
			httpClient.addHeader("Cookie", SharedSettingKit.getInstance().getCookie() );
		}
		// Returns at once; the result arrives later through the handler's callbacks on the same
		// context.
		httpClient.post(context,hessianRequestParams, new HessianResponseHandler(context, actionTag, type));
	}

	/**
	 * Same steps as the overload above, with isDialog passed to the handler and a log entry for an
	 * unknown methodKey.
	 */
	public void hessianRequest(int actionTag, String methodKey, Object[] methodParams, int headTag, boolean isDialog)
	{
		Map<String, Object> map = SysConfigConstantKit.getInstance().getRemoteRequestConstantByKey(methodKey);
		if (map == null)
		{
			LogUtils.e("Not Find methodKey == " + methodKey);
			return;
		}
		Class<?> type = Object.class;
		try
		{
			type = Class.forName(map.get("resultBO").toString());
		}
		catch (ClassNotFoundException e)
		{
			LogUtils.e("Not Find Class " + map.get("resultBO") + " Messge : " + e.getMessage());
		}
		
		String method =  (String) map.get("method");
		String url = map.get("url").toString();
		
		StringBuffer urlBuilder = new StringBuffer().append(SharedSettingKit.getInstance().getInsertURL());
		
		urlBuilder.append(url);
		
		HessianRequestParams hessianRequestParams = new HessianRequestParams(method);
		hessianRequestParams.setMethodUrl(urlBuilder.toString());
		hessianRequestParams.setMethodParams(methodParams);
		
		StringBuffer paramsBuffer = new StringBuffer();
		
		Map<String, String> remoteHttpHeader = RemoteHttpHeader.getRemoteHttpHeader(headTag);
		 Iterator<String> iterator = remoteHttpHeader.keySet().iterator();
		 String key;
		  while(iterator.hasNext()){
		        key = iterator.next();
		        paramsBuffer.append(key + "=" + remoteHttpHeader.get(key) + "\n");
		  }
		 
		
		hessianRequestParams.setHttpRequestHeader(RemoteHttpHeader.getRemoteHttpHeader(headTag));
		
		if (method.equals(SharedSettingKit.getInstance().getMethodNameLogin()))
		{
			SharedSettingKit.getInstance().setCookie("");
		}
		else
		{
			httpClient.addHeader("Cookie", SharedSettingKit.getInstance().getCookie() );
		}
		
		httpClient.post(context,hessianRequestParams, new HessianResponseHandler(context, actionTag, type, isDialog));
	}

	/**
	 * Public, so it can be called again to install a new factory on the existing client.
	 */
	public void setSSLConfig(){
		Activity context =null;
	 	if(this.context instanceof Activity){
	 		context = (Activity) this.context;
	 	}else if(this.context instanceof Fragment){
	 		Fragment fragment = (Fragment) this.context;
	 		  
	 			context = (Activity) fragment.getActivity();
	 		  }

        KeyStore trustStore = null;
        try {
            // load(null, null) creates an empty store; a KeyStore must be loaded before use, or
            // its methods throw KeyStoreException.
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactoryEx sf = new SSLSocketFactoryEx(trustStore);
            // The browser-compatible verifier lets a wildcard certificate name match host names at
            // any subdomain depth.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            httpClient.setSSLSocketFactory(sf);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
	}

	
}
