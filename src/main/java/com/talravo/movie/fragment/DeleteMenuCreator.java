/*
 * Builds the swipe menu for each ticket row. The row's view type picks one 90 dp wide icon item: a
 * deletable icon for type 0 or a not-deletable icon for type 1. Any other type gets an empty menu.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuCreator;
import com.talravo.movie.swipe.SwipeMenuItem;
import com.talravo.movie.utils.ViewUtils;

class DeleteMenuCreator implements SwipeMenuCreator {
    final MyTicketFragment fragment;

    DeleteMenuCreator(MyTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Types 0 and 1 each add exactly one item, so menu index 0 in SwipeItemClickListener
        // refers to that single item.
        switch (menu.getViewType()) {
        case 0:
            addDeleteItem(menu);
            break;
        case 1:
            addNoDeleteItem(menu);
            break;
        default:
            break;
        }
    }

    private void addDeleteItem(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(MyApplication.getContext());
        item1.setWidth(ViewUtils.dp2px(MyApplication.getContext(), 90.0F));
        item1.setIcon(R.mipmap.swipe_can_delete);
        menu.addMenuItem(item1);
    }

    private void addNoDeleteItem(SwipeMenu menu) {
        SwipeMenuItem item2 = new SwipeMenuItem(MyApplication.getContext());
        item2.setWidth(ViewUtils.dp2px(MyApplication.getContext(), 90.0F));
        item2.setIcon(R.mipmap.swipe_no_delete);
        menu.addMenuItem(item2);
    }
}
