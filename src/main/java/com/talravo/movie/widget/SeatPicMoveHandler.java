/*
 * Takes a vertical position in the message object and, when it falls below a line set above the
 * price list panel, shifts the seat map's drawing rectangle up; it then relayouts and redraws the
 * seat map at its current scale.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.talravo.movie.utils.ViewUtils;

class SeatPicMoveHandler extends Handler {
    final SeatMapView owner;

    SeatPicMoveHandler(SeatMapView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message object must be a Float; a null or other type fails on this cast.
        float sumY = (Float) msg.obj;
        float mrecordHeight = owner.priceListContainer.getMeasuredHeight();
        WindowManager wm = (WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // With screen 1920, panel 300 and 45 dp as 135 px, the threshold is 1485. If 75 dp is 225
        // px and sumY is 1600, rect.top changes by 1920 - 300 - 225 - 1600 = -205.
        if (sumY > (screenHeight - mrecordHeight - ViewUtils.dp2px(owner.context, 45))) { // 被遮挡了
            owner.rect.top = screenHeight - mrecordHeight - ViewUtils.dp2px(owner.context, 75) - sumY + owner.rect.top;
        }
        // Relayout and redraw run whether or not rect.top was changed.
        owner.updateLayout(owner.scale);
        owner.invalidate();
    }
}
