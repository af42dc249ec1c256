/*
 * Connects the pull-to-refresh layout to CinemaListFragment. The layout's default rule decides
 * when a pull may start. A started refresh resets paging and restarts location, which reloads the
 * cinemas, or ends at once when the fragment has no location listener.
 */
package com.talravo.movie.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CinemaRefreshListener implements PtrHandler {
    private final CinemaListFragment fragment;

    CinemaRefreshListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The library's default check lets a refresh begin only when the content view can't scroll
        // further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        if(fragment.locationListener!=null){
            // The cinema list is reset only when one has already been loaded. A first load keeps
            // its current paging state.
            fragment.checkLayoutOfFilterPanel(2);
            if(fragment.cinemas!=null){
                fragment.page = 0;
                fragment.loading = true;
            }
            fragment.locationHelper.startLocation(fragment.locationListener);
        }else{
            // Without a location listener nothing would end the refresh, so it is completed here
            // to stop the header from spinning.
            fragment.refreshLayout.refreshComplete();
        }
    }
}
