package com.talravo.movie.utils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;

public class AppConstants {

    /**
     * The app's label, read when the class loads, so MyApplication.instance must already be set.
     */
    public static final String appName = MyApplication.instance.getString(R.string.app_name);

    private AppConstants() {
    }
}
