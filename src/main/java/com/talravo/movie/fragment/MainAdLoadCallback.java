/*
 * Handles the first ad load for MainFragment. The source number picks which list is replaced and
 * sets adMode, and then the main load is completed. AdAppendCallback later appends to the same
 * lists.
 */
package com.talravo.movie.fragment;

import android.util.Log;

import com.talravo.movie.loader.AdLoader;

import java.util.ArrayList;

class MainAdLoadCallback implements AdLoader.AdLoadCallback{

    final MainFragment fragment;

    MainAdLoadCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(int source, Object data) {
        if (source == 0) {
            fragment.adMode = 0;
            fragment.nativeAdRefs = (ArrayList) data;
            Log.i("dev", "gdtAdListSize:" + fragment.nativeAdRefs.size());
            fragment.onMainTotalLoaded();
        } else if (source == 1) {
            fragment.adMode = 1;
            fragment.baiduAdResponses = (ArrayList) data;
            Log.i("dev", "baiduAdListSize:" + fragment.baiduAdResponses.size());
            fragment.onMainTotalLoaded();
        }
    }

    @Override
    public void onAdFailed() {
        // On failure the main load still completes if either list is missing, so a failed ad load
        // does not stop it.
        if(fragment.baiduAdResponses == null || fragment.nativeAdRefs == null) {
            fragment.onMainTotalLoaded();
        }
    }
}
