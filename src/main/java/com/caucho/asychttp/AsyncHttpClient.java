/*
 * Runs each request on a background thread and reports back through the handler in a fixed order:
 * start, then success or failure, then finish. `post` submits a task to the shared pool, and the
 * task calls `execute`. `execute` configures an `HttpURLConnection` from the HttpClient request,
 * sends any entity, and passes the response headers to the handler, which may stop the call. Only
 * after that does it read the whole body into memory. The thread pool is shared by every client,
 * while the header map and SSL factory belong to one instance and have no locking.
 */
package com.caucho.asychttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicHeader;

/**
 * 异步HTTP客户端：在后台线程发送请求，经AsyncHttpResponseHandler回调开始、响应头、成功(响应体byte[])、失败与结束。
 * https连接经setSSLSocketFactory设定的连接工厂建立。
 */
@SuppressWarnings("deprecation")
public class AsyncHttpClient {

	/**
	 * Milliseconds (20000 = 20 s), applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * Static, so every client instance shares it; a cached pool starts new threads when needed and
	 * reuses idle ones.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * Insertion order is kept, so headers are set in the order they were added; adding the same
	 * name again replaces the value but keeps its first position.
	 */
	private final Map<String, String> clientHeaderMap = new LinkedHashMap<String, String>();

	/**
	 * While null, https connections use their default socket factory.
	 */
	private SSLSocketFactory sslSocketFactory;

	/** 每个请求都带的请求头 */
	public void addHeader(String header, String value) {
		clientHeaderMap.put(header, value);
	}

	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		this.sslSocketFactory = sslSocketFactory;
	}

	/**
	 * The handler callbacks run on the pool thread, not the caller's.
	 */
	public void post(IRemoteResponse context, final HessianRequestParams params, final AsyncHttpResponseHandler responseHandler) {
		threadPool.submit(new Runnable() {
			@Override
			public void run() {
				responseHandler.sendStartMessage();
				try {
					byte[] body = execute(params.getRequestUri(), responseHandler);
					// Null means the handler rejected the headers; then neither success nor
					// failure is sent, only finish.
					if (body != null) {
						responseHandler.sendSuccessMessage(body);
					}
				} catch (Throwable e) {
					responseHandler.sendFailureMessage(e);
				} finally {
					responseHandler.sendFinishMessage();
				}
			}
		});
	}

	/** 发送请求；响应头不被接受时返回null */
	private byte[] execute(HttpUriRequest request, AsyncHttpResponseHandler responseHandler) throws IOException {
		// The cast holds for http and https URLs; any other scheme throws `ClassCastException`,
		// which `post` reports as a failure.
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
		if (conn instanceof HttpsURLConnection && sslSocketFactory != null) {
			((HttpsURLConnection) conn).setSSLSocketFactory(new LayeredFactory(sslSocketFactory));
		}
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(request.getMethod());
		// Client-wide headers go first; `setRequestProperty` replaces an existing value, so a
		// request header with the same name wins.
		for (Map.Entry<String, String> header : clientHeaderMap.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		for (Header header : request.getAllHeaders()) {
			conn.setRequestProperty(header.getName(), header.getValue());
		}
		// Only entity-enclosing requests such as POST carry a body.
		HttpEntity entity = request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) request).getEntity() : null;
		if (entity != null) {
			conn.setDoOutput(true);
			// Set after both header loops, so the entity's type overrides any `Content-Type`
			// header given earlier.
			conn.setRequestProperty("Content-Type", entity.getContentType() != null ? entity.getContentType().getValue() : "application/octet-stream");
			entity.writeTo(conn.getOutputStream());
		}
		// This sends the request if it has not gone yet and blocks until the status line arrives.
		int status = conn.getResponseCode();
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
			// `getHeaderFields` stores the status line under a null key; skipping it leaves only
			// real headers.
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					headers.add(new BasicHeader(field.getKey(), value));
				}
			}
		}
		if (!responseHandler.onResponseHeader(responseHandler.getContext(), headers.toArray(new Header[0]))) {
			return null;
		}
		// Checked after the header callback, so the handler sees headers of error responses too;
		// for example a 404 becomes `IOException("HTTP 404 Not Found")`.
		if (status >= 400) {
			throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** 以HttpClient的连接工厂建立https连接 */
	private static class LayeredFactory extends javax.net.ssl.SSLSocketFactory {
		/**
		 * Adapts the HttpClient factory to the JDK `SSLSocketFactory` type. Each plain-address
		 * overload first opens a connected TCP socket, then layers TLS over it through the
		 * four-argument method, with autoClose true.
		 */
		private final SSLSocketFactory factory;

		LayeredFactory(SSLSocketFactory factory) {
			this.factory = factory;
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			return factory.createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			// autoClose true means closing the TLS socket also closes the plain socket beneath it.
			return createSocket(new Socket(host, port), host, port, true);
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException {
			// The TLS layer gets a host name from the `InetAddress`; `getHostName` may need a
			// reverse lookup.
			return createSocket(new Socket(host, port), host.getHostName(), port, true);
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			return createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
		}

		@Override
		public String[] getDefaultCipherSuites() {
			// Both cipher suite lists are empty.
			return new String[0];
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return new String[0];
		}
	}
}
