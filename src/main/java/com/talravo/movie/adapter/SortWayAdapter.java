/*
 * Lists sort options by name for PerformFragment and marks one as selected. getView reuses rows
 * through a SortViewHolder tag and compares each position with selectedIndex to set the label's
 * selected state. setSelectedIndex only stores the index, so the change shows once the list
 * redraws its rows.
 */
package com.talravo.movie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.fragment.PerformFragment;
import com.talravo.movie.models.SortWay;

import java.util.ArrayList;

public class SortWayAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first option is marked before any call to setSelectedIndex.
     */
    private int selectedIndex;

    /**
     * 用于获取Activity的Fragment
     */
    private PerformFragment fragment;

    private ArrayList<SortWay> sortWays;

    class SortViewHolder {
        TextView label;
    }

    public SortWayAdapter(PerformFragment fragment,
                          ArrayList<SortWay> sortWays) {
        this.fragment = fragment;
        this.sortWays = sortWays;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return sortWays == null ? 0 : sortWays.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getSortWay(arg0);
    }

    public SortWay getSortWay(int position) {
        return sortWays.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        SortViewHolder holder = null;
        if (convertView == null) {
            holder = new SortViewHolder();
            // Inflation uses the fragment's current activity as the context.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.perform_fragment_label_select_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.location_hot_city);

            convertView.setTag(holder);
        }
        holder = (SortViewHolder) convertView.getTag();
        holder.label.setTag(Integer.valueOf(position));

        SortWay sortWay = sortWays.get(position);
        holder.label.setText(sortWay.name);

        // Both states are set explicitly so a recycled label does not keep the selection of the
        // row it showed before.
        if (selectedIndex == position) {
        	holder.label.setSelected(true);
        } else {
        	holder.label.setSelected(false);
        }

        return convertView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
