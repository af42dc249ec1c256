/*
 * Click handler for the day menu's items: the clicked view's Integer tag is its index into the
 * menu's days list.
 */
package com.talravo.movie.widget;

import android.view.View;


class DayMenuClickListener implements View.OnClickListener {
    final MovieDayMenuView menuView;

    DayMenuClickListener(MovieDayMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onClick(View view) {
        int selectedIndex = ((Integer) view.getTag()).intValue();
        // Selecting and notifying happen only when a listener is set; otherwise the click does
        // nothing. For tag 2, item 2 is selected and the dayId and dayHuman of days entry 2 are
        // reported.
        if (menuView.onMenuItemClickListener != null) {
            menuView.setSelected(selectedIndex);
            menuView.onMenuItemClickListener.onMenuItemClick(selectedIndex, menuView.days.get(selectedIndex).dayId, menuView.days.get(selectedIndex).dayHuman);
        }
    }
}
