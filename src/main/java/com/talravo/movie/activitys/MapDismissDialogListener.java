/*
 * Dialog button listener that closes the dialog it belongs to, whichever button was pressed.
 */
package com.talravo.movie.activitys;

import android.content.DialogInterface;

class MapDismissDialogListener implements DialogInterface.OnClickListener {

    final MapActivity activity;

    MapDismissDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
