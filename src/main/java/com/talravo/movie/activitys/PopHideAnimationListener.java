/*
 * Hide-animation listener for the order popup. When the animation ends, it hides the container,
 * shows a toast pointing to My → My Orders, and finishes the activity.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.animation.Animation;

import com.talravo.movie.utils.ToastUtils;

class PopHideAnimationListener implements Animation.AnimationListener {

    final OrderPopWindowActivity activity;

    PopHideAnimationListener(OrderPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The container is made invisible before the toast and finish(), so it does not reappear
        // at full view afterwards.
        activity.containerLayout.setVisibility(View.INVISIBLE);

        ToastUtils.showToast("可在\"我的\" —> \"我的订单\"查看详情");
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
