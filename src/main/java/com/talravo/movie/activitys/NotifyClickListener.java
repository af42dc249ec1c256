/*
 * Handles a tap on the notification image in PopWindowActivity. An acttype of 1 opens the item's
 * link in NewLightAppPlayer; any other value opens ActionDetailActivity for the item's id. In both
 * cases the pop-up frame is hidden and the activity finishes.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.view.View;

import com.talravo.movie.other.NewLightAppPlayer;

class NotifyClickListener
        implements View.OnClickListener {

    final NotifyHandler notifyHandler;

    NotifyClickListener(
            final NotifyHandler notifyHandler_) {
        notifyHandler = notifyHandler_;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent;
        if (notifyHandler.item.acttype == 1) {

            final String url = notifyHandler.item.skip.replace("web://", "");
            intent = new Intent(notifyHandler.activity, NewLightAppPlayer.class);
            intent.putExtra("url", url);
            intent.putExtra("", notifyHandler.item.briefly);
            notifyHandler.activity.startActivity(intent);
            notifyHandler.activity.frameContainer.setVisibility(View.INVISIBLE);
            notifyHandler.activity.finish();
        } else {

            intent = new Intent(notifyHandler.activity,ActionDetailActivity.class);
            // The item's id travels under the "aid" key.
            intent.putExtra("aid", notifyHandler.item.id);
            notifyHandler.activity.startActivityForResult(intent, 1);
            notifyHandler.activity.frameContainer.setVisibility(View.INVISIBLE);
            notifyHandler.activity.finish();
        }
    }
}
