/*
 * Click listener with an empty handler, so registering it makes the view clickable without any
 * action.
 */
package com.talravo.movie.activitys;

import android.view.View;

class MapNoopClickListener implements View.OnClickListener {

    final MapActivity activity;

    MapNoopClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
