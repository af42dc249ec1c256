/*
 * File storage for the app's caches and an install marker. Each cache file sits under a cache
 * directory and is named by FileUtils.md5HexOfString of its key (a URL or name), so the same key
 * always maps to the same file. Data bytes go under filesDir; image and splash bytes go under the
 * external storage root. Every read, write, exists, delete or clear call first creates its
 * directory if needed. init must run before any of these, because every cache path is built from
 * the static root fields it sets. The install marker is a separate fixed file on external storage,
 * written once and read back as a string.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheUtils {
    /**
     * Names ending in a slash get another slash when joined, giving paths like
     * <filesDir>/dataCache//<hash>; java.io.File collapses the double slash.
     */
    public static final String DATA_CACHE_DIR = "dataCache/";
    public static final String FAV_CACHE_DIR = "favCache/";
    public static final String IMAGE_CACHE_DIR = ".manman/imageCache/";
    public static final String ROOT_DIR = ".manman";
    public static final String SPLASH_IMAGE_DIR = ".manman/splashImage";
    public static final String TOKEN_DIR = "token/";
    /**
     * Set by init: dataDirPath is the parent of filesDir and is used to reach shared_prefs; it
     * stays null until init runs.
     */
    public static String dataDirPath = null;
    public static String externalDirPath;
    public static String filesDirPath;
    public static String tempDir;

    public static void init(Context context) {
        filesDirPath = context.getFilesDir().getAbsolutePath();
        dataDirPath = context.getFilesDir().getParent();
        externalDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A failed mkdirs is ignored, so the returned path may name a directory that does not exist;
     * writes into it then fail with an IOException.
     */
    private static String ensureInternalDir(String name) {
        String path = filesDirPath + "/" + name;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same as ensureInternalDir, but rooted at external storage, which may be unavailable or need
     * storage permission.
     */
    private static String ensureExternalDir(String name) {
        String path = externalDirPath + "/" + name;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * isImage true selects the external root and false selects filesDir; checking also creates the
     * directory as a side effect.
     */
    private static boolean cacheFileExists(String fileName, String dirName, boolean isImage) {
        String filepath;
        if (isImage) {
            filepath = ensureExternalDir(dirName) + "/" + FileUtils.md5HexOfString(fileName);
        } else {
            filepath = ensureInternalDir(dirName) + "/" + FileUtils.md5HexOfString(fileName);
        }
        return new File(filepath).exists();
    }

    private static boolean internalFileExists(String fileName, String dirName) {
        return cacheFileExists(fileName, dirName, false);
    }

    public static boolean imageExists(String fileName) {
        return cacheFileExists(fileName, IMAGE_CACHE_DIR, true);
    }

    public static boolean dataExists(String fileName) {
        return internalFileExists(fileName, DATA_CACHE_DIR);
    }

    private static byte[] readInternalBytes(String fileName, String dirName) {
        return readCacheBytes(fileName, dirName, false);
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks; returns null both when the file is
     * missing and when a read fails, so callers cannot tell those cases apart.
     */
    private static byte[] readCacheBytes(String fileName, String dirName, boolean isExternal) {
        String path;
        if (isExternal) {
            path = ensureExternalDir(dirName) + "/" + FileUtils.md5HexOfString(fileName);
        } else {
            path = ensureInternalDir(dirName) + "/" + FileUtils.md5HexOfString(fileName);
        }
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 only at end of file; a smaller positive count is a partial
                    // chunk, so only len bytes are copied.
                    int len = fis.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    bos.write(buffer, 0, len);
                }
                fis.close();
                return bos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] readDataBytes(String fileName) {
        return readInternalBytes(fileName, DATA_CACHE_DIR);
    }

    private static boolean writeInternalBytes(String fileName, byte[] data, String dirName) {
        return writeCacheBytes(fileName, data, dirName, false);
    }

    /**
     * createNewFile does nothing if the file exists, and FileOutputStream then truncates it, so an
     * existing entry is replaced; false means an IOException, for example from a missing
     * directory.
     */
    private static boolean writeCacheBytes(String fileName, byte[] data, String dirName, boolean isExternal) {
        String path;
        if (isExternal) {
            path = ensureExternalDir(dirName) + "/" + FileUtils.md5HexOfString(fileName);
        } else {
            path = ensureInternalDir(dirName) + "/" + FileUtils.md5HexOfString(fileName);
        }
        File tempFile = new File(path);
        try {
            tempFile.createNewFile();
            FileOutputStream out = new FileOutputStream(tempFile);
            // data must not be null: write would throw a NullPointerException, which the
            // IOException catch does not handle.
            out.write(data);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void deleteSharedPrefs() {
        // Targets one fixed preferences XML under shared_prefs, not the my_preferences file
        // PreferenceUtils uses; before init, String.valueOf turns the null root into the text
        // "null", so nothing is found.
        String prefsPath = new StringBuilder(String.valueOf(dataDirPath)).append("/shared_prefs/com.flowermedia.guagua_preferences.xml").toString();
        File file = new File(prefsPath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean saveDataBytes(String fileName, byte[] data) {
        return writeInternalBytes(fileName, data, DATA_CACHE_DIR);
    }

    /**
     * Gives the same path readImageBytes and saveImageBytes use, so a caller can open the cached
     * file directly.
     */
    public static String imageCachePath(String imageUrl) {
        return ensureExternalDir(IMAGE_CACHE_DIR) + "/" + FileUtils.md5HexOfString(imageUrl);
    }

    public static byte[] readImageBytes(String imageUrl) {
        return readCacheBytes(imageUrl, IMAGE_CACHE_DIR, true);
    }

    public static boolean saveImageBytes(String imageUrl, byte[] data) {
        return writeCacheBytes(imageUrl, data, IMAGE_CACHE_DIR, true);
    }

    /**
     * Returns true whether or not a file existed or was deleted.
     */
    public static boolean deleteImage(String imageUrl) {
        File file = new File(ensureExternalDir(IMAGE_CACHE_DIR) + "/" + FileUtils.md5HexOfString(imageUrl));
        if (file.exists()) {
            file.delete();
        }
        return true;
    }

    private static boolean clearInternalDirectory(String dirName) {
        return clearDirectory(dirName, false);
    }

    /**
     * Deletes only the direct entries of the directory; File.delete fails on non-empty
     * subdirectories and the result is ignored, so true is returned even when entries remain.
     */
    private static boolean clearDirectory(String dirName, boolean isExternal) {
        String path;
        if (isExternal) {
            path = ensureExternalDir(dirName);
        } else {
            path = ensureInternalDir(dirName);
        }
        File cacheDir = new File(path);
        if (cacheDir.isDirectory()) {
            for (File f : cacheDir.listFiles()) {
                f.delete();
            }
        }
        return true;
    }

    public static boolean clearDataCache() {
        return clearInternalDirectory(DATA_CACHE_DIR);
    }

    public static boolean clearImageCache() {
        return clearDirectory(IMAGE_CACHE_DIR, true);
    }

    public static boolean deleteSplash(String url) {
        File file = new File(ensureExternalDir(SPLASH_IMAGE_DIR) + "/" + FileUtils.md5HexOfString(url));
        if (file.exists()) {
            file.delete();
        }
        return true;
    }

    public static byte[] readSplashBytes(String url) {
        return readCacheBytes(url, SPLASH_IMAGE_DIR, true);
    }

    public static boolean saveSplashBytes(String url, byte[] data) {
        return writeCacheBytes(url, data, SPLASH_IMAGE_DIR, true);
    }

    // Returns 0 on success and -1 on any failure.
    public static int copyFile(String oldPath, String newPath) {
        // Streams oldPath to newPath 1024 bytes at a time, creating or overwriting newPath; a
        // missing source or an unwritable target ends in the catch.
        try {
            int byteread = 0;
            InputStream inStream = new FileInputStream(oldPath);
            OutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while (true) {
                byteread = inStream.read(buffer);
                // Stopping at <= 0 rather than -1 also ends the copy on a zero-length read.
                if (byteread <= 0) {
                    break;
                }
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Only the marker's existence matters here; its content is not read. The marker lives under
     * the external storage root rather than in app storage.
     */
    public static boolean isFirstInstall() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/movie_ticket";
        File installFile = new File(dirPath + "/install_time.txt");
        if (installFile.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the movie_ticket folder if needed, then overwrites the marker with the prefix 3.3.4,
     * a colon and the current time in milliseconds, with no newline.
     */
    public static void writeInstallTime() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/movie_ticket";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File installFile = new File(dir.getAbsolutePath() + "/install_time.txt");
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            fos = new FileOutputStream(installFile);
            dos = new DataOutputStream(fos);
            long curTime = System.currentTimeMillis();
            // writeBytes keeps only the low byte of each char, which is exact here because the
            // text holds only ASCII digits, dots and a colon.
            dos.writeBytes(String.valueOf("3.3.4:" + Long.valueOf(curTime)));
        } catch (IOException e) {
            // writing the marker is best effort
        } finally {
            try {
                // Closing dos also closes fos; closing fos again afterwards does no harm.
                if (dos != null) {
                    dos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the marker's first line, which is all the text writeInstallTime wrote, such as
     * 3.3.4:<millis>; returns null if the file is missing or cannot be read.
     */
    public static String readInstallTime() {
        String installTime = null;
        String installFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/movie_ticket/install_time.txt";
        File installFile = new File(installFilePath);
        if (installFile.exists()) {
            DataInputStream dis = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(installFile);
                dis = new DataInputStream(fis);
                installTime = dis.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (dis != null) {
                        dis.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return installTime;
    }
}
