package com.talravo.movie.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtils {

    /**
     * The manifest meta-data this channel is read from; the same value goes to the analytics
     * SDKs as their channel.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private ChannelUtils() {
    }

    /**
     * The channel named in the manifest meta-data, or defaultChannel when there is none.
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(CHANNEL_KEY);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
