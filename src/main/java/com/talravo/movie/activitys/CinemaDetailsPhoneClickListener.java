/*
 * Opens the phone dialer with the cinema's phone number after recording an analytics event for the
 * tap.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CinemaDetailsPhoneClickListener implements View.OnClickListener {

    final CinemaDetailsActivity activity;

    CinemaDetailsPhoneClickListener(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "Movieinformation_page_phoneclick");

        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(activity.cinemaDetails.phone);
        Uri uri = Uri.parse(builder.toString());
        // ACTION_DIAL only fills in the dialer and leaves the user to place the call.
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
