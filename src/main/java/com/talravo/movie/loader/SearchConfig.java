/*
 * A lazily created single instance: getInstance builds it on the first call and returns the same
 * object afterwards. It starts with empty Properties and keeps MyApplication.instance as its
 * context.
 */
package com.talravo.movie.loader;

import android.content.Context;

import com.talravo.movie.MyApplication;

import java.util.Properties;

public class SearchConfig {
    private static final String NATIVE_SEARCH_NAME = "native_search";
    private String[] searchWords;
    private Properties properties;
    private Context appContext;
    private static SearchConfig instance = null;

    public static SearchConfig getInstance() {
        if (instance == null) {
            instance = new SearchConfig();
        }
        return instance;
    }

    public SearchConfig() {
        properties = new Properties();
        appContext = MyApplication.instance;
    }
}
