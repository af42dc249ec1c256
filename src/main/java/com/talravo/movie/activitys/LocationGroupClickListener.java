/*
 * Click handler for a letter index entry that moves the city list's selection to the row computed
 * from that letter's position.
 */
package com.talravo.movie.activitys;

import android.view.View;

class LocationGroupClickListener implements View.OnClickListener {

    final LocationChooseActivity.LetterAdapter adapter;

    final int position;

    LocationGroupClickListener(LocationChooseActivity.LetterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The target row is position * 2 + 3. For example, letter position 0 selects row 3 and
        // position 2 selects row 7.
        adapter.activity.cityListView.setSelection(position * 2 + 3);
    }
}
