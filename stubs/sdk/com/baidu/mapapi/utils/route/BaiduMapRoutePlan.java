// Stand-in for the Baidu Map SDK's route launcher (not served by any registry): the Baidu Map app is never there, so it fails.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        throw new IllegalStateException("Baidu Map app is not installed");
    }
}
