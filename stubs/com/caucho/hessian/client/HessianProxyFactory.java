/*
 * Stand-in for the in-house fork of Hessian's HessianProxyFactory, which no registry serves.
 * It takes the place of the stock class of com.caucho:hessian 4.0.7 (it comes first on the class
 * path) and keeps the stock proxy, connection and serializer classes of that jar. Beside the
 * members the jar's own classes call, it has the fork's members that the project calls:
 * setUserOperator, setLog4jRequestID and setLog4jSessionID (sent as the request headers
 * User-Operator, Log4j-Request-ID and Log4j-Session-ID) and setChunkedSize (chunked POST).
 * Requests are Hessian 1 calls.
 */
package com.caucho.hessian.client;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.HessianRemoteObject;
import com.caucho.hessian.io.SerializerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class HessianProxyFactory
{
	private final SerializerFactory serializerFactory = new SerializerFactory(Thread.currentThread().getContextClassLoader());
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private boolean overloadEnabled;
	private long readTimeout = -1;
	private long connectTimeout = -1;
	private int chunkedSize;

	private final HessianConnectionFactory connectionFactory = new HessianConnectionFactory()
	{
		public void setHessianProxyFactory(HessianProxyFactory factory)
		{
		}

		public HessianConnection open(URL url) throws IOException
		{
			URLConnection conn = url.openConnection();
			if (connectTimeout >= 0)
			{
				conn.setConnectTimeout((int) connectTimeout);
			}
			if (readTimeout > 0)
			{
				conn.setReadTimeout((int) readTimeout);
			}
			conn.setDoOutput(true);
			if (chunkedSize > 0 && conn instanceof HttpURLConnection)
			{
				((HttpURLConnection) conn).setChunkedStreamingMode(chunkedSize);
			}
			for (Map.Entry<String, String> header : headers.entrySet())
			{
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			return new HessianURLConnection(url, conn);
		}
	};

	public void setUserOperator(String userOperator)
	{
		headers.put("User-Operator", userOperator);
	}

	public void setLog4jRequestID(String requestId)
	{
		headers.put("Log4j-Request-ID", requestId);
	}

	public void setLog4jSessionID(String sessionId)
	{
		headers.put("Log4j-Session-ID", sessionId);
	}

	public void setChunkedSize(int chunkedSize)
	{
		this.chunkedSize = chunkedSize;
	}

	public boolean isOverloadEnabled()
	{
		return overloadEnabled;
	}

	public void setOverloadEnabled(boolean overloadEnabled)
	{
		this.overloadEnabled = overloadEnabled;
	}

	public long getReadTimeout()
	{
		return readTimeout;
	}

	public void setReadTimeout(long readTimeout)
	{
		this.readTimeout = readTimeout;
	}

	public long getConnectTimeout()
	{
		return connectTimeout;
	}

	public String getBasicAuth()
	{
		return null;
	}

	public HessianConnectionFactory getConnectionFactory()
	{
		return connectionFactory;
	}

	public AbstractHessianInput getHessianInput(InputStream is)
	{
		AbstractHessianInput in = new HessianInput(is);
		in.setSerializerFactory(serializerFactory);
		return in;
	}

	public AbstractHessianInput getHessian2Input(InputStream is)
	{
		AbstractHessianInput in = new Hessian2Input(is);
		in.setSerializerFactory(serializerFactory);
		return in;
	}

	public AbstractHessianOutput getHessianOutput(OutputStream os)
	{
		AbstractHessianOutput out = new HessianOutput(os);
		out.setSerializerFactory(serializerFactory);
		return out;
	}

	public Object create(Class<?> api, String url)
	{
		try
		{
			HessianProxy handler = new HessianProxy(new URL(url), this, api);
			return Proxy.newProxyInstance(api.getClassLoader(), new Class[] { api, HessianRemoteObject.class }, handler);
		}
		catch (MalformedURLException e)
		{
			throw new HessianRuntimeException(e);
		}
	}
}
