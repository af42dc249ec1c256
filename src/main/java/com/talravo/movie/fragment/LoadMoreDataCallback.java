/*
 * Appends a further ad batch to ComingFragment's adList or baiduAdList, chosen by source, closes
 * any running refresh on refreshLayout and posts message 10010 to the owner's handler. addAll is
 * called on the matching list directly, so that list must already exist. Failures are ignored and
 * leave both lists as they were.
 */
package com.talravo.movie.fragment;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.loader.AdLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;

/**
 * 下拉到底加载更多广告的回调
 */
class LoadMoreDataCallback implements AdLoader.AdLoadCallback {
    final ComingFragment owner;

    LoadMoreDataCallback(ComingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(int source, Object result) {
        if (source == 0) {
            //noinspection unchecked
            owner.adList.addAll((ArrayList<NativeADDataRef>) result);
            if (owner.refreshLayout.isRefreshing()) {
                owner.refreshLayout.refreshComplete();
            }
            owner.handler.sendEmptyMessage(10010);
        } else if (source == 1) {
            //noinspection unchecked
            owner.baiduAdList.addAll((ArrayList<NativeResponse>) result);
            if (owner.refreshLayout.isRefreshing()) {
                owner.refreshLayout.refreshComplete();
            }
            owner.handler.sendEmptyMessage(10010);
        }
    }

    @Override
    public void onAdFailed() {
    }
}
