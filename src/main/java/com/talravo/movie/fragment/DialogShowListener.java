/*
 * Listener for a dialog being shown on behalf of MainFragment; showing the dialog triggers no
 * action.
 */
package com.talravo.movie.fragment;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener{

    final MainFragment fragment;

    DialogShowListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
