/*
 * Closes the activity's stagePopup and ends the MoviePicShow page in both MobclickAgent and
 * TCAgent, so time spent viewing the pictures is recorded.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

class PicShowCloseListener implements View.OnClickListener
{
    final MovieDetailActivity activity;
    PicShowCloseListener(MovieDetailActivity activity)
    {
       this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.stagePopup.dismiss();
        MobclickAgent.onPageEnd("MoviePicShow");
        TCAgent.onPageEnd(activity, "MoviePicShow");
    }
}
