/*
 * Lists purchase channels, each with an icon, name, price, an optional promotion line and a
 * selection marker. The one selected row is held in selectedIndex, which is set from outside
 * through setSelectedIndex. Every bind sets visibility and selected state in both branches, so
 * recycled rows never keep a previous channel's look.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
    private ArrayList<DiffChannels> channels;
    private Context context;
    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int selectedIndex = -1;

    public ChannelAdapter(Context context, ArrayList<DiffChannels> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            holder = new ChannelViewHolder();
            convertView = View.inflate(this.context, R.layout.item_view_change_channel, null);
            holder.statusView = (ImageView) convertView.findViewById(R.id.item_change_channel_status_view);
            holder.dashLine = convertView.findViewById(R.id.item_change_channel_bottom_dash_line);
            holder.channelIcon = (ImageView) convertView.findViewById(R.id.change_channel_item_channel_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.change_channel_item_channel_name);
            holder.activityView = (TextView) convertView.findViewById(R.id.change_channel_item_activity_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.change_channel_item_price_view);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        final DiffChannels channel = this.channels.get(position);
        // Loads the channel icon into the row's image view, passing a default icon resource along
        // with it.
        ImageLoaderUtils.loadImageByType(context, channel.icon,
                holder.channelIcon, R.mipmap.defualt_app_icon, 4);
        holder.nameView.setText(channel.typeName);
        holder.priceView.setText(channel.price);
        // A null or empty extstr hides the promotion line with GONE, so the row collapses instead
        // of leaving a blank gap.
        if (!TextUtils.isEmpty(channel.extstr)) {
            holder.activityView.setText(channel.extstr);
            holder.activityView.setVisibility(View.VISIBLE);
        } else {
            holder.activityView.setVisibility(View.GONE);
        }
        // Example: after setSelectedIndex(2), only the row at position 2 shows its status view as
        // selected; with -1 no row does.
        if (selectedIndex == position) {
            holder.statusView.setSelected(true);
        } else {
            holder.statusView.setSelected(false);
        }
        // The dashed divider is hidden only under the last row; with 3 channels, positions 0 and 1
        // show it and position 2 does not.
        if (position == this.getCount() - 1) {
            holder.dashLine.setVisibility(View.GONE);
        } else {
            holder.dashLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ChannelViewHolder {
        ImageView statusView, channelIcon;
        TextView nameView, activityView, priceView;
        View dashLine;
    }

    /**
     * Only stores the index; the marker moves only after the list is redrawn, for example through
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
