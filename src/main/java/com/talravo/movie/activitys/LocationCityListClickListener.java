/*
 * Click handler bound to one row of the hot-city adapter. It reads the city at its fixed position
 * from the activity's hotCities list, passes the name to processString and returns that city item.
 */
package com.talravo.movie.activitys;

import android.view.View;


class LocationCityListClickListener implements View.OnClickListener {

    final LocationChooseActivity.HotCityAdapter adapter;

    final int position;

    LocationCityListClickListener(LocationChooseActivity.HotCityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is captured when the listener is created, so hotCities must still hold that
        // index when the click arrives.
        String cityName = adapter.activity.hotCities.get(position).cityname;
        adapter.activity.processString(cityName);
        LocationChooseActivity.returnCity(adapter.activity, adapter.activity.hotCities.get(position));
    }
}
