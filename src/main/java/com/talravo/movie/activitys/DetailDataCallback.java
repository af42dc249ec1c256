/*
 * Receives the first ad batch for the detail activity, stores it, and then starts the movie detail
 * request. Type 0 results go to adRefs and type 1 results go to feedResponses, with adType
 * recording which is in use; other types are ignored.
 */
package com.talravo.movie.activitys;

import java.util.ArrayList;

import com.talravo.movie.loader.AdLoader;

class DetailDataCallback implements AdLoader.AdLoadCallback
{
    final MovieDetailActivity activity;
    DetailDataCallback(MovieDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onAdLoaded(int adType, Object results)
    {
        if (adType == 0)
        {
            activity.adType = 0;
            activity.adRefs = (ArrayList) results;
            activity.requestMovieDetail();
        } else if (adType == 1)
        {
            activity.adType = 1;
            activity.feedResponses = (ArrayList) results;
            activity.requestMovieDetail();
        }
    }

    @Override
    public void onAdFailed()
    {
        // The detail still loads on failure, but only when neither list was filled.
        if (activity.feedResponses == null && activity.adRefs == null)
        {
            activity.requestMovieDetail();
        }
    }
}
