/*
 * Builds the swipe menu for each ticket row as one 90 dp item whose icon depends on the row's view
 * type. MyTicketFragment2 installs this creator each time a non-empty page of tickets arrives.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuCreator;
import com.talravo.movie.swipe.SwipeMenuItem;
import com.talravo.movie.utils.ViewUtils;

// step 1. create a MenuCreator
class TicketSwipeMenuCreator implements SwipeMenuCreator {

    final MyTicketFragment2 owner;

    TicketSwipeMenuCreator(MyTicketFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void create(SwipeMenu menu) {
        // View type 0 gets the deletable icon and type 1 the non-deletable one. Any other type
        // gets no menu item at all.
        switch (menu.getViewType()) {
            case 0:
                createDeleteMenu(menu);
                break;

            case 1:
                createNoDeleteMenu(menu);
                break;
        }
    }

    private void createDeleteMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                MyApplication.getContext());
        // 90 dp is converted to pixels for the screen density of the application context.
        deleteItem.setWidth(ViewUtils.dp2px(MyApplication.getContext(), 90.0F));
        deleteItem.setIcon(R.mipmap.swipe_can_delete);
        menu.addMenuItem(deleteItem);
    }

    private void createNoDeleteMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                MyApplication.getContext());
        deleteItem.setWidth(ViewUtils.dp2px(MyApplication.getContext(), 90.0F));
        deleteItem.setIcon(R.mipmap.swipe_no_delete);
        menu.addMenuItem(deleteItem);
    }
}
