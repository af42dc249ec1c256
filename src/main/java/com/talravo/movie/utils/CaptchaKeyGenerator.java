package com.talravo.movie.utils;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.List;

/**
 * Captcha key and cookies of a channel's login session (ViewHelper, SeatDataCallback).
 */
public class CaptchaKeyGenerator {

    /** The key a channel's captcha URL takes: the session cookie itself, URL-encoded. */
    public static String generate(String cookie) {
        try {
            return URLEncoder.encode(cookie, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts the cookies a channel login returned into the web view's cookie store for url. */
    public static void setCookies(WebView webView, List<String> cookies, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
    }
}
