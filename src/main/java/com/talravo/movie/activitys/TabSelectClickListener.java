/*
 * Click handler for the logistics tabs that selects the tapped view, records its index and
 * recalculates the total price.
 */
package com.talravo.movie.activitys;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {

    final PerformConfirmOrderActivity activity;

    TabSelectClickListener(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer, because a missing tag throws when it is unboxed.
        int index = (int) view.getTag();

        // Only the matching view is selected, and requestTotalPrice runs once for it. A tag
        // outside the range deselects every view and requests nothing.
        for (int i = 0; i < activity.logisticsViews.size(); i++)
            if (index == i) {
                activity.logisticsViews.get(i).setSelected(true);
                activity.selectedLogisticsIndex = i;
                activity.requestTotalPrice();
            } else activity.logisticsViews.get(i).setSelected(false);

    }
}
