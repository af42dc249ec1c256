package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Loads a channel's pages in a WebView the user does not see, with the cookies of the account
 * given by setRequestInfo, and reports back once per load:
 * - loadPage: when the page has finished, the channel decides from the URL it ended on
 *   (PayExtension.queryOrder); without a channel, (1, url);
 * - loadAndRun mode 3: runs the script on each page and reports (1, url) once a page starts
 *   with the success prefix;
 * - loadAndRun other modes: runs the script when the page has finished and reports its value;
 * - loadRetry: (1, url) when the page has finished.
 * A failed load reports (0, null).
 */
public class HiddenWebView {

	private static final int MODE_PAGE = 0;
	private static final int MODE_PAY = 3;

	private final Context context;
	private final WebView webView;
	private String account;
	private int type;
	private ResultCallback callback;
	private PayExtension extension;
	private String successPrefix;
	private int mode;
	private String script;
	private boolean reported;

	public HiddenWebView(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new Client());
	}

	public void setRequestInfo(String account, int type) {
		this.account = account;
		this.type = type;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void setPayExtension(PayExtension extension) {
		this.extension = extension;
	}

	public void setSuccessPrefix(String prefix) {
		this.successPrefix = prefix;
	}

	public void loadPage(String url) {
		load(MODE_PAGE, url, null);
	}

	public void loadAndRun(int mode, String url, String script) {
		load(mode, url, script);
	}

	public void loadRetry(String url) {
		extension = null;
		load(MODE_PAGE, url, null);
	}

	private void load(int mode, String url, String script) {
		this.mode = mode;
		this.script = script;
		this.reported = false;
		String cookies = TicketPrefs.getCookies(type, account);
		if (!TextUtils.isEmpty(cookies)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			for (String cookie : cookies.split(";")) {
				cookieManager.setCookie(url, cookie.trim());
			}
		}
		webView.loadUrl(url);
	}

	private void report(int code, Object data) {
		if (reported || callback == null) {
			return;
		}
		reported = true;
		callback.onResult(code, data);
	}

	private class Client extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (mode == MODE_PAY && !TextUtils.isEmpty(successPrefix) && url.startsWith(successPrefix)) {
				report(1, url);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (reported) {
				return;
			}
			if (mode == MODE_PAGE) {
				if (extension != null) {
					reported = true;
					extension.queryOrder(extension.getSignature(account), url, callback);
				} else {
					report(1, url);
				}
			} else if (!TextUtils.isEmpty(script)) {
				view.evaluateJavascript(script, mode == MODE_PAY ? null : new ScriptResult());
			} else if (mode != MODE_PAY) {
				report(0, null);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			report(0, null);
		}
	}

	private class ScriptResult implements ValueCallback<String> {
		@Override
		public void onReceiveValue(String value) {
			// the value comes JSON-encoded: a string arrives quoted, no value as "null"
			String text = null;
			if (value != null && value.length() >= 2 && value.startsWith("\"")) {
				try {
					text = new org.json.JSONArray("[" + value + "]").getString(0);
				} catch (org.json.JSONException e) {
					text = null;
				}
			}
			report(TextUtils.isEmpty(text) ? 0 : 1, text);
		}
	}
}
