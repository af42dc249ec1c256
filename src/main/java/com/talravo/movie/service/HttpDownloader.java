package com.talravo.movie.service;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Downloads a URL into a file with Apache HttpClient (update files and the new package).
 */
public class HttpDownloader {

	public interface ProgressListener {
		void onProgress(long done, long total);
	}

	/**
	 * The proxy the system names (http.proxyHost/http.proxyPort), or null.
	 */
	public static HttpHost getProxy(Context context) {
		String host = System.getProperty("http.proxyHost");
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		return new HttpHost(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
	}

	public static HttpClient createHttpClient(HttpHost proxy) {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		return client;
	}

	/**
	 * Writes the body from offset on into out.
	 *
	 * @return the bytes written, or -1 when the server did not answer 200/206
	 */
	public static long download(HttpClient client, String url, FileOutputStream out, long offset, ProgressListener listener) throws Exception {
		HttpGet get = new HttpGet(url);
		if (offset > 0) {
			get.addHeader("Range", "bytes=" + offset + "-");
		}
		HttpResponse response = client.execute(get);
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		if ((status != 200 && status != 206) || entity == null) {
			return -1;
		}
		long total = entity.getContentLength();
		long done = 0;
		InputStream in = entity.getContent();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (listener != null) {
					listener.onProgress(done, total);
				}
			}
		} finally {
			in.close();
		}
		return done;
	}
}
