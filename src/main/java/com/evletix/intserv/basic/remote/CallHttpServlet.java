/*
 * Sends form-encoded HTTP POST requests to a per-plant base URL and collects the text reply. Each
 * constructor resolves UrlBase once. It tries a REMOTE_URLBASE_<plantId> property first and falls
 * back to a plant lookup when that is null or empty. Lookup errors are only logged, so UrlBase can
 * stay null. In that case the URL becomes invalid, and every later post returns false. The map
 * overload of sendStrOfPost builds the body and delegates to the string overload, which does the
 * I/O.
 */
package com.evletix.intserv.basic.remote;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.security.MsgDigest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.MDC;

public class CallHttpServlet
{
	private static Log log = LogFactory.getLog(CallHttpServlet.class);
	/**
	 * Joined directly with urladdr and no separator added, so the slash must come from one of the
	 * two.
	 */
	private String UrlBase = null;
	/**
	 * One charset is used for the Content-Length byte count, the request writer, the response
	 * reader and the URL encoding of map values.
	 */
	private String Charset = "UTF-8";
	
	public CallHttpServlet(int plantId)
	{
		try
		{
			this.UrlBase = Property.getProperty(0,"REMOTE_URLBASE_"+plantId);
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
		try
		{
			// An empty property counts as missing and triggers the fallback.
			if(UrlBase==null || "".equals(UrlBase))
			{
				this.UrlBase = PlantAccessClient.getPlantUrlBase(plantId);
			}
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
	}
	
	public CallHttpServlet(int plantId,String Charset)
	{
		try
		{
			// A null or empty charset keeps the UTF-8 default.
			if(Charset!=null && !"".equals(Charset))
			{
				this.Charset = Charset;
			}
			this.UrlBase = Property.getProperty(0,"REMOTE_URLBASE_"+plantId);
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
		try
		{
			if(UrlBase==null || "".equals(UrlBase))
			{
				this.UrlBase = PlantAccessClient.getPlantUrlBase(plantId);
			}
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
	}
	
	public CallHttpServlet(String plantAlias,int plantId)
	{
		try
		{
			// The alias-scoped lookup falls back to RemoteFactory.getPlantUrlBase, which calls the
			// static method named in PLANT_URLBASE_METHOD.
			this.UrlBase = Property.getProperty(plantAlias,"REMOTE_URLBASE_"+plantId);
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
		try
		{
			if(UrlBase==null || "".equals(UrlBase))
			{
				this.UrlBase = RemoteFactory.getPlantUrlBase(plantAlias,plantId);
			}
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
	}
	
	public CallHttpServlet(String plantAlias,int plantId,String Charset)
	{
		try
		{
			if(Charset!=null && !"".equals(Charset))
			{
				this.Charset = Charset;
			}
			this.UrlBase = Property.getProperty(plantAlias,"REMOTE_URLBASE_"+plantId);
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
		try
		{
			if(UrlBase==null || "".equals(UrlBase))
			{
				this.UrlBase = RemoteFactory.getPlantUrlBase(plantAlias,plantId);
			}
		}
		catch (Exception e)
		{
			log.error("plantId:"+plantId+"\n"+e.getMessage(),e);
		}
	}
	
	/**
	 * Returns true only when the status is 200 and no IOException occurs, even if the body is
	 * empty. Response lines are appended to the caller's buffer.
	 */
	public boolean sendStrOfPost(String urladdr,String Content, StringBuffer sb_result)
	{
		boolean rc = true;
		
		URL url = null;
		BufferedReader reader = null;
		InputStream is = null;
		HttpURLConnection httpconnection = null;
		String reqId = null;
		
		try
		{
			url = new URL(UrlBase+urladdr);
			
			httpconnection = (HttpURLConnection) url.openConnection();
			httpconnection.setRequestMethod("POST");
			httpconnection.setDoOutput(true);
	        httpconnection.setUseCaches(false);
	        // The length counts encoded bytes, not characters: in UTF-8 the body "a=中" is 3
	        // characters but 5 bytes.
	        httpconnection.setRequestProperty("Content-Length", String.valueOf(Content.getBytes(this.Charset).length));
	        httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        
			String strReqId = (String) MDC.get("RequestID");
			String strSesId = (String) MDC.get("SessionID");
			// The request id sent upstream is an MD5 of the MDC id, the time and a random number,
			// so each remote call gets its own id. This id is logged at start and end. If hashing
			// fails, the call proceeds without the header.
			if(strReqId!=null)
			{
				try
				{
					reqId = MsgDigest.MD5encrypt(strReqId+","+System.currentTimeMillis()+","+Math.random());
					
					log.info("RemoteID="+reqId+" , Remote-Invoke-URL="+url.toString());
					
					httpconnection.setRequestProperty("Log4j-Request-ID", reqId);
				}
				catch (Exception e) {}
			}
			if(strSesId!=null)
			{
				httpconnection.setRequestProperty("Log4j-Session-ID", strSesId);
			}
			
	        // The body is written and closed before getResponseCode, which is what completes the
	        // exchange.
	        PrintWriter myWriter = new PrintWriter(new OutputStreamWriter(httpconnection.getOutputStream(), this.Charset));
	        
	        myWriter.print(Content);
	        myWriter.flush();
	        myWriter.close();
			
			int responseCode = httpconnection.getResponseCode();
			
			// Any status other than 200, including other 2xx codes, counts as failure. The finally
			// block still closes and disconnects.
			if (responseCode != HttpURLConnection.HTTP_OK)
			{
				log.error("[URL][response][failure][code : "+responseCode+" ]");
				return false;
			}
			
			is = httpconnection.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is, this.Charset));
			
			String str = null;
			
			while ((str = reader.readLine()) != null)
			{
				// A newline is added only once the buffer is non-empty. So a reply of "", "abc"
				// yields "abc", and a caller buffer already holding text gets a newline before the
				// first line.
				if(sb_result.length() > 0){ sb_result.append("\n"); }
				sb_result.append(str);
			}
		}
		catch (IOException e)
		{
			// This also catches a malformed URL, such as one built from a null UrlBase.
			rc = false;
			log.error(urladdr+"\n"+Content+"\n"+"[CallHttpServlet]sendStrOfPost error",e);
		}
		finally
		{
			try
			{
				// Closing the reader also closes the stream; closing the stream again is harmless.
				if (reader != null) reader.close();
				if (is != null) is.close();
				if (httpconnection != null) httpconnection.disconnect();
			}
			catch (IOException e)
			{
				log.error("[CallHttpServlet]finally error",e);
			}
			
			if(reqId!=null)
			{
				log.info("RemoteID="+reqId+" , Remote-Invoke-End.");
			}
		}
		return rc;
	}
	
	/**
	 * Each entry becomes key=encodedValue&, in HashMap order, with a trailing '&' kept. For
	 * example, {a="x y"} gives "a=x+y&". Keys are not encoded.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean sendStrOfPost(String urladdr, HashMap Para, StringBuffer sb_result)
	{
		StringBuffer Cnt = new StringBuffer();
		
		try
		{
			for (Map.Entry entry : (Set<Map.Entry>) Para.entrySet())
			{
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				
				Cnt.append(key);
				Cnt.append("=");
				Cnt.append(URLEncoder.encode(value,this.Charset));
				Cnt.append("&");
			}
			
			return sendStrOfPost(urladdr,Cnt.toString(),sb_result);
		}
		catch (Exception e)
		{
			log.error(UrlBase+urladdr+"\n"+Para+"\n"+e.getMessage(),e);
		}
		return false;
	}
}
