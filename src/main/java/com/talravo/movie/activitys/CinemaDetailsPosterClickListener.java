/*
 * Handles taps on the cinema page's poster cover flow. Tapping a poster other than the selected
 * one makes it both the selected and the pending index, then cancels any scheduled selection and
 * posts a new one. Tapping the already selected poster opens that film's detail page.
 */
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
    public void onPosterClick(CoverFlowAdapterView<?> coverFlow, View view, int position, long id) {
        if (activity.selectedFilmIndex != position && position <= activity.films.size()) {
            activity.selectedFilmIndex = position;
            activity.pendingIndex = position;
            activity.cancelSelectedIndex();
            activity.postSelectedIndex(position);
        } else if (activity.selectedFilmIndex == position && position <= activity.films.size()) {
            // The movie id is read from cinemaDetails.coverFlowFilms at the tapped position, while
            // the bounds check above uses films.
            activity.startActivity(new Intent(activity,
                    MovieDetailActivity.class).putExtra(
                    "movieid", activity.cinemaDetails.coverFlowFilms
                            .get(position).movieId));
        }
    }

}
