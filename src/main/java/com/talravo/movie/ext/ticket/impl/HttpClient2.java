package com.talravo.movie.ext.ticket.impl;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Asynchronous HTTP for the ticket channels. The cookies argument is sent as the Cookie header.
 * Every result comes back on the main thread: code 1 with the body (a String, or a Bitmap for
 * getImage/loadBitmap), or code 0 with null when the request failed.
 */
public class HttpClient2 {

	public interface HttpCallback {
		void onResult(int code, Object data);
	}

	private static final int TIMEOUT = 20000;
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void get(String url, String cookies, HttpCallback callback) {
		send("GET", url, cookies, null, null, false, callback);
	}

	/** GET for the signed channel 1 URLs. */
	public static void request(String url, String cookies, HttpCallback callback) {
		send("GET", url, cookies, null, null, false, callback);
	}

	public static void post(String url, String cookies, HttpCallback callback) {
		send("POST", url, cookies, "", null, false, callback);
	}

	public static void post(String url, String cookies, String body, HttpCallback callback) {
		send("POST", url, cookies, body, "Content-Type=application/x-www-form-urlencoded", false, callback);
	}

	/** headers: "Name=value;Name=value;". */
	public static void post(String url, String cookies, String body, String headers, HttpCallback callback) {
		send("POST", url, cookies, body, headers, false, callback);
	}

	public static void postJson(String url, String cookies, HttpCallback callback) {
		send("POST", url, cookies, "", "Content-Type=application/json", false, callback);
	}

	public static void postForJson(String url, String cookies, HttpCallback callback) {
		send("POST", url, cookies, "", null, false, callback);
	}

	public static void getImage(String url, String cookies, HttpCallback callback) {
		send("GET", url, cookies, null, null, true, callback);
	}

	public static void loadBitmap(String url, String cookies, HttpCallback callback) {
		send("GET", url, cookies, null, null, true, callback);
	}

	private static void send(final String method, final String url, final String cookies, final String body,
			final String headers, final boolean image, final HttpCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = execute(method, url, cookies, body, headers, image);
				} catch (Exception e) {
					e.printStackTrace();
				}
				deliver(callback, result);
			}
		});
	}

	private static void deliver(final HttpCallback callback, final Object result) {
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result == null ? 0 : 1, result);
			}
		});
	}

	private static Object execute(String method, String url, String cookies, String body, String headers,
			boolean image) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (!TextUtils.isEmpty(cookies)) {
				conn.setRequestProperty("Cookie", cookies);
			}
			if (!TextUtils.isEmpty(headers)) {
				for (String header : headers.split(";")) {
					int eq = header.indexOf('=');
					if (eq > 0) {
						conn.setRequestProperty(header.substring(0, eq).trim(), header.substring(eq + 1).trim());
					}
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() >= 400) {
				return null;
			}
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			if (image) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return new String(data, "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
