/*
 * Click handler that opens NewLightAppPlayer for the ApiConfig captured at construction, passing
 * its loginUrl as the url extra.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.view.View;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.other.NewLightAppPlayer;

class PlayerLaunchClickListenerAlt implements View.OnClickListener {

    final NewOrderActivity activity;
    final ApiConfig item;

    PlayerLaunchClickListenerAlt(NewOrderActivity activity, ApiConfig item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, NewLightAppPlayer.class);
        // text and typeName are always sent with fixed values, so the player receives all three
        // keys.
        intent.putExtra("url", item.loginUrl).putExtra("text", "").putExtra("typeName", "");
        activity.startActivity(intent);
    }
}
