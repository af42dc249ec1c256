package com.talravo.movie.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstalledAppChecker {

    private InstalledAppChecker() {
    }

    /**
     * True when a package of this name is installed on the device.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
