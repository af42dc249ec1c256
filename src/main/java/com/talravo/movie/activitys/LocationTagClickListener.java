/*
 * Click handler for a visited-city tag. It reads a name from the activity's visitedCities at the
 * index held in the clicked view's tag and hands it to processString. It then sets ISHOME to false
 * and returns whatever the city table yields for the listener's stored position.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.db.CityDao;
import com.talravo.movie.utils.PreferenceUtils;

class LocationTagClickListener implements View.OnClickListener {

    final LocationChooseActivity.VisitedCityAdapter adapter;

    final int position;

    LocationTagClickListener(LocationChooseActivity.VisitedCityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer. Any other tag type throws ClassCastException here, and a
        // null tag fails on unboxing.
        int tagPosition = (Integer) view.getTag();
        String cityName = adapter.activity.visitedCities.get(tagPosition);
        adapter.activity.processString(cityName);
        PreferenceUtils.setBoolean("ISHOME", false);
        // The city looked up for returning uses the adapter position, not the view tag.
        LocationChooseActivity.returnCity(adapter.activity, CityDao.findByCityName(adapter.activity.visitedCities.get(position)));
    }
}
