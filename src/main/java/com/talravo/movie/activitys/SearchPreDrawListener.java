/*
 * On the first pre-draw pass, records the search box's measured width. It hands that width to
 * searchHandler as message 1 and marks the activity enabled.
 */
package com.talravo.movie.activitys;

import android.os.Message;
import android.view.ViewTreeObserver;

class SearchPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {

    final SearchActivity activity;

    SearchPreDrawListener(
            final SearchActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean onPreDraw() {
        activity.searchEdit.getMeasuredHeight();

        final int w = activity.searchEdit.getMeasuredWidth();
        // pageIndex counts every pre-draw call, and only the first, at 0, records the width. The
        // listener stays registered, so later passes just increment the counter.
        if (activity.pageIndex == 0) {
           activity. sourceType = w;// 记录'searchEdit'初始宽度值
            final Message msg = activity.searchHandler.obtainMessage();
            msg.what = 1;
            // obj carries the width boxed as an Integer.
            msg.obj = activity.sourceType;
            activity.enabled = true;
            activity.searchHandler.sendMessage(msg);
        }
        activity.pageIndex++;
        return true;
    }
}
