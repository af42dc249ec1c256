/*
 * Static helpers that query the Android device: installed packages and whether one is a system
 * app, the current process name, storage space in megabytes, the telephony device id and Wi-Fi
 * state. It also fires intents that uninstall an app, install an APK or open an app's store page.
 * Storage figures come from a StatFs built on each call, and a path StatFs cannot read yields 0
 * MB. The network, device id and install helpers reach system services through MyApplication, so
 * that must be set up first.
 */
package com.talravo.movie.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.talravo.movie.MyApplication;

import java.io.File;
import java.util.List;

public class DeviceUtils {
    public static boolean isSystemApp(Context context, String packageStr) {
        PackageInfo info = findInstalledPackage(context, packageStr);
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM; a package that is not installed counts as not a
        // system app.
        if (info != null && (info.applicationInfo.flags & 1) != 0) {
            return true;
        }
        return false;
    }

    public static PackageInfo findInstalledPackage(Context context, String packageStr) {
        // Flag 64 is PackageManager.GET_SIGNATURES; the list is scanned linearly and null is
        // returned when no package name matches.
        List<PackageInfo> packagelist = context.getPackageManager().getInstalledPackages(64);
        int size = packagelist.size();
        for (int i = 0; i < size; i++) {
            PackageInfo pi = packagelist.get(i);
            if (packageStr.equals(pi.packageName)) {
                return pi;
            }
        }
        return null;
    }

    public static String getCurrentProcessName(Context context) {
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> pInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : pInfo) {
            // The loop does not stop at a match; the result stays null if this pid is not listed.
            if (appProcess.pid == android.os.Process.myPid()) {
                processName = appProcess.processName;
            }
        }
        return processName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Looking up an absent package raises NameNotFoundException, which is turned into false.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDataDirectoryPath() {
        return Environment.getDataDirectory().getPath();
    }

    /**
     * These are fixed mount paths, not queried from the system; if nothing is mounted there, the
     * free-space helpers below report 0.
     */
    public static String getSdcardPath() {
        return "/mnt/sdcard";
    }

    public static String getSdcard1Path() {
        return "/mnt/sdcard1";
    }

    /**
     * StatFs throws for a path it cannot read; the null returned here makes availableMb and
     * totalMb return 0.
     */
    private static StatFs createStatFs(String path) {
        try {
            return new StatFs(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static float availableMb(StatFs statFs) {
        // Block count times block size in MiB; e.g. 2048 free blocks of 4096 bytes give 2048 ×
        // (4096 / 1048576) = 8.0.
        return statFs != null ? ((float) statFs.getAvailableBlocks()) * (((float) statFs.getBlockSize()) / 1048576.0f) : 0.0f;
    }

    private static float totalMb(StatFs statFs) {
        return statFs != null ? ((float) statFs.getBlockCount()) * (((float) statFs.getBlockSize()) / 1048576.0f) : 0.0f;
    }

    public static float getInternalFreeMb() {
        return availableMb(createStatFs(getDataDirectoryPath()));
    }

    public static float getInternalTotalMb() {
        return totalMb(createStatFs(getDataDirectoryPath()));
    }

    public static float getSdcardFreeMb() {
        return availableMb(createStatFs(getSdcardPath()));
    }

    public static float getSdcard1FreeMb() {
        return availableMb(createStatFs(getSdcard1Path()));
    }

    public static void uninstallPackage(String packageStr, Context context) {
        Uri packageURI = Uri.parse("package:" + packageStr);
        Intent uninstallIntent = new Intent();
        // ACTION_DELETE with a package: URI opens the system uninstall prompt, which the user must
        // confirm.
        uninstallIntent.setAction(Intent.ACTION_DELETE);
        uninstallIntent.setData(packageURI);
        context.startActivity(uninstallIntent);
    }

    public static String getDeviceId2() {
        String deviceId = "manman_default";
        try {
            // Any exception, such as a denied permission, yields the fallback id; a null from
            // getDeviceId is returned unchanged.
            return ((TelephonyManager) MyApplication.instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return deviceId;
        }
    }

    // Returns 1 for a Wi-Fi connection, otherwise 0.
    public static int getNetworkType() {
        int network = 0;
        try {
            // With no active network, info is null and the result is 0; an exception also gives 0.
            NetworkInfo info = ((ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return network;
        }
    }

    public static void installApk(String apk) {
        File apkFile = new File(apk);
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the application context, not an activity, starts the
            // installer; a missing file does nothing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            MyApplication.getContext().startActivity(intent);
        }
    }

    public static void openMarket(Context context, String pkgname) {
        try {
            String pkgName = "market://details?id=" + pkgname;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(pkgName));
            // A failure such as no app handling market: links is only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
