/*
 * Reacts to taps on the cinema page's day menu. It records the chosen day on the activity and
 * derives a year-prefixed date string. Only when the tapped item differs from the current one does
 * it show a progress dialog, request the schedule for that day and move the menu highlight.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.text.format.Time;

import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.widget.MovieDayMenuView;

class CinemaDetailsDayMenuListener implements MovieDayMenuView.OnMenuItemClickListener {

    final CinemaDetailsActivity activity;

    CinemaDetailsDayMenuListener(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int id, String dayId, String dayDate) {
        activity.currentDay = dayId;
        activity.detailDay = dayId;
        if (dayDate != null && !TextUtils.isEmpty(dayDate)) {
            // The date label must be at least five characters long. Its first five characters are
            // joined, after a dash, to the current year in the GMT+8 zone and stored in the static
            // dateTime.
            dayDate = dayDate.substring(0, 5);
            Time time = new Time("GMT+8");
            time.setToNow();
            CinemaDetailsActivity.dateTime = time.year + "-" + dayDate;
        }
        if (activity.selectedDayIndex != id) {
            String waitLoading = activity.getResources().getString(R.string.wait_loading);
            activity.showProgressDialog(waitLoading);
            RequestHelper.request(activity, 9, activity.handler,
                    new Object[]{CinemaDetailsActivity.requestParams(activity, 2)});
            activity.dayMenu.setSelected(id);
        }
        // The index is stored even when it is unchanged, so a repeat tap on the same day does not
        // reload.
        activity.selectedDayIndex = id;
    }

    @Override
    public void onDayPicked(int days, int step) {
        // Only scrolls the menu horizontally; it changes neither the selection nor the data.
        activity.dayMenu.setHorizontalScrollX(days);
    }

}
