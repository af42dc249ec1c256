/*
 * Receives the HTML fetched for a payment page and, when the body is non-null and non-empty,
 * passes it with the WebView and original URL to WebUrlHandler.loadFormAction; the result code is
 * not read.
 */
package com.talravo.movie.other;

import android.text.TextUtils;
import android.webkit.WebView;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

/* package */
final class FormSubmitCallback implements HttpClient2.HttpCallback {
    final WebView webView;
    final String url;

    FormSubmitCallback(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onResult(int code, Object result) {
        String html = (String) result;
        if (!TextUtils.isEmpty(html)) {
            WebUrlHandler.loadFormAction(webView, html, url);
        }
    }
}
