/*
 * Connects the pull-to-refresh layout to ComingFragment. A pull resets the fragment's paging and
 * footer state and asks its loader to reload tab 5. If no loader is set, the refresh ends at once.
 * Whether a pull may begin is decided by the library's default content check.
 */
package com.talravo.movie.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class ComingRefreshHandler implements PtrHandler {
    final ComingFragment owner;

    ComingRefreshHandler(ComingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (owner.loader != null) {
            if (owner.items != null) {
                // Resetting page to 0 makes the next response count as a first page, which clears
                // the rows already listed.
                owner.page = 0;
                owner.hasMore = true;
                owner.scrollLoadHelper.setPage(0);
                owner.footText.setText("");
                owner.footProgress.setVisibility(View.VISIBLE);
            }
            owner.loader.onTabChanged(5);
            owner.footView.setVisibility(View.GONE);
        } else {
            owner.refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
