/*
 * Scrolls the day menu to a given position once, just before the first draw, when child widths are
 * known, then removes itself.
 */
package com.talravo.movie.widget;

import android.view.View;
import android.view.ViewTreeObserver;

class DayMenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MovieDayMenuView menuView;
    final int position;

    DayMenuPreDrawListener(MovieDayMenuView menuView, int position) {
        this.menuView = menuView;
        this.position = position;
    }

    @Override
    public boolean onPreDraw() {
        View v = menuView.dayContainer.getChildAt(0);
        // The first child's width is cached in itemWidth and used for every item, so the container
        // needs at least one child by now.
        if (menuView.itemWidth == 0) {
            menuView.itemWidth = v.getWidth();
        }
        // Example with itemWidth 100: position 3 scrolls to 300 + 20 - 50 = 270, and position 1
        // scrolls to 100 + 0 - 100 = 0.
        if (position > 0) {
            if (position >= 2) {
                menuView.dayScrollView.setScrollX(menuView.itemWidth * position + (position - 1) * 10 - menuView.itemWidth / 2);
            } else {
                menuView.dayScrollView.setScrollX(menuView.itemWidth * position + (position - 1) * 10 - menuView.itemWidth);
            }
        } else {
            menuView.dayScrollView.setScrollX(menuView.itemWidth * position + (position - 1) * 10);
        }
        // Removed after one run so that later user scrolls are not reset; returning true lets the
        // draw go on.
        menuView.dayScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
