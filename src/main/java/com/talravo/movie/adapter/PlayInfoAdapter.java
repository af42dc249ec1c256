/*
 * Lists showtimes for a movie, one row per MoviePlayInfo, showing start time, end time, hall type
 * and name, and the first channel's name and price. Rows are built once and then reused through
 * the holder in the view tag. Every bind overwrites all six text fields, so no value carries over
 * from a recycled row.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.MoviePlayInfo;

import java.util.ArrayList;

public class PlayInfoAdapter extends BaseAdapter {
    private ArrayList<MoviePlayInfo> playInfos;
    private Context context;

    public PlayInfoAdapter(Context context, ArrayList<MoviePlayInfo> playInfos) {
        this.context = context;
        this.playInfos = playInfos;
    }

    @Override
    public int getCount() {
        return playInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return playInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayInfoViewHolder holder;
        if (convertView == null) {
            holder = new PlayInfoViewHolder();
            convertView = View.inflate(this.context, R.layout.item_view_change_play, null);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.change_play_dialog_play_start_time);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.change_play_dialog_play_end_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.change_play_dialog_movie_type);
            holder.hallView = (TextView) convertView.findViewById(R.id.change_play_dialog_hall_name);
            holder.channelView = (TextView) convertView.findViewById(R.id.change_play_dialog_channel_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.change_play_dialog_price);
            convertView.setTag(holder);
        } else {
            holder = (PlayInfoViewHolder) convertView.getTag();
        }
        MoviePlayInfo info = this.playInfos.get(position);
        holder.startTimeView.setText(info.playTime);
        // The end time gets the literal 散场 suffix, so an end time of 22:10 shows as 22:10散场, and a
        // null end time shows as null散场.
        holder.endTimeView.setText(info.endTime + "散场");
        holder.typeView.setText(info.hallType);
        holder.hallView.setText(info.hallName);
        // Only the first entry of diffChannelses is shown; an empty list throws
        // IndexOutOfBoundsException here, so each MoviePlayInfo needs at least one channel.
        holder.channelView.setText(info.diffChannelses.get(0).typeName);
        holder.priceView.setText(info.diffChannelses.get(0).price);
        return convertView;
    }

    class PlayInfoViewHolder {
        TextView startTimeView, endTimeView, typeView, hallView, channelView, priceView;
    }
}
