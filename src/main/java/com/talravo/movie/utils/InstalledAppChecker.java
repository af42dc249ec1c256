package com.talravo.movie.utils;

import android.content.Context;

public class InstalledAppChecker {

    private InstalledAppChecker() {
    }

    /**
     * True when a package of this name is installed on the device.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return DeviceUtils.isPackageInstalled(context, packageName);
    }

    /**
     * True when an app that sells the tickets of this channel type (2, 4, 5, 7) is installed.
     */
    public static boolean isAppInstalledForType(Context context, int typeid) {
        String[] packages;
        if (typeid == 2) {
            packages = new String[]{"com.sankuai.movie", "com.sankuai.meituan", "com.dianping.v1"};
        } else if (typeid == 5) {
            packages = new String[]{"com.tencent.movieticket", "com.tencent.mm", "com.tencent.mobileqq"};
        } else if (typeid == 4) {
            packages = new String[]{"com.dianping.v1", "com.sankuai.meituan", "com.sankuai.movie"};
        } else if (typeid == 7) {
            packages = new String[]{"com.gewara"};
        } else {
            return false;
        }
        for (String packageName : packages) {
            if (isPackageInstalled(context, packageName)) {
                return true;
            }
        }
        return false;
    }
}
