/*
 * Click handler for the located-city entry. It looks up the activity's locationCity in the city
 * table and, when a row is found, passes its name to processString, sets the ISHOME preference to
 * false and returns the city through returnCity.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.utils.PreferenceUtils;

class LocationCityClickListener implements View.OnClickListener {

    final LocationChooseActivity activity;

    LocationCityClickListener(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CityItem cityItem = CityDao.findByCityName(activity.locationCity.replace("", ""));
        // If the lookup finds no row, the click has no effect.
        if (cityItem != null) {
            activity.processString(cityItem.cityname);
            PreferenceUtils.setBoolean("ISHOME", false);
            LocationChooseActivity.returnCity(activity, cityItem);
        }
    }
}
