/*
 * Click handler that picks the zhifubaoPayContent option: it clears weixinSelected and sets the
 * two pay views' selected states so only zhifubaoPayContent is marked selected.
 */
package com.talravo.movie.activitys;

import android.view.View;

class TicketTabSelectListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;

    TicketTabSelectListener(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.weixinSelected = false;
        activity.zhifubaoPayContent.setSelected(true);
        activity.weixinPayContent.setSelected(false);
    }
}
