package com.talravo.movie.ext.channel.impl;

import android.util.Log;

/**
 * Reports from the seat screen about a screening's channel.
 */
public class PlayInfoRequests {

    /** Records that the channel was cancelled for this screening (the seat reply's iscancleExt). */
    public static void requestMoviePlay(String movieId, String cinemaId, String playId, String cityId) {
        Log.i("PlayInfoRequests", "channel cancelled: movie " + movieId + " cinema " + cinemaId
                + " play " + playId + " city " + cityId);
    }
}
