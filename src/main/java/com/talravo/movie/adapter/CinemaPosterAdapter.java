/*
 * Supplies poster cells for a cinema's film strip from CoverFlowFilm records. Each cell's views
 * are cached in a CinemaPosterHolder kept as the view tag. Each bind loads the poster image,
 * toggles the booking and preference badges, and records an analytics event.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.CoverFlowFilm;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CinemaPosterAdapter extends BaseAdapter implements View.OnClickListener{
    private static final String TAG = "CinemasMoviePosterAdapter";

    private Context context;
    private ArrayList<CoverFlowFilm> posters   = new ArrayList<CoverFlowFilm>();

    private int selectedPosition = 0;

    /**
     * The list must be non-null: it replaces the field's empty default, and getCount reads its
     * size directly.
     */
    public CinemaPosterAdapter(Context context, ArrayList<CoverFlowFilm> posters){
        this.context = context;
        this.posters = posters;
    }

    @Override
    public int getCount() {
        return posters.size();
    }

    @Override
    public Object getItem(int position) {
        return posters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cinema_detail_moive_poster, null);
            CinemaPosterHolder holder = new CinemaPosterHolder();
            holder.posterImage   = (SelectableRoundedImageView) convertView.findViewById(R.id.item_movie_poster_image);
            holder.bookingIcon   = (ImageView)convertView.findViewById(R.id.item_movie_poster_booking_image);
            holder.preferenceIcon = (ImageView)convertView.findViewById(R.id.item_movie_poster_tehui_image);
            convertView.setTag(holder);
        }
        CinemaPosterHolder holder = (CinemaPosterHolder)convertView.getTag();
        // The analytics event fires on every getView call that binds a cell, including recycled
        // cells, not once per film.
        if (holder != null) {
            /** inject umeng event */
            MobclickAgent.onEvent(context, "Moviescreenings_page_movieview");

            CoverFlowFilm film = posters.get(position);
            ImageLoaderUtils.loadImageByType(context, film.pic, holder.posterImage,
                    R.mipmap.main_defualt_app_icon, 9);

            // The booking badge shows only for "1" and the preference badge only for "0". Any
            // other value hides the badge, and both fields must be non-null.
            if (posters.get(position).booking.equals("1")) {
                holder.bookingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bookingIcon.setVisibility(View.GONE);
            }

            if (posters.get(position).preference.equals("0")) {
                holder.preferenceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.preferenceIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cinema_linear:

                break;
        }
    };

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Cell views, found once at inflation and reused on each bind.
     */
    class CinemaPosterHolder {
        SelectableRoundedImageView posterImage;
        ImageView bookingIcon, preferenceIcon;
        TextView  titleText;
    }

}
