/*
 * Handles a two-button confirmation dialog for one sales channel of one showing. Cancel only
 * closes the dialog. Confirm closes it and passes the channel at channelIndex of the showing at
 * index to the activity's buyTicket.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;

import com.talravo.movie.utils.DialogManager;

class CinemaDetailsChannelDialogListener implements DialogManager.TwoButtonListener {

    final CinemaDetailsActivity activity;
    final int index;
    final int channelIndex;

    CinemaDetailsChannelDialogListener(CinemaDetailsActivity activity, int index,
            int channelIndex) {
        this.activity = activity;
        this.index = index;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onCancelClick(AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onSureClick(AlertDialog dialog) {
        dialog.dismiss();
        // Both indexes are looked up when the button is pressed, not at construction, so they must
        // still be valid positions in cinemaInfo at that moment.
        activity.buyTicket(activity.cinemaInfo.moviePlayInfos
                .get(index).diffChannelses
                .get(channelIndex));
    }

}
