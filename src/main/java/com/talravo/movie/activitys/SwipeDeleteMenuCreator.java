/*
 * Builds swipe menus for MyCollectionActivity's list. Rows of view type 0 get a single delete item
 * with a fixed icon and a width of 90 passed through ViewUtils.dp2px. Rows of any other view type
 * get an empty menu.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.R;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuCreator;
import com.talravo.movie.swipe.SwipeMenuItem;
import com.talravo.movie.utils.ViewUtils;

class SwipeDeleteMenuCreator implements SwipeMenuCreator {
    final MyCollectionActivity activity;

    SwipeDeleteMenuCreator(final MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Only view type 0 adds an item. That item therefore sits at index 0, which
        // SwipeMenuItemClickListener treats as delete.
        switch (menu.getViewType()) {
            case 0:
                buildDeleteMenu(menu);
                break;
            default:
                break;
        }
    }

    /**
     * create delete menu
     *
     * @param menu SwipeMenu
     */
    private void buildDeleteMenu(final SwipeMenu menu) {
        // The item is built with the application context rather than the activity.
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setWidth(ViewUtils.dp2px(activity, 90.0F));
        deleteItem.setIcon(R.mipmap.swipe_can_delete);
        menu.addMenuItem(deleteItem);
    }
}
