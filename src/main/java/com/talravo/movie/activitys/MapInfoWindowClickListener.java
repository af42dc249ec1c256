/*
 * Info-window click listener that passes each tap on the map's info window to the activity's
 * openBaiduMapRoute.
 */
package com.talravo.movie.activitys;

import com.baidu.mapapi.map.InfoWindow;

class MapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final MapActivity activity;

    MapInfoWindowClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.openBaiduMapRoute();
    }
}
