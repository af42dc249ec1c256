/*
 * Click handler for one entry of CityListAdapter. It takes the city at its stored position from
 * the adapter's own cities list, passes the name to processString and returns the same item
 * through returnCity. Unlike the hot-city row listener, it reads the adapter's list, not the
 * activity's.
 */
package com.talravo.movie.activitys;

import android.view.View;

class LocationHotCityClickListener implements View.OnClickListener {

    final LocationChooseActivity.CityListAdapter adapter;

    final int position;

    LocationHotCityClickListener(LocationChooseActivity.CityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String cityName = adapter.cities.get(position).cityname;
        adapter.activity.processString(cityName);
        LocationChooseActivity.returnCity(adapter.activity, adapter.cities.get(position));
    }
}
