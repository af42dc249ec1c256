/*
 * Drives pull-to-refresh for MainFragment. A pull is allowed only when the library's default check
 * passes. A refresh reloads data, resets paging and asks for a new location.
 */
package com.talravo.movie.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class RefreshListener implements PtrHandler{

    final MainFragment fragment;

    RefreshListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    // 是否可以刷新，自己判断
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragment.locationListener != null) {
            fragment.refreshData(3);
            if (fragment.footerView != null) {
                // Paging is reset only when a footer exists.
                fragment.pageNumber = 0;
                fragment.canLoadMore = true;
                fragment.footerText.setText("加载中...");
                fragment.footerProgress.setVisibility(View.VISIBLE);
            }
            fragment.locationHelper.requestLocation(fragment.locationListener);
        } else {
            // Without a location listener no request is made, so the refresh is ended at once.
            fragment.pullRefreshLayout.refreshComplete();
        }
    }
}
