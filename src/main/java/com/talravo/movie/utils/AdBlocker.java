package com.talravo.movie.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Hides the ads of a channel's pages: runs the script of adblock.dat (copied into the files dir by
 * AssetInstaller, replaced there by an update) in the page.
 */
public class AdBlocker {

    private static final String FILE_NAME = "adblock.dat";
    private static AdBlocker instance;
    private final String script;

    private AdBlocker(String script) {
        this.script = script;
    }

    public static synchronized AdBlocker getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlocker(read(context.getApplicationContext()));
        }
        return instance;
    }

    public void injectInto(WebView webView) {
        if (!TextUtils.isEmpty(script)) {
            webView.loadUrl("javascript:" + script);
        }
    }

    private static String read(Context context) {
        try {
            File file = context.getFileStreamPath(FILE_NAME);
            InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }
}
