/*
 * Supplies poster cells for a list of movies. A cell's views are cached in a holder when it is
 * first inflated. Each bind loads the poster image, shows or removes the booking badge and picks a
 * recommendation label image from the movie's recommend key.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.models.MainMovie;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 电影海报Adapter
 */
public class MoviePosterAdapter extends BaseAdapter {

    private static final String TAG = "CinemasMoviePosterAdapter";

    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    private ArrayList<MainMovie> movies = new ArrayList<MainMovie>();

    public MoviePosterAdapter(Context context, ArrayList<MainMovie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs the position of each bind.
        Log.d(TAG, "position:"+  position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_frg_cover_flow, null);
            PosterViewHolder holder = new PosterViewHolder();
            holder.poster = (ImageView) convertView.findViewById(R.id.item_main_frg_cover_flow_movie_poster);
            holder.booking = (ImageView) convertView.findViewById(R.id.item_main_frg_cover_flow_booking);
            holder.hot = (ImageView) convertView.findViewById(R.id.item_main_frg_cover_flow_hot);
            convertView.setTag(holder);
        }

        // Binding runs for both fresh and recycled cells, so each badge's visibility is set on
        // every call.
        PosterViewHolder holder = (PosterViewHolder) convertView.getTag();
        if (holder != null) {
            // The poster shows the default app icon as the placeholder image.
            ImageLoaderUtils.loadImageByType(context, movies.get(position).pic, holder.poster, R.mipmap.main_defualt_app_icon, 1);
            // booking "1" shows the badge and "0" hides it. Any other value hides it as well.
            if (movies.get(position) != null && (movies.get(position).booking.equals("1"))) {
                holder.booking.setVisibility(View.VISIBLE);
            } else {
                holder.booking.setVisibility(View.GONE);
            }
            // An empty or null recommend hides the label with INVISIBLE, which keeps its layout
            // space. The booking badge uses GONE instead.
            if( !TextUtils.isEmpty(movies.get(position).recommend)){
                holder.hot.setVisibility(View.VISIBLE);
                // Each of the three recognised keys maps to its own label image.
                if(movies.get(position).recommend.equals("hotmovieid")){
                    holder.hot.setImageResource(R.mipmap.hot_play_recommend);
                } else if(movies.get(position).recommend.equals("planmovieid")){
                    holder.hot.setImageResource(R.mipmap.book_recommend);
                } else if(movies.get(position).recommend.equals("minpricemovieid")){
                    holder.hot.setImageResource(R.mipmap.low_price_recommend);
                }
            }
            else {
                holder.hot.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * An inner class whose instances are cached in each cell's tag.
     */
    class PosterViewHolder {
        ImageView poster;
        ImageView booking;
        ImageView hot;
    }
}
