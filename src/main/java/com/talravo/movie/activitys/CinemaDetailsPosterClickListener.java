package com.talravo.movie.activitys;

import android.content.Intent;
import android.view.View;

import com.talravo.movie.widget.movieposter.CoverFlowAdapterView;

class CinemaDetailsPosterClickListener implements CoverFlowAdapterView.CoverItemClickListener {

    final CinemaDetailsActivity activity;

    CinemaDetailsPosterClickListener(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosterClick(CoverFlowAdapterView<?> coverFlow, View view, int i, long j) {
        if (activity.selectedFilmIndex != i && i <= activity.films.size()) {
            activity.selectedFilmIndex = i;
            activity.pendingIndex = i;
            activity.cancelSelectedIndex();
            activity.postSelectedIndex(i);
        } else if (activity.selectedFilmIndex == i && i <= activity.films.size()) {
            activity.startActivity(new Intent(activity,
                    MovieDetailActivity.class).putExtra(
                    "movieid", activity.cinemaDetails.coverFlowFilms
                            .get(i).movieId));
        }
    }

}
