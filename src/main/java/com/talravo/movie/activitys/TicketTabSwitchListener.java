/*
 * Click handler that picks the weixinPayContent option: it sets weixinSelected to true, marks
 * weixinPayContent selected and clears zhifubaoPayContent, keeping the flag and the views in step.
 */
package com.talravo.movie.activitys;

import android.view.View;

class TicketTabSwitchListener implements View.OnClickListener {
    final ThirdTicketOrderPreviewActivity activity;

    TicketTabSwitchListener(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.weixinSelected = true;
        activity.zhifubaoPayContent.setSelected(false);
        activity.weixinPayContent.setSelected(true);
    }
}
