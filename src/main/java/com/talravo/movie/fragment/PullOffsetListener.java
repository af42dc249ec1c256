/*
 * Moves the banner container vertically with the pull-to-refresh offset so it follows the pull;
 * nothing moves while the banner view is missing.
 */
package com.talravo.movie.fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PullOffsetListener implements PtrFrameLayout.OffsetChangeListener{

    final MainFragment fragment;

    PullOffsetListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(float offset) {
        if (fragment.bannerCoverFlow != null) {
            fragment.coverFlowContainer.setY(offset);
        }
    }
}
