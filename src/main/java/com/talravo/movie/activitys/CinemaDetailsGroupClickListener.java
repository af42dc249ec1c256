/*
 * Handles taps on showing groups in the cinema's expandable schedule list. A tap on an expanded
 * group collapses it, swaps its icon and drops its number from the activity's expandedGroups. A
 * tap on a collapsed group records and expands it, then builds a redirect URL for the showing's
 * first channel. When the showing has at most one channel, that channel's typeid picks the
 * destination: 0 opens the in-app seat picker, enabled channels with typeid 3, 4 or 101 go to
 * goThirdPartySeat, and any other value opens the URL in a web player screen.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.other.NewLightAppPlayer;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class CinemaDetailsGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final CinemaDetailsActivity activity;

    CinemaDetailsGroupClickListener(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int g, long id) {
        // The row view's tag must be the adapter's ChannelViewHolder, because the icon swaps below
        // read expandIcon from it.
        CinemaDetailsActivity.CinemaListAdapter.ChannelViewHolder viewTag =
                (CinemaDetailsActivity.CinemaListAdapter.ChannelViewHolder) v.getTag();
        if (parent.isGroupExpanded(g)) {
            parent.collapseGroup(g);
            viewTag.expandIcon.setImageResource(R.mipmap.cinema_detail_group_expand_icon);
            if (activity.expandedGroups.contains(g)) {
                // Looking up the position first makes remove take an index, so the stored group
                // number is removed rather than whatever element sits at position g.
                activity.expandedGroups.remove(activity.expandedGroups.indexOf(g));
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "");
            // The same analytics event is sent for both collapsing and expanding.
            MobclickAgent.onEvent(activity, "Moviescrenings_page_screningsclick",
                    hashMap);
        } else {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "");
            MobclickAgent.onEvent(activity, "Moviescrenings_page_screningsclick",
                    hashMap);
            activity.expandedGroups.add(Integer.valueOf(g));
            viewTag.expandIcon.setImageResource(R.mipmap.cinema_detail_group_collapse_icon);
            int last = parent.getLastVisiblePosition();
            // The group animates open only when the last visible row is the list's final row. For
            // example, with 12 rows and row 11 visible, expandGroup(g, true) is used; otherwise it
            // opens without animation.
            if (parent.getCount() - 1 == last) {
                parent.expandGroup(g, true);
            } else {
                parent.expandGroup(g, false);
            }

            Intent intent = new Intent(activity, NewLightAppPlayer.class);
            StringBuilder builder = new StringBuilder();
            builder.append(ApiEndpoints.getBaseUrl());
            // The six placeholders are filled in order with cinema id, movie id, typeId, day,
            // playid and user uid. The shared request parameters are then appended after an
            // ampersand.
            builder.append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
            String url = builder.toString();
            String cinemaId = activity.cinemaInfo.moviePlayInfos.get(g).cinemaId;
            String movieId = activity.cinemaInfo.moviePlayInfos.get(g).movieId;
            // Each showing must have at least one channel, since index 0 is read for the URL and
            // for the extras.
            String typeId = activity.cinemaInfo.moviePlayInfos.get(g).diffChannelses
                    .get(0).typeId;
            String playId = activity.cinemaInfo.moviePlayInfos.get(g).diffChannelses
                    .get(0).playid;
            String day = activity.currentDay;
            url = String.format(url, cinemaId, movieId, typeId, day, playId,
                    MyApplication.currentUser.uid) + "&" + ApiParams.getParams();
            intent.putExtra("url", url);
            intent.putExtra("text", "");
            intent.putExtra("movieid", activity.movieId);
            intent.putExtra("cinemaid", activity.cinemaId);
            intent.putExtra("cityid", activity.cityId);
            intent.putExtra("typeid", typeId);
            // typeId (a string) and typeid (an int) are separate fields: the string is sent as
            // "typeid" and the int as "channelId".
            intent.putExtra("channelId",
                    activity.cinemaInfo.moviePlayInfos.get(g).diffChannelses.get(0).typeid);
            // Showings with two or more channels only expand here; the navigation below runs only
            // for a single channel.
            if (activity.cinemaInfo.moviePlayInfos.get(g).diffChannelses.size() <= 1) {
                HashMap<String, String> event = new HashMap<>();
                if (activity.cinemaInfo.moviePlayInfos.get(g).diffChannelses
                        .get(0).typeid == 0) {
                    event.put("type", "piaofan");
                    MobclickAgent
                            .onEvent(activity, "PlaysClick", event);
                    TCAgent.onEvent(activity, "PlaysClick", "", event);
                    Intent intent1 = new Intent(activity,
                            MovieSelectSeatActivity.class);
                    intent1.putExtra("movie_tout",
                            activity.cinemaInfo.moviePlayInfos.get(g));
                    intent1.putExtra(
                            "movie_tout_time",
                            activity.cinemaInfo.moviePlayInfos.get(g).diffChannelses
                                    .get(0).time);
                    intent1.putExtra("baiduAlert",
                            activity.baiduAlert);
                    // Request code 200 lets the activity receive the seat picker's result.
                    activity.startActivityForResult(intent1, 200);
                } else {
                    int typeid =
                            activity.cinemaInfo.moviePlayInfos
                                    .get(g).diffChannelses
                                    .get(0).typeid;
                    boolean flag = false;
                    // flag marks typeid 3, 4 and 101. The third-party seat path needs both this
                    // flag and ApiRequests.isEnabled(typeid); failing either sends the user to the
                    // web player.
                    if (typeid == 3 || typeid == 4 || typeid == 101) {
                        flag = true;
                    }
                    if (!ApiRequests.isEnabled(typeid) || !flag) {
                        event.put("type", "");
                        MobclickAgent.onEvent(activity, "PlaysClick", event);
                        TCAgent.onEvent(activity, "PlaysClick", "", event);
                        activity.startActivity(intent);
                    } else {
                        activity.goThirdPartySeat(g, 0);
                    }
                }
            }
        }
        // Returning true tells ExpandableListView that the click is handled, so it does not run
        // its own expand or collapse on top of the manual one above.
        return true;

    }

}
