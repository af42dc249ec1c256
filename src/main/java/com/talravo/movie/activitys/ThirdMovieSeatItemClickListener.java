/*
 * Item click listener for the screening list on the seat-selection screen. It resets to the first
 * channel of the clicked screening, copies that channel's ids, type and prices into the activity,
 * builds the redirect URL, updates the channel name and icon, then reloads seats and refreshes
 * CinemaDataManager. When cinemaDetails is null, only checkLogin and channelIndex change.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.data.CinemaDataManager;
import com.talravo.movie.utils.ImageLoaderUtils;

class ThirdMovieSeatItemClickListener implements AdapterView.OnItemClickListener {
    final ThirdMovieSelectSeatActivity activity;

    ThirdMovieSeatItemClickListener(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.checkLogin = true;
        // channelIndex is reset to 0, so every channel field below comes from the first channel,
        // which SeatIconSizeListener also reads.
        activity.channelIndex = 0;
        if (activity.cinemaDetails != null) {

            // position indexes cinemaDetails.moviePlayInfos directly, and the screening needs at
            // least one channel.
            activity.moviePlayInfo = activity.cinemaDetails.moviePlayInfos.get(position);
            activity.extId = activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).extid;
            activity.playId = activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).playid;
            activity.channelType = activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).typeid;
            // Channel type 9 carries its own unit price range
            try {
                if (activity.channelType == 9) {
                    // An empty maxPrice falls back to price, so price "35" with no maxPrice gives
                    // maxUnitPrice 35.0 and unitPrice 35.0.
                    if (TextUtils.isEmpty(activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).maxPrice)) {
                        activity.maxUnitPrice = Float.parseFloat(activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).price);
                    } else {
                        activity.maxUnitPrice = Float.parseFloat(activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).maxPrice);
                    }
                    activity.unitPrice = Float.parseFloat(activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.channelTypeCode = activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).type;
            // cinemaId, movieId, channel typeId, currentDay, playid and the user's uid fill the
            // query in that order; MyApplication.currentUser must be non-null.
            activity.skipUrl = String.format(ApiEndpoints.getBaseUrl() + "movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s",
                    activity.moviePlayInfo.cinemaId,
                    activity.moviePlayInfo.movieId,
                    activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).typeId,
                    activity.currentDay,
                    activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).playid,
                    MyApplication.currentUser.uid
            );
            activity.skipUrl += "&" + ApiParams.getParams();
            activity.channelNameView.setText(activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).typeName);
            if (activity.channelIcon != null) {
                // The listener is added before the image load so the icon is sized on its next
                // draw, and refreshMovieInfoViews runs only when channelIcon exists.
                activity.channelIcon.getViewTreeObserver().addOnPreDrawListener(new SeatIconSizeListener(this));
                ImageLoaderUtils.loadImage(activity, activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).icon, activity.channelIcon);
                activity.refreshMovieInfoViews();
            }
            activity.reloadSeats();
            CinemaDataManager.getInstance().refresh();

        }
    }
}
