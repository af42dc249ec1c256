/*
 * Location callback for MovieActivity. When locating completes, it looks up locationCity in the
 * city table and, if a row is found, publishes its name and id as MyApplication.cityName and
 * MyApplication.platform. When both coordinates are non-zero, it then replays each queued fragment
 * refresh in queue order.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.MyApplication;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.utils.LocationCallback;

class MovieCityLocatedCallback implements LocationCallback {

    final MovieActivity activity;

    MovieCityLocatedCallback(MovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        CityItem cityItem = CityDao.findByCityName(activity.locationCity.replace("", ""));
        if (cityItem != null) {
            MyApplication.cityName = cityItem.cityname;
            MyApplication.platform = cityItem.cityid;
        }

        // A coordinate of exactly 0 on either axis skips the replay, so pendingIds stays queued
        // for a later call.
        if (activity.longitude != 0d && activity.latitude != 0d) {
            // Drain the pending refreshes, always taking the head of the list.
            while (0 < activity.pendingIds.size()) {
                activity.pendingFragmentType = activity.pendingIds.get(0);
                activity.pendingIds.remove(0);
                activity.refreshFragments();
            }
        }

    }
}
