/*
 * Fades the detail screen's title bar as the content scrolls. Each message whose what equals the
 * activity's parallaxMsgWhat carries the scroll offset in arg1. That offset becomes a fraction of
 * the title height, which drives the alpha of the title and top shadow, the side buttons'
 * backgrounds, and which title parts are visible. scrollOffset keeps the previous fraction, so
 * each alpha change starts from it.
 */
package com.talravo.movie.activitys;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talravo.movie.R;

class DetailScrollHandler extends Handler
{
    final MovieDetailActivity activity;

    DetailScrollHandler(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(msg.what == activity.parallaxMsgWhat)
        {
            activity.lastOffset = msg.arg1;
            activity.titleContentRl.setVisibility(View.VISIBLE);
            activity.titleBgRl.setVisibility(View.VISIBLE);
            float titleHeight = (float)activity.titleContentRl.getHeight();
            Log.d("Recom", "deviation:" + activity.lastOffset + "height:" + titleHeight + "firstVisiblePosition:" + activity.labelMode);
            // lastOffset is reused to hold the fraction from here on, e.g. 60 pixels over a
            // 120-pixel title gives 0.5.
            activity.lastOffset = activity.lastOffset / titleHeight;
            // At half the title height or more, the side buttons lose their backdrop; below half
            // they get it back.
            if((double)activity.lastOffset >= 0.5D)
            {
                activity.menuRl.setBackgroundResource(R.color.transparent);
                activity.backRl.setBackgroundResource(R.color.transparent);
            }

            if(activity.lastOffset < 0.5F)
            {
                activity.menuRl.setBackgroundResource(R.mipmap.movie_detail_background);
                activity.backRl.setBackgroundResource(R.mipmap.movie_detail_background);
            }

            // In labelMode 0 the title fades in and the shadow fades out with the fraction; in any
            // other mode the shadow goes to 0 and the title to full opacity.
            if(activity.labelMode == 0)
            {
                ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(activity.titleContentRl, "alpha", new float[]{activity.scrollOffset, activity.lastOffset});
                // A zero duration makes the animator jump straight to its end value.
                titleAnimator.setDuration(0L);
                titleAnimator.start();
                ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(activity.topShadowImage, "alpha", new float[]{activity.scrollOffset, 1.0F - activity.lastOffset});
                shadowAnimator.setDuration(0L);
                shadowAnimator.start();
            }else
            {
                ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(activity.topShadowImage, "alpha", new float[]{activity.scrollOffset, 0.0F});
                shadowAnimator.setDuration(0L);
                shadowAnimator.start();
                ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(activity.titleContentRl, "alpha", new float[]{activity.scrollOffset, 1.0F});
                titleAnimator.setDuration(0L);
                titleAnimator.start();
            }

            activity.scrollOffset = activity.lastOffset;
            // From a fraction of 1 the whole title bar shows and the shadow hides; below 1 in
            // labelMode 0 the middle title and background hide again.
            if(activity.lastOffset >= 1.0F)
            {
                activity.topShadowImage.setVisibility(View.INVISIBLE);
                activity.titleContentRl.setVisibility(View.VISIBLE);
                activity.middleTitle.setVisibility(View.VISIBLE);
                activity.titleBgRl.setVisibility(View.VISIBLE);
            }else if(activity.labelMode == 0)
            {
                activity.middleTitle.setVisibility(View.INVISIBLE);
                activity.topShadowImage.setVisibility(View.VISIBLE);
                activity.titleBgRl.setVisibility(View.GONE);
            }
        }

        super.handleMessage(msg);
    }
}
