package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.models.CityItem;

class LocationCityListClickListener implements View.OnClickListener {

    final LocationChooseActivity.HotCityAdapter adapter;

    final int position;

    LocationCityListClickListener(LocationChooseActivity.HotCityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String cityName = ((CityItem) adapter.activity.hotCities.get(position)).cityname;
        adapter.activity.processString(cityName);
        LocationChooseActivity.returnCity(adapter.activity, (CityItem) adapter.activity.hotCities.get(position));
    }
}
