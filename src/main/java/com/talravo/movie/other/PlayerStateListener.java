/*
 * Reacts to ShareHelper's share outcomes with a toast for each; starting a share also sends
 * request 176 through RequestHelper with an empty argument array, so its reply arrives at
 * player.mainHandler.
 */
package com.talravo.movie.other;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;

/* package */
class PlayerStateListener implements ShareHelper.ShareCallback {
    final NewLightAppPlayer player;

    PlayerStateListener(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void onShareStart() {
        ToastUtils.showToast("");
        // The application context is passed rather than the player activity.
        RequestHelper.request(MyApplication.getContext(), 176, player.mainHandler,
                new Object[] {});
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.showToast("");
    }

    @Override
    public void onShareError() {
        ToastUtils.showToast("");
    }
}
