package com.talravo.movie.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The HTTP calls ApiTask makes for the app's own API. Each returns the response body, or null
 * when the request fails.
 */
public class HttpUtils {

    public static final String GET = "get";

    public static final String GET_URL = "get_url";

    public static final String POST = "post";

    private static final int TIMEOUT = 15000;

    private static final String BOUNDARY = "----movieFormBoundary";

    public static String getUrl(String url) {
        return request(url, null, null, TIMEOUT);
    }

    public static String get(String url, String params) {
        return getWithTimeout(url, params, TIMEOUT);
    }

    /**
     * params is the signed JSON that ApiEndpoints.buildParams makes; its keys go into the query.
     */
    public static String getWithTimeout(String url, String params, int timeout) {
        StringBuilder sb = new StringBuilder(url);
        try {
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append("=").append(URLEncoder.encode(json.optString(key), "UTF-8"));
            }
        } catch (Exception e) {
            if (params != null && params.length() > 0) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(params);
            }
        }
        return request(sb.toString(), null, null, timeout);
    }

    public static String post(String url, String params) {
        return request(url, "application/x-www-form-urlencoded; charset=UTF-8",
                params == null ? new byte[0] : params.getBytes(), TIMEOUT);
    }

    /**
     * Multipart upload: params is "key=value&..." and files maps a field name to a file path.
     */
    public static String postFile(String url, String params, Map files) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (params != null && params.length() > 0) {
                for (String pair : params.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                            + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Object key : files.keySet()) {
                    File file = new File(String.valueOf(files.get(key)));
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                    body.write("\r\n".getBytes());
                }
            }
            body.write(("--" + BOUNDARY + "--\r\n").getBytes());
            return request(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray(), TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GET when body is null, otherwise POST of body with the given content type.
     */
    private static String request(String url, String contentType, byte[] body, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, result);
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
