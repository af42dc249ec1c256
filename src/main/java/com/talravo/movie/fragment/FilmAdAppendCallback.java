/*
 * Appends a further batch of native ads to FilmFragment once insertAds has used up the current
 * one. The source code picks which list grows (0 for gdtAds, 1 for baiduAds), any running
 * pull-to-refresh is closed, and message 10010 is posted. Failures are ignored, so the lists keep
 * what they hold.
 */
package com.talravo.movie.fragment;

import java.util.ArrayList;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.loader.AdLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * 用于下拉加载更多时候获取广告数据
 */
class FilmAdAppendCallback implements AdLoader.AdLoadCallback {
    final FilmFragment owner;

    FilmAdAppendCallback(FilmFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(int source, Object result) {
        if (source == 0) {
            //noinspection unchecked
            owner.gdtAds.addAll((ArrayList<NativeADDataRef>) result);
            if (owner.ptrFrame.isRefreshing()) {
                owner.ptrFrame.refreshComplete();
            }
            // Message 10010 makes FilmFragment.handleMessage rerun insertAds over mixedItems and
            // notify the adapter.
            owner.handler.sendEmptyMessage(10010);
        } else if (source == 1) {
            //noinspection unchecked
            owner.baiduAds.addAll((ArrayList<NativeResponse>) result);
            if (owner.ptrFrame.isRefreshing()) {
                owner.ptrFrame.refreshComplete();
            }
            owner.handler.sendEmptyMessage(10010);
        }
    }

    @Override
    public void onAdFailed() {
    }
}
