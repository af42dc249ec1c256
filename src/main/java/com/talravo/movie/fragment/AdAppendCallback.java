/*
 * Appends a further batch of loaded ads to MainFragment's existing ad lists, then sends message
 * 10010 to the fragment's handler so it can use them. Failures and unknown source values change
 * nothing.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.loader.AdLoader;

import java.util.ArrayList;

class AdAppendCallback implements AdLoader.AdLoadCallback{

    final MainFragment fragment;

    AdAppendCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(int source, Object data) {
        if (source == 0) {
            // addAll needs the list to exist already; MainAdLoadCallback assigns it on a first
            // load.
            fragment.nativeAdRefs.addAll((ArrayList) data);
            fragment.handler.sendEmptyMessage(10010);
        } else if (source == 1) {
            fragment.baiduAdResponses.addAll((ArrayList) data);
            fragment.handler.sendEmptyMessage(10010);
        }
    }

    @Override
    public void onAdFailed() {

    }
}
