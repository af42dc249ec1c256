package com.talravo.movie.entry;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class EntryHandler extends Handler{
    final EntryViewPagerActivity activity;

    EntryHandler(EntryViewPagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.updateBottomButton(0);
            activity.currentOffset = (float) msg.obj;
        } else if (msg.what == 1) {
            activity.updateBottomButton(1);
            activity.currentOffset = (float) msg.obj;
        } else if (msg.what == 2) {
            if (activity.bottomLayout.getVisibility() == View.INVISIBLE) {
                activity.bottomLayout.setVisibility(View.VISIBLE);
            }
            activity.currentOffset = (float) msg.obj;
        }
        super.handleMessage(msg);
    }
}
