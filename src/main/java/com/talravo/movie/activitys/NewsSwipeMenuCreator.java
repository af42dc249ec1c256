/*
 * Builds the swipe menu for each news row from the row's view type. Type 0 rows get an item with
 * the deletable icon and type 1 rows get the non-deletable icon. Each kind of row gets a single
 * item of the same width.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.R;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuCreator;
import com.talravo.movie.swipe.SwipeMenuItem;
import com.talravo.movie.utils.ViewUtils;

class NewsSwipeMenuCreator implements SwipeMenuCreator {

    final NewsCenterActivity activity;

    NewsSwipeMenuCreator(NewsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Any view type other than 0 or 1 leaves the menu empty.
        switch (menu.getViewType()) {
            case 0:
                buildDeleteMenu(menu);
                break;
            case 1:
                buildNoDeleteMenu(menu);
                break;
            default:
                break;
        }
    }

    private void buildDeleteMenu(SwipeMenu menu) {
        // Items are built with the application context, while the width conversion uses the
        // activity.
        SwipeMenuItem clearItem = new SwipeMenuItem(activity.getApplicationContext());
        // Both builders pass 90 through ViewUtils.dp2px, so the two menu styles have equal widths.
        clearItem.setWidth(ViewUtils.dp2px(activity, 90));
        clearItem.setIcon(R.mipmap.swipe_can_delete);
        menu.addMenuItem(clearItem);
    }

    private void buildNoDeleteMenu(SwipeMenu menu) {
        SwipeMenuItem nullItem = new SwipeMenuItem(activity.getApplicationContext());
        nullItem.setWidth(ViewUtils.dp2px(activity, 90));
        nullItem.setIcon(R.mipmap.swipe_no_delete);
        menu.addMenuItem(nullItem);
    }
}
