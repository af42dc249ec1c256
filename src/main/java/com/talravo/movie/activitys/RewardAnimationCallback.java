/*
 * Red-package dialog callbacks for the new-order screen. Opening spins the tapped view without end
 * and sends request 198 with the activity's handler. A detail tap opens MyRewardActivity unless
 * ClickThrottle reports the tap as rapid.
 */
package com.talravo.movie.activitys;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.DialogManager;

class RewardAnimationCallback implements DialogManager.RedPackageListener {

    final NewOrderActivity activity;

    RewardAnimationCallback(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenClick(View view) {
        activity.shareAnchorView = view;
        // The view turns 1080 degrees, three full turns around Y, every 1500 ms. It keeps spinning
        // until RedPacketHandler cancels it on status "0".
        activity.rotateAnimator = ObjectAnimator.ofFloat(activity.shareAnchorView, "rotationY", 0, 1080);
        activity.rotateAnimator.setDuration(1500);
        activity.rotateAnimator.setRepeatMode(-1);
        activity.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.rotateAnimator.start();

        // The request is sent while the animation runs, so the spin marks the wait.
        RequestHelper.request(activity, 198, activity.handler, activity.buildRequestParams(4));
    }

    @Override
    public void onDetailClick() {
        if (!ClickThrottle.isRapidClick()) {
            activity.startActivity(new Intent(activity, MyRewardActivity.class).putExtra("from", "about"));
        }
    }
}
