/*
 * Updates the detail screen's stage gallery from messages. Message 0 moves the pager to arg1 and
 * sets the "n/total" indicator, 101 reports a finished download with the save folder, and 998
 * shows a failure toast.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.utils.ToastUtils;

class DetailGalleryHandler extends Handler
{
    final MovieDetailActivity activity;

    DetailGalleryHandler(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if(msg.what == 0)
        {
            int position = msg.arg1;
            // arg1 is zero-based, so position 2 of 5 shows "3/5".
            activity.stageIndicator.setText(position + 1 + "/" + activity.stageCount);
            activity.imageViewPager.setCurrentItem(position);
        }

        if(msg.what == 101)
        {
            ToastUtils.showToast("图片已经下载到" + activity.downloadPicDir);
        }

        if(msg.what == 998)
        {
            ToastUtils.showToast("");
        }

    }
}
