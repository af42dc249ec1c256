/*
 * Keeps the fragment's preload view level with the pulled-down refresh header. Each position
 * change sets that view's Y to the indicator's current offset. The other four lifecycle callbacks
 * do nothing.
 */
package com.talravo.movie.fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class PerformDeltaListener implements PtrUIHandler {
    final PerformListFragment owner;

    PerformDeltaListener(PerformListFragment owner) {
        this.owner = owner;
    }

    /**
     * Does nothing until initView has assigned preloadView, so position events that arrive before
     * then are ignored.
     */
    public void movePreloadView(float delta) {
        if (owner.preloadView != null) {
            owner.preloadView.setY(delta);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        movePreloadView(indicator.getCurrentPosY());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }
}
