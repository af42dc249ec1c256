/*
 * Handles the result of switching the order preview to the sales channel at channelIndex; only
 * status 1 does anything. If that channel's typeid is enabled in ApiRequests and hasSpecialChannel
 * returns true, the preview returns result code 3 and finishes. The result carries the showing
 * detail, the index and the priceChanged flag. Otherwise a redirect URL for that channel is built
 * and opened in a web player screen under request code 5.
 */
package com.talravo.movie.activitys;

import android.content.Intent;

import com.talravo.movie.MyApplication;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.other.NewLightAppPlayer;

class TicketChannelSelectCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;
    final int channelIndex;
    TicketChannelSelectCallback(ThirdTicketOrderPreviewActivity activity, int channelIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onResult(int status, Object data) {
        if (status == 1) {
            // Both this check and ApiRequests.isEnabled must hold to return the channel to the
            // caller; failing either leads to the web player branch.
            boolean isNightShow = activity.hasSpecialChannel(channelIndex);
            if (ApiRequests.isEnabled(activity.moviePlayInfoDetail.diffChannelses
                    .get(channelIndex).typeid) && isNightShow) {
                Intent intent = new Intent();
                intent.putExtra("moviePlayInfo", activity.moviePlayInfoDetail);
                intent.putExtra("index", channelIndex);
                intent.putExtra("priceChange", activity.priceChanged);
                activity.setResult(3, intent);
                // finishedByResult is set after setResult and just before finish(), so the result
                // is already in place when the activity closes.
                activity.finishedByResult = true;
                activity.finish();
            } else {
                Intent intent = new Intent(activity, NewLightAppPlayer.class);
                StringBuilder builder = new StringBuilder();
                builder.append(ApiEndpoints.getBaseUrl());
                // The placeholders take, in order, cinema id, movie id, typeId, day, playid and
                // user uid. Cinema and movie ids come from moviePlayInfo, the channel fields from
                // moviePlayInfoDetail, and the day from orderInfo.
                builder.append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                String url = builder.toString();
                String cinemaId = activity.moviePlayInfo.cinemaId;
                String movieId = activity.moviePlayInfo.movieId;
                String typeId = activity.moviePlayInfoDetail.diffChannelses
                        .get(channelIndex).typeId;
                String playId = activity.moviePlayInfoDetail.diffChannelses
                        .get(channelIndex).playid;
                String day = activity.orderInfo.currentDay;
                String typeName = activity.moviePlayInfoDetail.diffChannelses
                        .get(channelIndex).typeName;
                url = String.format(url, cinemaId, movieId, typeId, day, playId,
                        MyApplication.currentUser.uid) + "&" + ApiParams.getParams();
                intent.putExtra("url", url);
                intent.putExtra("text", "");
                intent.putExtra("movieid", movieId);
                intent.putExtra("cinemaid", cinemaId);
                intent.putExtra("cityid", activity.orderInfo.cityId);
                // playid is sent both inside the URL and as its own extra. "channelId" carries the
                // int typeid, while "typeid" carries the string typeId.
                intent.putExtra("playid", activity.moviePlayInfoDetail.diffChannelses
                        .get(channelIndex).playid);
                intent.putExtra("typeid", typeId);
                intent.putExtra("channelId",
                        activity.moviePlayInfoDetail.diffChannelses
                                .get(channelIndex).typeid);
                // String concatenation means a null typeName arrives as the text "null" rather
                // than as null.
                intent.putExtra("typeName", typeName + "");
                // Request code 5 delivers the web player's result back to this activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 5);
            }
        }
    }
}
