/*
 * Handles swipe-menu taps in MyCollectionActivity. Index 0 removes that row's cinema from the
 * local list and sends request 128. Every other index is ignored.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.swipe.SwipeMenu;
import com.talravo.movie.swipe.SwipeMenuListView;

class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MyCollectionActivity activity;

    SwipeMenuItemClickListener(final MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // 删除功能
                activity.selectedCinemaId = activity.cinemas.get(position).cinemaId;
                // selectedCinemaId is read before the removal, because after remove(position) that
                // index points to the next cinema.
                activity.cinemas.remove(position);
                // Request 128 goes to the activity's handler with params from
                // buildRequestParams(2, 0). The local list is changed before any response arrives.
                RequestHelper.request(activity, 128, activity.handler, new Object[]{activity.buildRequestParams(2, 0)});
                break;
            default:
                break;
        }
    }
}
