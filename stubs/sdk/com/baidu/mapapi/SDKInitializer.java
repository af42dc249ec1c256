// Stand-in for the Baidu Map SDK (not served by any registry): keeps the application context for map icons.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
    }

    public static Context getContext() {
        return context;
    }
}
