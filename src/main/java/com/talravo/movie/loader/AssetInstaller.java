/*
 * Holds build identification constants and copies two bundled data files, abc.dat and adblock.dat,
 * from the assets into the app's private file directory. Each file is copied only when
 * AssetFiles.hasFile reports it absent, so repeat calls skip files that are already there.
 */
package com.talravo.movie.loader;

import android.content.Context;

import com.talravo.movie.utils.AssetFiles;

public class AssetInstaller {
    public static final String VERSION_NAME = "3.3.4";
    public static final String CHANNEL_CODE = "0001";
    public static final String FLAVOR_CODE = "1";

    private static final String ABC_FILE_NAME = "abc.dat";
    private static final String ADBLOCK_FILE_NAME = "adblock.dat";

    public static final boolean DEBUG = false;
    public static void copyAdAssets(Context context) {
        if (!AssetFiles.hasFile(context, ADBLOCK_FILE_NAME)) {
            AssetFiles.copyAsset(context, ADBLOCK_FILE_NAME, context.getFileStreamPath(ADBLOCK_FILE_NAME), true);
        }
        if (!AssetFiles.hasFile(context, ABC_FILE_NAME)) {
            AssetFiles.copyAsset(context, ABC_FILE_NAME, context.getFileStreamPath(ABC_FILE_NAME), true);
        }
    }
}
