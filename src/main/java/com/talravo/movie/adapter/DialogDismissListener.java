/*
 * Closes the adapter's instrumentDialog on click and does nothing when the dialog is null or
 * already hidden, so repeated taps cause no error.
 */
package com.talravo.movie.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final LotteryRewardAdapter adapter;

    DialogDismissListener(LotteryRewardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.instrumentDialog != null && adapter.instrumentDialog.isShowing()) {
            adapter.instrumentDialog.dismiss();
        }
    }
}
