/*
 * Forwards a click on the one-button dialog's button to onOneButtonClick, passing
 * DialogManager.oneButtonDialog as it stands at click time; a null listener ignores the click.
 */
package com.talravo.movie.utils;

import android.view.View;

final class OneButtonClickListener implements View.OnClickListener {
    final DialogManager.OneButtonListener listener;

    OneButtonClickListener(DialogManager.OneButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOneButtonClick(DialogManager.oneButtonDialog);
        }
    }
}
