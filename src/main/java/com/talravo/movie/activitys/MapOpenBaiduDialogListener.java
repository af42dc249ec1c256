/*
 * Dialog button listener that closes the dialog and then calls the map SDK's
 * OpenClientUtil.getLatestBaiduMapApp with the activity as context.
 */
package com.talravo.movie.activitys;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

class MapOpenBaiduDialogListener implements DialogInterface.OnClickListener {

    final MapActivity activity;

    MapOpenBaiduDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OpenClientUtil.getLatestBaiduMapApp(activity);
    }
}
