/*
 * Handles pull-to-refresh for FilmFragment: a pull is allowed only when the content is at its top,
 * and a refresh resets paging and asks the tab host to reload tab 4, or ends at once when no host
 * is set.
 */
package com.talravo.movie.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * Refresh handler
 */
class FilmRefreshHandler implements in.srain.cube.views.ptr.PtrHandler {
    final FilmFragment owner;

    FilmRefreshHandler(FilmFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.pageLoader != null) {
            // Paging is reset only once films exist, so a page-0 reply is accepted next and clears
            // both lists in handleMessage.
            if (owner.films != null) {
                owner.page = 0;
                owner.loading = true;
                owner.scrollListener.setPage(0);
                owner.footText.setText("");
                owner.footProgress.setVisibility(View.VISIBLE);
            }
            owner.pageLoader.onTabChanged(4);
            owner.footView.setVisibility(View.GONE);
        } else {
            // Without a host nothing else would end this refresh, so it is closed here.
            owner.ptrFrame.refreshComplete();
        }
    }
}
