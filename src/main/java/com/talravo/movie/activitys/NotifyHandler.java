/*
 * Fills in and wires up PopWindowActivity's notification pop-up when message 124 arrives. It loads
 * the item's image, shows the close button, attaches the three tap listeners, records the item and
 * schedules the fade-in.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talravo.movie.R;
import com.talravo.movie.models.NotifyItem;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.OrderUtils;

class NotifyHandler
        extends Handler {

    final PopWindowActivity activity;
    /**
     * This item is shared by the listeners created below, which reach it and the activity through
     * this handler.
     */
    final NotifyItem item;

    NotifyHandler(
            final PopWindowActivity activity_,
            final NotifyItem item_) {
        activity = activity_;
        item = item_;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Any code other than 124 is ignored.
        switch (msg.what) {
            case 124:
                ImageLoaderUtils.loadImageByType(activity, item.imageUrl, activity.contentImage, R.mipmap.movie_big_defualt_app_icon, 1);

                activity.exitBtnImage.setVisibility(View.VISIBLE);
                activity.exitBtnImage.setOnClickListener(new PopWindowCloseListener(this));
                activity.contentImage.setOnClickListener(new NotifyClickListener(this));
                activity.shadeBgImage.setOnClickListener(new NotifyOutsideClickListener(this));

                // The item is saved once the pop-up has been wired, before it fades in.
                OrderUtils.saveNotifyItem(item);
                // After 2000 ms delayHandler receives message 110, the code PopWindowHandler
                // answers by starting fadeInAnim on the frame.
                activity.delayHandler.sendEmptyMessageDelayed(110, 2 * 1000);
                break;

        }
    }
}
