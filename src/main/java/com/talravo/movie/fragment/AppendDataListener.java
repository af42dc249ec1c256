/*
 * Appends the ad results that AdLoader delivers to the lists the fragment already holds. Type 0
 * goes to adList and type 1 to nativeAdList, and either one then sends message 10010 to the
 * fragment's handler. Other types and failures do nothing.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.loader.AdLoader;

import java.util.ArrayList;

class AppendDataListener implements AdLoader.AdLoadCallback {
    private final CinemaListFragment fragment;

    AppendDataListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(int adType, Object data) {
        if(adType == 0){
            // addAll needs an existing list, so this listener is only usable after
            // DataCallbackListener or other code has assigned adList or nativeAdList.
            fragment.adList.addAll((ArrayList)data);

            fragment.handler.sendEmptyMessage(10010);
        }else if(adType == 1){
            fragment.nativeAdList.addAll((ArrayList)data);
            fragment.handler.sendEmptyMessage(10010);
        }
    }

    @Override
    public void onAdFailed() {

    }
}
