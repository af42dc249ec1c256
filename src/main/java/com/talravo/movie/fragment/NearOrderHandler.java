/*
 * Shows or hides an AboutFragment's near-play-order panel when a message with code 191 arrives. A
 * null order, or one with an empty orderid, hides the panel. Otherwise the panel's three text
 * views are filled with the movie name, the play time and the ticket status.
 */
package com.talravo.movie.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.models.UserNearPlayOrder;

class NearOrderHandler extends Handler {
    final AboutFragment owner;

    NearOrderHandler(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 191:
                // The order is stored on the fragment before the check, so a null payload also
                // clears any order held from an earlier message.
                owner.nearPlayOrder = (UserNearPlayOrder) msg.obj;
                if (owner.nearPlayOrder == null || TextUtils.isEmpty(owner.nearPlayOrder.orderid)) {
                    owner.nearOrderContainer.setVisibility(View.GONE);
                } else {
                    owner.nearOrderContainer.setVisibility(View.VISIBLE);
                    owner.nearOrderMovieName.setText(owner.nearPlayOrder.moviename);
                    owner.nearOrderStatus.setText(owner.nearPlayOrder.playtime);
                    owner.nearOrderStatusView.setText(owner.nearPlayOrder.ticketstatus);
                }
                break;
        }
    }
}
