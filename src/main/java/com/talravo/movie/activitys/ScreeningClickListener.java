/*
 * Item click listener for the channel list in the change-channel dialog: it logs an analytics
 * event with the position and channel name, marks that row selected, switches the activity to the
 * channel and closes the dialog.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ScreeningClickListener implements AdapterView.OnItemClickListener {
    final ThirdMovieSelectSeatActivity activity;

    ScreeningClickListener(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens until channelAdapter exists.
        if (activity.channelAdapter != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("position", position + "");
            // position indexes changedPlayInfo.diffChannelses directly, so the rows must be in the
            // same order as that list.
            hashMap.put("channelName", activity.changedPlayInfo.diffChannelses.get(position).typeName);
            MobclickAgent.onEvent(activity, "Movieseatlayer_page_screeningsclick", hashMap);
            activity.channelAdapter.setSelectedIndex(position);
            activity.channelAdapter.notifyDataSetChanged();
            activity.switchChannel(position);
            if (activity.changeChannelDialog != null && activity.changeChannelDialog.isShowing()) {
                activity.changeChannelDialog.dismiss();
            }
        }
    }
}
