/*
 * Shows cinema traits as rows of name and value text. Each row is inflated once, and its two text
 * views are kept in a CinemaTraitHolder set as the view tag.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.CinemaTrait;

import java.util.ArrayList;

public class CinemaTraitAdapter extends BaseAdapter {

    private Context                    context;
    private ArrayList<CinemaTrait> traits;
    private ArrayList<String>  names;

    /**
     * traits must be non-null, because getCount and getView index it directly.
     */
    public CinemaTraitAdapter(Context context, ArrayList<CinemaTrait> traits){
        this.context = context;
        this.traits  = traits;
    }

    @Override
    public int getCount() {
        return traits.size();
    }

    @Override
    public Object getItem(int position) {
        return traits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            CinemaTraitHolder holder = new CinemaTraitHolder();
            convertView = View.inflate(context, R.layout.item_view_cinema_info_dialog, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.cinema_service_name);
            holder.valueText = (TextView)convertView.findViewById(R.id.cinema_service_instrument);
            convertView.setTag(holder);
        }
        // A view reaching this point was tagged with a holder when this adapter inflated it, so
        // the holder is used without a null check.
        CinemaTraitHolder holder = (CinemaTraitHolder)convertView.getTag();
        holder.nameText.setText(traits.get(position).name);
        holder.valueText.setText(traits.get(position).value);
        return convertView;
    }

    /**
     * Name and value views of one row.
     */
    class CinemaTraitHolder {
        TextView nameText;
        TextView valueText;
    }

}
