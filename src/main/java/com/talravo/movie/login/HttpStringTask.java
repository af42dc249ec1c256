/*
 * Fetches a URL with a GET request on a background thread and hands the body, as a UTF-8 string,
 * to a Handler. doInBackground reads the URL, a message code and the Handler from its params and
 * keeps them in fields. It returns the body only for HTTP 200. onPostExecute then runs on the main
 * thread. It either posts the text under that code, or posts an error message whose arg1 carries
 * the original code.
 */
package com.talravo.movie.login;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.api.RequestHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpStringTask extends AsyncTask<Object, Integer, Object> {
	private String url;
	private int what;
	private Handler handler;

	@Override
	protected Object doInBackground(Object... params) {
		Object result = null;
		// params must be, in order, a String URL, an Integer message code and a Handler. A wrong
		// type or a missing element throws here, outside the try block.
		url = (String) params[0];
		what = (Integer) params[1];
		handler = (Handler) params[2];
		ByteArrayOutputStream out = null;
		InputStream in = null;
		try {
			URL uri = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);

			int code = connection.getResponseCode();
			// Any status other than 200 leaves result null, and onPostExecute reports that as an
			// error.
			if (code == 200) {
				in = connection.getInputStream();
				out = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int len = 0;
				while ((len = in.read(buff)) != -1) {
					out.write(buff, 0, len);
				}
				result = new String(out.toByteArray(), "utf-8");
				out.close();
				in.close();
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		String content = (String) result;
		if (!TextUtils.isEmpty(content)) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = content;
			handler.sendMessage(msg);
		} else {
			sendError("content is null!");
		}
	}

	private void sendError(String err) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = RequestHelper.ERROR_TEXT_WHAT;
			msg.obj = err;
			msg.arg1 = what;
			handler.sendMessage(msg);
		}
	}
}
