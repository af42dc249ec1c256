/*
 * Shows shipment tracking entries as a timeline, one row per LogisticDetail with its time and
 * location text. Row 0 is styled as the current step, with the highlighted point and orange text.
 * Every later row uses a gray point and gray text, and the last row gets an extra transparent
 * block at its bottom. Each branch sets every styled property, because rows are recycled.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.LogisticDetail;

import java.util.ArrayList;

public class LogisticAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LogisticDetail> details;

    public LogisticAdapter(Context context, ArrayList<LogisticDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return this.details.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    /**
     * Typed accessor used by getItem; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public LogisticDetail getDetail(int position) {
        return this.details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LogisticViewHolder holder;
        if (view == null) {
            holder = new LogisticViewHolder();
            view = View.inflate(this.context, R.layout.item_wu_liu_view, null);
            holder.grayPoint = (ImageView) view.findViewById(R.id.wu_liu_gray_point_view);
            holder.nowPoint = (ImageView) view.findViewById(R.id.wu_liu_now_point_view);
            holder.timeView = (TextView) view.findViewById(R.id.wu_liu_time_view);
            holder.addressView = (TextView) view.findViewById(R.id.wu_liu_address_view);
            holder.grayLine = view.findViewById(R.id.wu_liu_gray_line_view);
            holder.bottomBlock = view.findViewById(R.id.bottom_transparent_block);
            view.setTag(holder);
        } else {
            holder = (LogisticViewHolder) view.getTag();
        }
        LogisticDetail detail = this.details.get(position);
        // Only the first entry counts as current; the unused point is made INVISIBLE rather than
        // GONE, so it keeps its space and both row styles have the same layout.
        if (position == 0) {
            holder.grayPoint.setVisibility(View.INVISIBLE);
            holder.nowPoint.setVisibility(View.VISIBLE);
            holder.timeView.setTextColor(Color.parseColor("#ff5500"));
            holder.addressView.setTextColor(Color.parseColor("#ff5500"));
        } else {
            holder.grayPoint.setVisibility(View.VISIBLE);
            holder.nowPoint.setVisibility(View.INVISIBLE);
            holder.timeView.setTextColor(Color.parseColor("#838383"));
            holder.addressView.setTextColor(Color.parseColor("#838383"));
        }
        // With a single entry, position 0 is both first and last, so it is highlighted and also
        // gets the bottom block.
        if (position == this.details.size() - 1) {
            holder.bottomBlock.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBlock.setVisibility(View.GONE);
        }
        holder.timeView.setText(detail.time);
        holder.addressView.setText(detail.context);
        return view;
    }

    class LogisticViewHolder {
        ImageView grayPoint, nowPoint;
        TextView timeView, addressView;
        View grayLine;
        View bottomBlock;
    }

}
