/*
 * Handles taps on a ticket row's swipe menu. Only menu index 0 is acted on, and only tickets with
 * status "3" or "-1" go on to send request 20 through RequestHelper to fragment.handler. Other
 * statuses only show a toast.
 */
package com.talravo.movie.fragment;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuListView;
import com.talravo.movie.utils.ToastUtils;

class SwipeItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyTicketFragment fragment;

    SwipeItemClickListener(MyTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
        case 0:
            if(fragment.tickets.get(position).status.equals("3") || fragment.tickets.get(position).status.equals("-1")) {
                ToastUtils.showToast("");
                // The row position and swipeDeleteMode are stored on the fragment before the
                // request is sent.
                fragment.adapter.selectedPosition = position;
                fragment.swipeDeleteMode = true;
                RequestHelper.request(MyApplication.getContext(), 20, fragment.handler, fragment.adapter.buildOrderParams(position));
            } else {
                ToastUtils.showToast("");
            }
            break;
        default:
            break;
        }
    }
}
