/*
 * Handles taps on the movie list. A tap on another movie selects it after a delay. A tap on the
 * current movie opens its detail screen and reports an analytics event. Positions past the end of
 * movies are ignored.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talravo.movie.activitys.MovieDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class MovieItemClickListener implements AdapterView.OnItemClickListener{

    final MainFragment fragment;

    MovieItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list makes size() - 1 equal -1, so no position passes either check.
        if(fragment.currentMovieIndex != position && position <= fragment.movies.size() - 1){
            // 如果当前显示的电影非点击电影，切换到点击的电影
            fragment.currentMovieIndex = position;
            // Keeping cinemaPageSize equal to the new index stops DelayedPageChangeThread from
            // dispatching the same selection again.
            fragment.cinemaPageSize = position;
            fragment.cancelSelectMovie();
            fragment.sendSelectMovieDelayed(position);
        } else if(fragment.currentMovieIndex == position && position <= fragment.movies.size() - 1){
            // 如果是当前电影，则跳转到电影详情页同时统计一个电影点击行为
            fragment.startActivity(new Intent(fragment.getActivity(), MovieDetailActivity.class).putExtra("movieid", fragment.movies.get(position).movieId));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("movie_click_position", "" + fragment.currentMovieIndex);
            map.put("movie_click_name", fragment.movies.get(position).movieName);
            MobclickAgent.onEvent(fragment.getActivity(), "Home_page_movieclick", map);
        }
    }
}
