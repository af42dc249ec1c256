// Stand-in for the Baidu Map SDK's client helper (not served by any registry): there is no Baidu Map app to fetch; does nothing.
package com.baidu.mapapi.utils;

import android.content.Context;

public class OpenClientUtil {

    public static void getLatestBaiduMapApp(Context context) {
    }
}
