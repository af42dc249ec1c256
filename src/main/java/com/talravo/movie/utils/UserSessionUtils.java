package com.talravo.movie.utils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The signed request params of the app's own API, and the current user kept in a file of the
 * app's files dir.
 */
public class UserSessionUtils {

    private static final String USER_FILE = "user.json";

    /**
     * Pages of the app's own hosts, which get the signed params appended.
     */
    private static final String[] EXCLUDED_PREFIXES = {ApiEndpoints.getBaseUrl(), "http://h5.example/",
            "http://h5.movieapp.example/"};

    /**
     * objects[0], when a Map, holds the params; the rest are cache flags. Returns the params and
     * their "sign" as a JSON string.
     */
    public static String signParams(Object... objects) {
        Map<String, Object> params = new TreeMap<String, Object>();
        if (objects != null && objects.length > 0 && objects[0] instanceof Map) {
            for (Object entry : ((Map) objects[0]).entrySet()) {
                params.put(String.valueOf(((Map.Entry) entry).getKey()), ((Map.Entry) entry).getValue());
            }
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            json.put("sign", signMap(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * MD5 hex of "k1=v1&k2=v2..." (keys sorted) followed by RequestHelper.appKey.
     */
    public static String signMap(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(RequestHelper.appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The server reports a rejected sign or a failed request in the body itself
     * (issignerror, error, phone, nickname), so the body is what LoginError reads.
     */
    public static String verifyResponse(String response, int requestCode) {
        return response;
    }

    public static boolean matchesExcludedPrefix(String url) {
        for (String prefix : EXCLUDED_PREFIXES) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static void saveUser(UserInfo user) {
        if (user == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uid", user.uid);
            json.put("token", user.token);
            json.put("phone", user.phone);
            json.put("istmpuser", user.istmpuser);
            json.put("nickname", user.nickname);
            FileOutputStream out = new FileOutputStream(userFile());
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved user's fields; "uid" is "0" when no user is saved.
     */
    public static HashMap<String, String> loadUserFromFile() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put("uid", "0");
        File file = userFile();
        if (file.exists()) {
            try {
                byte[] data = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(data);
                in.close();
                JSONObject json = new JSONObject(new String(data, "UTF-8"));
                for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                    String key = keys.next();
                    user.put(key, json.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public static void clearUserData() {
        userFile().delete();
    }

    private static File userFile() {
        return new File(MyApplication.instance.getFilesDir(), USER_FILE);
    }
}
