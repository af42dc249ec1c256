package com.talravo.movie.host;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A browser's part for a WebView under Robolectric, whose WebView loads no page. It loads the page the WebView
 * was last told to load from the server stand-in, with the cookies the CookieManager holds for it, keeps the
 * cookies the pages set, follows redirects, and tells the WebView's clients where each page starts, has
 * loaded and finishes. Of the scripts the app then runs in the page it does the kinds it sends: submitting the
 * page's form, and reading elements by id (their values or texts joined by '#'), handed to the script's
 * callback or to the JavaScript interface the script calls. With a phone number it also does the user's part
 * on a page whose form asks for a phone: types the number in and submits the form.
 */
public final class Browser {
    private static final Map<WebView, String> TAKEN = new WeakHashMap<>();

    private Browser() {
    }

    public static void browse(WebView web, String phone) throws IOException {
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient() != null ? shadow.getWebViewClient() : new WebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        String url = take(web);
        String form = null;
        for (int hop = 0; hop < 10 && url != null && !url.startsWith("javascript:"); hop++) {
            client.onPageStarted(web, url, null);
            String[] location = new String[1];
            String page;
            try {
                page = fetch(url, CookieManager.getInstance().getCookie(url), form, location);
            } catch (IOException e) {
                client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
                return;
            }
            form = null;
            if (location[0] != null) {
                url = new URL(new URL(url), location[0]).toString();
                continue;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            Matcher input = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
            while (input.find()) {
                fields.put(input.group(1), input.group(2));
            }
            boolean submit = phone != null && fields.containsKey("phone");
            if (submit) {
                fields.put("phone", phone);
                phone = null;
            }
            web.evaluateJavascript(null, null); // clears the last script evaluated, so that a new one shows
            String told = shadow.getLastLoadedUrl();
            if (chrome != null) {
                chrome.onProgressChanged(web, 100);
                submit |= runLoaded(web, told, page, fields);
                told = shadow.getLastLoadedUrl();
            }
            client.onPageFinished(web, url);
            String last = shadow.getLastLoadedUrl();
            if (last != told && !last.startsWith("javascript:")) { // the app loaded another page (see runLoaded)
                url = take(web);
                continue;
            }
            submit |= runLoaded(web, told, page, fields);
            String evaluated = shadow.getLastEvaluatedJavascript();
            if (evaluated != null) {
                submit |= run(web, evaluated, page, fields, shadow.getLastEvaluatedJavascriptCallback());
            }
            Matcher action = Pattern.compile("<form [^>]*action=\"([^\"]+)\"").matcher(page);
            if (!submit || !action.find()) {
                return;
            }
            url = new URL(new URL(url), action.group(1)).toString();
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            form = body.toString();
        }
    }

    /** True when the app has told the WebView to load an address (with loadUrl) since the browser last took one. */
    public static boolean told(WebView web) {
        return shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl() != TAKEN.get(web);
    }

    /**
     * The address the app last told the WebView to load; a copy of it stands in its place, so that the app's next
     * loadUrl shows as another string even when it passes the same one again.
     */
    private static String take(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        ReflectionHelpers.setField(shadowOf(web), "lastUrl", url == null ? null : new String(url));
        TAKEN.put(web, shadowOf(web).getLastLoadedUrl());
        return TAKEN.get(web);
    }

    /** Runs the script the app has loaded as a javascript: URL since told was the last URL; true when it submits the form. */
    private static boolean runLoaded(WebView web, String told, String page, Map<String, String> fields) {
        // The page's address was taken (see take), so each call of loadUrl since leaves another string as the last URL.
        String last = shadowOf(web).getLastLoadedUrl();
        return last != told && last.startsWith("javascript:")
                && run(web, last.substring("javascript:".length()), page, fields, null);
    }

    /**
     * Runs a page script: true when it submits the page's form; else the elements it reads by id, joined by '#',
     * go to the JavaScript interface it calls, or to its callback.
     */
    private static boolean run(WebView web, String script, String page, Map<String, String> fields, ValueCallback<String> callback) {
        if (script.contains("forms[0].submit()")) {
            return true;
        }
        Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\(document").matcher(script);
        Object target = call.find() ? shadowOf(web).getJavascriptInterface(call.group(1)) : null;
        StringBuilder value = new StringBuilder();
        Matcher id = Pattern.compile("getElementById\\('([^']+)'\\)").matcher(target != null ? script.substring(call.end()) : script);
        while (id.find()) {
            value.append(value.length() == 0 ? "" : "#").append(element(page, id.group(1), fields));
        }
        if (target != null) {
            try {
                Method method = target.getClass().getMethod(call.group(2), String.class);
                method.setAccessible(true);
                method.invoke(target, value.toString());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (callback != null) {
            callback.onReceiveValue(JSONObject.quote(value.toString()));
        }
        return false;
    }

    /** The value of the page's element with this id (as typed, for a form field), or its text. */
    private static String element(String page, String id, Map<String, String> fields) {
        Matcher tag = Pattern.compile("<\\w+([^>]*) id=\"" + Pattern.quote(id) + "\"([^>]*)>([^<]*)").matcher(page);
        if (!tag.find()) {
            return "";
        }
        String attributes = tag.group(1) + tag.group(2);
        Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(attributes);
        if (name.find() && fields.containsKey(name.group(1))) {
            return fields.get(name.group(1));
        }
        Matcher value = Pattern.compile("value=\"([^\"]*)\"").matcher(attributes);
        return value.find() ? value.group(1) : tag.group(3);
    }

    /**
     * The page at url, posting form when given; with location given, a redirect is not followed but its
     * target put there. Cookies the answer sets go to the CookieManager, as a WebView keeps them.
     */
    public static String fetch(String url, String cookies, String form, String[] location) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(location == null);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        if (form != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        List<String> set = c.getHeaderFields().get("Set-Cookie");
        for (int i = 0; set != null && i < set.size(); i++) {
            CookieManager.getInstance().setCookie(url, set.get(i));
        }
        if (location != null && c.getResponseCode() / 100 == 3) {
            location[0] = c.getHeaderField("Location");
            return "";
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
