/*
 * Appends a further ad batch to the detail activity's existing list for its type and posts message
 * 10010 to the activity's handler. Load failures are ignored.
 */
package com.talravo.movie.activitys;

import java.util.ArrayList;

import com.talravo.movie.loader.AdLoader;

class DetailMoreDataCallback implements AdLoader.AdLoadCallback
{
    final MovieDetailActivity activity;

    DetailMoreDataCallback(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(int adType, Object results)
    {
        if (adType == 0)
        {
            activity.adType = 0;

            // Requires adRefs to have been created by the first load; likewise feedResponses
            // below.
            activity.adRefs.addAll((ArrayList) results);

            activity.handler.sendEmptyMessage(10010);

        } else if (adType == 1)
        {
            activity.adType = 1;
            activity.feedResponses.addAll((ArrayList) results);
            activity.handler.sendEmptyMessage(10010);
        }

    }

    @Override
    public void onAdFailed()
    {
    }
}
