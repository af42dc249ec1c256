/*
 * Handles messages on the Looper of the thread that created it, turning off price flags in the
 * activity's list adapter. Message 1 clears the seat price flag unless baiduSeatLoaded is set;
 * message 2 clears the group price flag unless baiduGroupLoaded is set.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class CinemaDetailsHandler2 extends Handler {

    final CinemaDetailsActivity activity;

    CinemaDetailsHandler2(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // If the adapter does not exist yet, the message is ignored. Any other what value
                // matches no case and does nothing.
                if (!activity.baiduSeatLoaded && activity.listAdapter != null) {
                    activity.listAdapter.setSeatPriceFlag(false);
                    activity.listAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (!activity.baiduGroupLoaded && activity.listAdapter != null) {
                    activity.listAdapter.setGroupPriceFlag(false);
                    activity.listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
