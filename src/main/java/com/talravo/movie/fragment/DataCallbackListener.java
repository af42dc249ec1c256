/*
 * Receives the first ad result for CinemaListFragment. It records which ad type arrived, replaces
 * the matching list and then starts the fragment's data load. A failure still starts the load, but
 * only when no ad list of either type exists yet.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.loader.AdLoader;

import java.util.ArrayList;

class DataCallbackListener implements AdLoader.AdLoadCallback {
    private final CinemaListFragment fragment;

    DataCallbackListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(int adType, Object data) {
        if(adType == 0){
            fragment.adType = 0;
            // Unlike AppendDataListener, this assigns the delivered list instead of appending, so
            // earlier ads of this type are dropped.
            fragment.adList = (ArrayList) data;

            fragment.loadData();
        }else if(adType == 1){
            fragment.adType = 1;
            fragment.nativeAdList = (ArrayList) data;
            fragment.loadData();
        }
    }

    @Override
    public void onAdFailed() {
        // Checking both lists means a failure that follows a successful callback doesn't call
        // loadData a second time.
        if(fragment.nativeAdList == null && fragment.adList == null){
            fragment.loadData();
        }
    }
}
