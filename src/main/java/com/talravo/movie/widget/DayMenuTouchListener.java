/*
 * Touch listener for the day menu that always returns false, so the touched view still handles
 * every touch itself.
 */
package com.talravo.movie.widget;

import android.view.MotionEvent;
import android.view.View;

class DayMenuTouchListener implements View.OnTouchListener {
    final MovieDayMenuView menuView;

    DayMenuTouchListener(MovieDayMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }
}
