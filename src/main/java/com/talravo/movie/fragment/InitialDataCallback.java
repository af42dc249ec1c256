/*
 * Does the first ad load for ComingFragment: a batch from source 0 or 1 sets adMode, replaces
 * adList or baiduAdList, and then loadFilms starts the film load. A failure starts it only while
 * both lists are still null; other source codes are ignored.
 */
package com.talravo.movie.fragment;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.loader.AdLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;

/**
 * Ad callback for initial feed load.
 */
class InitialDataCallback implements AdLoader.AdLoadCallback {
    final ComingFragment owner;

    InitialDataCallback(ComingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(int source, Object result) {
        if (source == 0) {
            owner.adMode = 0;

            //noinspection unchecked
            owner.adList = (ArrayList<NativeADDataRef>) result;
            owner.loadFilms();
        } else if (source == 1) {
            owner.adMode = 1;

            //noinspection unchecked
            owner.baiduAdList = (ArrayList<NativeResponse>) result;
            owner.loadFilms();
        }
    }

    @Override
    public void onAdFailed() {
        if (owner.adList == null && owner.baiduAdList == null) {
            owner.loadFilms();
        }
    }
}
