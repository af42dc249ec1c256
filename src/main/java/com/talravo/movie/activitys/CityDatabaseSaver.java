/*
 * Runnable that replaces the stored city table with the activity's city list and records the save
 * time in preferences under city_db. It does nothing when the list is null or empty.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.db.CityDao;
import com.talravo.movie.utils.PreferenceUtils;

class CityDatabaseSaver implements Runnable {

    final LocationChooseActivity activity;

    CityDatabaseSaver(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.cities != null && activity.cities.size() > 0) {

            // The timestamp is written before the table is cleared and refilled, so it marks the
            // start of the save.
            PreferenceUtils.setLong("city_db", System.currentTimeMillis());

            if (activity.cities.size() > 0) {
                CityDao.clearCities();
            }
            for (int i = 0; i < activity.cities.size(); i++) {
                CityDao.insertIfAbsent(activity.cities.get(i));
            }
        }
    }
}
