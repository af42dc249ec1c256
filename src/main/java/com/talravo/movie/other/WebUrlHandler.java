/*
 * Decides whether a WebView should load a URL itself or hand it elsewhere. shouldOverrideUrl sends
 * one payment-method page URL to startAlipayWap, which fetches it with the page's cookie so that
 * loadFormAction can later pick the page to load from the returned form; URLs starting with a
 * listed scheme prefix are launched as intents. An exception, for example from a malformed intent
 * URI or no activity to handle it, makes the method return false.
 */
package com.talravo.movie.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

import org.jsoup.Jsoup;

public class WebUrlHandler {

    private static final String[] SCHEME_PREFIXES = new String[] {
        "weixin://",
        "",
        "sms:",
        "alipays://",
        "intent://",
        "data:"
    };
    public static boolean weixinPayStarted = false;
    
    /**
     * Returns true as soon as url starts with one of SCHEME_PREFIXES, checked in array order; url
     * must be non-null.
     */
    private static boolean isCustomScheme(String url) {
        for (int i = 0; i < SCHEME_PREFIXES.length; i++) {
            if (url.startsWith(SCHEME_PREFIXES[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldOverrideUrl(Context context, WebView view, String url) {
        try {
            if (url != null && url.indexOf("m.gewara.com/touch/home/selectPayMethod.xhtml") != -1
                    && url.indexOf("paymethod=aliwapPay") != -1) {
                startAlipayWap(view, url);
                // true tells the WebView not to load the URL now; it is loaded after the HTTP
                // fetch instead.
                return true;
            }

            // 进入微信支付时标记微信支付
            if (url != null && url.startsWith("weixin://wap/pay")) {
                weixinPayStarted = true;
            }

            // 处理自定义的协议
            if (url != null && isCustomScheme(url)) {
                Intent intent = null;
                if (url.startsWith("intent://")) {
                    intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                context.startActivity(intent);
                return true;
            }
            // false lets the WebView load the URL itself.
            return false;

        } catch (Exception ignored) {
        }
        return false;
    }

    private static void startAlipayWap(WebView view, String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        // FormSubmitCallback receives the fetched HTML and passes it to loadFormAction with the
        // same WebView and URL.
        HttpClient2.request(url, cookie, new FormSubmitCallback(view, url));
    }

    /* package */
    static void loadFormAction(WebView webView, String html, String url) {
        // Only an element with id submitForm counts; without one nothing is loaded.
        org.jsoup.nodes.Element submitForm = Jsoup.parse(html).getElementById("submitForm");
        if (submitForm != null) {
            String action = submitForm.attr("action");
            if (TextUtils.isEmpty(action) || !(action.startsWith("http://") || action.startsWith("https://"))) {
                webView.loadUrl(url);
            } else {
                if (action.indexOf("sign") == -1) {
                    webView.loadUrl(url);
                } else {
                    webView.loadUrl(action);
                }
            }
        }
    }
}
