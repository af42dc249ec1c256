/*
 * Share-option listener that fills the order share text box with the text of the selected share
 * model.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.adapter.ShareAdapter;

class ShareItemSelectListener implements ShareAdapter.SelectionListener {

    final OrderActivity activity;

    ShareItemSelectListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int i) {
        // i must be a valid index into shareModels, or get throws.
        activity.shareOrderEdit.setText(activity.ticketDetail.giftBag.shareModels.get(i).text);
    }
}
