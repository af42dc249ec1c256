package com.talravo.movie.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data files shipped in assets and kept in the app's private files directory.
 */
public class AssetFiles {

    private AssetFiles() {
    }

    /**
     * True when the files directory already holds a file of this name.
     */
    public static boolean hasFile(Context context, String fileName) {
        return context.getFileStreamPath(fileName).exists();
    }

    /**
     * Copies the asset to target; an existing target is kept unless overwrite is set. Returns
     * false when the asset cannot be read or the copy fails (a partial copy is removed).
     */
    public static boolean copyAsset(Context context, String assetName, File target, boolean overwrite) {
        if (target.exists() && !overwrite) {
            return true;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                }
                os = null;
                target.delete();
            }
            return false;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Records when a file in the files directory was last replaced (as its modification time).
     */
    public static void setFileUpdateTime(Context context, String fileName, long time) {
        context.getFileStreamPath(fileName).setLastModified(time);
    }
}
