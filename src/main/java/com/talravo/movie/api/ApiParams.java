/*
 * Builds a single query string of platform, app version, device id, channel, OS level and model,
 * and caches it in a static field for the life of the process.
 */
package com.talravo.movie.api;

import android.os.Build;
import android.text.TextUtils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.utils.ChannelUtils;

import java.net.URLEncoder;

public class ApiParams
{


    public ApiParams()
    {
    }

    public static String getParams()
    {
        // A null or empty cache triggers the build; every later call returns the same string.
        if(TextUtils.isEmpty(cachedParams))
            buildCommonParams();
        return cachedParams;
    }

    private static void buildCommonParams()
    {
        String s = "&deviceid=" + new DeviceId(MyApplication.getContext()).getId();
        String s1 = "&channel=" + getChannel();
        String s2 = "&os=" + Build.VERSION.SDK_INT;
        // The one-argument encode uses the platform's default charset.
        String s3 = "&model=" + URLEncoder.encode(Build.MODEL);
        cachedParams = "platform=android&ver=3.3.4.0001" + s + s1 + s2 + s3 + "&product=1";
    }

    public static String getChannel()
    {
        // Passes 10001 as the default channel value.
        return ChannelUtils.getChannelOrDefault(MyApplication.instance, "10001");
    }

    private static String cachedParams = null;

}
