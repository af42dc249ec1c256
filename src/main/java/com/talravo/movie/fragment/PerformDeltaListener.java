package com.talravo.movie.fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PerformDeltaListener implements PtrFrameLayout.c {
    final PerformListFragment owner;

    PerformDeltaListener(PerformListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(float delta) {
        if (owner.preloadView != null) {
            owner.preloadView.setY(delta);
        }
    }
}
