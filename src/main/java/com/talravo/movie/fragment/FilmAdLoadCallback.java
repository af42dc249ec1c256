/*
 * Handles the first ad batch for FilmFragment: a result from source 0 or 1 sets adMode, replaces
 * that source's list, and only then starts the film load through refreshList, so the films can
 * have ads mixed in.
 */
package com.talravo.movie.fragment;

import java.util.ArrayList;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.loader.AdLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * Initial ad data load callback
 */
class FilmAdLoadCallback implements AdLoader.AdLoadCallback {
    final FilmFragment owner;

    FilmAdLoadCallback(FilmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(int source, Object result) {
        if (source == 0) {
            owner.adMode = 0;

            //noinspection unchecked
            owner.gdtAds = (ArrayList<NativeADDataRef>) result;
            owner.refreshList();
        } else if (source == 1) {
            owner.adMode = 1;

            //noinspection unchecked
            owner.baiduAds = (ArrayList<NativeResponse>) result;
            owner.refreshList();
        }
    }

    @Override
    public void onAdFailed() {
        // On failure the film load still starts, unless an earlier batch has already set one of
        // the lists.
        if (owner.baiduAds == null && owner.gdtAds == null) {
            owner.refreshList();
        }
    }
}
