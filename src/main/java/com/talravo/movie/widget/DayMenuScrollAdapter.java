/*
 * Forwards every scroll change of the day scroll view to the menu's listener as onDayPicked with
 * the new x and y.
 */
package com.talravo.movie.widget;

class DayMenuScrollAdapter implements ScrollListener {
    final MovieDayMenuView menuView;

    DayMenuScrollAdapter(MovieDayMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onScrollChanged(DayScrollView scrollView, int x, int y, int oldx, int oldy) {
        menuView.onMenuItemClickListener.onDayPicked(x, y);
    }
}
