/*
 * Handles taps on swipe-menu items in the ticket list. Item 0 starts deleting that row's ticket
 * when the ticket's status allows it.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuListView;
import com.talravo.movie.utils.ToastUtils;

class TicketMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MyTicketFragment2 owner;

    TicketMenuItemClickListener(MyTicketFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only index 0 does anything, since TicketSwipeMenuCreator adds one item per row.
        switch (index) {
            case 0:
                // 删除票
                if ((owner.tickets.get(position)).status.equals("3") || (owner.tickets.get(position)).status.equals("-1")
                        || "6".equals(owner.tickets.get(position).status)) {
                    ToastUtils.showToast("");
                    // The position is stored on the adapter and isDeletingItem is set before the
                    // 189 request. That way the reply handled in MyTicketFragment2 removes this
                    // exact row.
                    owner.adapter.selectedPosition = position;
                    owner.isDeletingItem = true;
                    RequestHelper.request(MyApplication.getContext(), 189, owner.handler, owner.adapter.buildRequestParams(position));
                    return;
                } else {
                    ToastUtils.showToast("");
                }
                break;
        }
    }
}
