/*
 * Clears MainFragment's refreshing flag when a is called with true; a false argument leaves the
 * flag as it is.
 */
package com.talravo.movie.fragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

class RefreshStateListener implements PtrFrameLayout.b {
    final MainFragment fragment;

    RefreshStateListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(boolean finish) {
        if (finish) {
            fragment.refreshing = false;
        }
    }
}
