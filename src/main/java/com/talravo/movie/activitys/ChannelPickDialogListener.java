/*
 * Callbacks for a confirm-or-cancel dialog about one channel choice. Cancel only closes the
 * dialog. Sure closes it and passes the chosen channel entry to the activity's buyTicket.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;

class ChannelPickDialogListener
    implements com.talravo.movie.utils.DialogManager.TwoButtonListener
{

    /**
     * moviePlayIndex indexes playInfo.moviePlayInfos and channelIndex indexes that entry's
     * diffChannelses. Both must still be in range when Sure is clicked.
     */
    ChannelPickDialogListener(com.talravo.movie.activitys.CinemaDetailsActivity.CinemaListAdapter.ChildButtonClickListener owner, int moviePlayIndex, int channelIndex)
    {
        this.owner = owner;
        this.moviePlayIndex = moviePlayIndex;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onCancelClick(AlertDialog alertdialog)
    {
        alertdialog.dismiss();
    }

    @Override
    public void onSureClick(AlertDialog alertdialog)
    {
        alertdialog.dismiss();
        // The two indexes are resolved only now, so this reads the adapter's play info lists as
        // they are at click time, not as they were when the dialog opened.
        owner.adapter.activity.buyTicket(owner.adapter.playInfo.moviePlayInfos.get(moviePlayIndex).diffChannelses.get(channelIndex));
    }

    final com.talravo.movie.activitys.CinemaDetailsActivity.CinemaListAdapter.ChildButtonClickListener owner;
    final int moviePlayIndex;
    final int channelIndex;
}
