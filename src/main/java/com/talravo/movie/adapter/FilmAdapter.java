/*
 * Fills a ListView with one row per Film. Rows are recycled through a FilmViewHolder kept as the
 * row view's tag. getView binds the poster, name, optional comment, starring, booking badge and up
 * to three grade fields, and shows a "want to see" count instead when all three grades are empty.
 * The row container and the buy button share this adapter as their click listener, and each
 * carries its row position as a tag. onClick uses that position to pick the film, then starts the
 * detail screen with request code 3 or the cinema list with request code 2. The context must be an
 * Activity, because onClick casts it to start activities for a result.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.models.Film;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 为ListView填充数据的一个适配器类。
 */
public class FilmAdapter extends BaseAdapter implements View.OnClickListener {

    // 定义Context
    private Context context;

    /**
     * The caller's list is kept as the same reference, not copied; null is allowed and makes the
     * adapter report no rows.
     */
    private ArrayList<Film> films;

    // 自定义控件集合
    static class FilmViewHolder {

        private LinearLayout filmContainer;

        private ImageView posterImage;

        private ImageView bookingImage;

        private TextView nameText;

        private TextView commentText;

        private TextView starringText;

        private Button buyButton;

        private TextView spareTextA;

        private TextView spareTextB;

        private TextView spareTextC;

        private LinearLayout allGradeContainer;

        private LinearLayout doubanGradeContainer;

        private TextView doubanGradeText;

        private LinearLayout timeGradeContainer;

        private TextView timeGradeText;

        private LinearLayout gewaraGradeContainer;

        private TextView gewaraGradeText;

        private TextView wantLikeText;
    }

    public FilmAdapter(Context context, ArrayList<Film> films) {
        this.context = context;
        this.films = films;
    }


    public int getCount() {
        // A null list counts as empty, so the ListView never asks getView for a row.
        return films!=null?films.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; a position outside the list throws from
        // ArrayList.get.
        return films!=null?films.get(position) : null;
    }

    /**
     * The row id is simply the position passed in.
     */
    public long getItemId(int id) {
        return id;
    }

    /**
     * 每个子项被滚到屏幕内的时候会被调用
     * 
     * @param position
     *            当前Item的位置下标
     * @param convertView
     *            View缓存，当滚动的时候,缓存当前的View，便于下次复用
     * @param parent
     *            当前Item父视图的引用
     * @return 返回View到Item中显示
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_film, null);
            FilmViewHolder holder = new FilmViewHolder();
            holder.filmContainer = (LinearLayout)view.findViewById(R.id.item_film_linear);
            holder.posterImage = (ImageView)view.findViewById(R.id.item_film_image);
            holder.bookingImage = (ImageView)view.findViewById(R.id.item_film_booking);
            holder.nameText = (TextView)view.findViewById(R.id.item_film_name);
            holder.commentText = (TextView)view.findViewById(R.id.item_film_comment);
            holder.starringText = (TextView)view.findViewById(R.id.item_film_actor);
            holder.buyButton = (Button)view.findViewById(R.id.item_film_buy);
            holder.allGradeContainer = (LinearLayout)view.findViewById(R.id.search_film_adpter_grade_all_content);
            holder.doubanGradeContainer = (LinearLayout)view.findViewById(R.id.search_film_adpter_douban_grade_content);
            holder.doubanGradeText = (TextView)view.findViewById(R.id.search_film_adpter_douban_grade);
            holder.timeGradeContainer = (LinearLayout)view.findViewById(R.id.search_film_adpter_time_grade_content);
            holder.timeGradeText = (TextView)view.findViewById(R.id.search_film_adpter_time_grade);
            holder.gewaraGradeContainer = (LinearLayout)view.findViewById(R.id.search_film_adpter_gewara_grade_content);
            holder.gewaraGradeText = (TextView)view.findViewById(R.id.search_film_adpter_gewara_grade);
            holder.wantLikeText = (TextView) view.findViewById(R.id.search_film_adapter_want_like_count);
            // Listeners are attached once per inflated view; the position they act on comes from
            // the tags refreshed on every bind, so recycled rows open the right film.
            holder.filmContainer.setOnClickListener(this);
            holder.buyButton.setOnClickListener(this);

            view.setTag(holder);
        }
        // New and recycled rows alike get their holder back from the tag set when they were
        // inflated.
        FilmViewHolder holder = (FilmViewHolder)view.getTag();
        if(holder != null){
            Film film = films.get(position);
            // Saves the current position for onClick; it must be rewritten on each bind because
            // the view may have shown another film before.
            holder.filmContainer.setTag(position);
            ImageLoaderUtils.loadImageByType(context,film.pic,holder.posterImage,R.mipmap.defult_loading_oic,6);
            holder.nameText.setText(film.name);
            // The comment line is hidden when the text is null or empty, so the row gets shorter.
            if(!TextUtils.isEmpty(film.comment)){
                holder.commentText.setVisibility(View.VISIBLE);
                holder.commentText.setText(film.comment);
            } else {
                holder.commentText.setVisibility(View.GONE);
            }
            holder.starringText.setText(film.starring);
            holder.buyButton.setTag(position);

            // Only "1" shows the booking badge. Any other value hides it.
            if (film.booking.equals("1")) {
                holder.bookingImage.setVisibility(View.VISIBLE);
            } else {
                holder.bookingImage.setVisibility(View.GONE);
            }
            // Every grade slot and the like count start hidden on each bind, because a recycled
            // row may still show another film's grades; the checks below switch back on only the
            // slots this film has.
            holder.doubanGradeContainer.setVisibility(View.GONE);
            holder.timeGradeContainer.setVisibility(View.GONE);
            holder.gewaraGradeContainer.setVisibility(View.GONE);
            holder.wantLikeText.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(film.doubangrade)){
                holder.doubanGradeContainer.setVisibility(View.VISIBLE);
                holder.doubanGradeText.setVisibility(View.VISIBLE);
                holder.doubanGradeText.setText(film.doubangrade);
            }
            if(!TextUtils.isEmpty(film.mtimegrade)){
                holder.timeGradeContainer.setVisibility(View.VISIBLE);
                holder.timeGradeText.setVisibility(View.VISIBLE);
                holder.timeGradeText.setText(film.mtimegrade);
            }
            // The third slot uses the gewara-named views but shows film.maoyanusergrade.
            if(!TextUtils.isEmpty(film.maoyanusergrade)){
                holder.gewaraGradeContainer.setVisibility(View.VISIBLE);
                holder.gewaraGradeText.setVisibility(View.VISIBLE);
                holder.gewaraGradeText.setText(film.maoyanusergrade);
            }
            // Decides between the grade row and the like count. Example: all three grade strings
            // are empty, so the three containers stay GONE, the whole grade row is hidden, and
            // like = 120 shows "120人想看". If even one grade is set, the grade row shows and the
            // count is hidden.
            if(holder.doubanGradeContainer.getVisibility() == View.GONE && holder.timeGradeContainer.getVisibility() == View.GONE && holder.gewaraGradeContainer.getVisibility() == View.GONE){
                holder.allGradeContainer.setVisibility(View.GONE);
                holder.wantLikeText.setVisibility(View.VISIBLE);
                holder.wantLikeText.setText(film.like + "人想看");
            } else {
                holder.allGradeContainer.setVisibility(View.VISIBLE);
                holder.wantLikeText.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Both cases read the row position from the tag that getView put on the clicked view.
        switch (view.getId()) {
            case R.id.item_film_linear:
                Integer filmIndex = (Integer) view.getTag();
                // Stops before indexing when there are no films; the index itself is assumed to
                // still be valid in the current list.
                if(films == null || films.size() == 0) return;
        
                // Opens the detail screen with the film's id and comment, then waits for a result
                // under request code 3.
                Intent detailIntent = new Intent(context, MovieDetailActivity.class);
                    detailIntent.putExtra("movieid", films.get(filmIndex).id);
                    detailIntent.putExtra("intro",films.get(filmIndex).comment);
                    ((Activity)context).startActivityForResult(detailIntent, 3);
                break;
            // The buy button opens the cinema list for this film, passing its id and name, under
            // request code 2.
            case R.id.item_film_buy:
                Integer buyIndex = (Integer)view.getTag();
                if(films == null || films.size() == 0) return;

                Film buyFilm = films.get(buyIndex);
                Intent cinemaIntent = new Intent(context, CinemasActivity.class);
                    cinemaIntent.putExtra("movieid", buyFilm.id);
                    cinemaIntent.putExtra("moviename", buyFilm.name);
                    ((Activity)context).startActivityForResult(cinemaIntent, 2);
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }

}
