package com.talravo.movie.crash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获: writes each uncaught exception to files/crash/crash_<time>.txt, then hands it on
 * to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")));
        try {
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            writer.println("model: " + Build.MODEL + " sdk: " + Build.VERSION.SDK_INT);
            ex.printStackTrace(writer);
        } finally {
            writer.close();
        }
    }
}
