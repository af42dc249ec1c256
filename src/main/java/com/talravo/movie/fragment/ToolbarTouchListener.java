/*
 * Pauses the banner's auto-scroll while the user touches it. After the finger lifts or the gesture
 * is cancelled, it schedules message 1 on the banner handler four seconds later.
 */
package com.talravo.movie.fragment;

import android.view.MotionEvent;
import android.view.View;

// 触摸控件事件
class ToolbarTouchListener implements View.OnTouchListener{

    final MainFragment fragment;

    ToolbarTouchListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 移除定时任务，停止轮播
                if (fragment.bannerHandler != null) {
                    // Passing null removes every pending message and callback on the banner
                    // handler, not just message 1.
                    fragment.bannerHandler.removeCallbacksAndMessages(null);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 添加一个定时任务，四秒钟后进行下一轮播
                if (fragment.bannerHandler != null) {
                    // Clearing before posting keeps only one auto-scroll message pending.
                    fragment.bannerHandler.removeCallbacksAndMessages(null);
                    fragment.bannerHandler.sendEmptyMessageDelayed(1, 4000);
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                // 移除定时任务，停止轮播
                if (fragment.bannerHandler != null) {
                    fragment.bannerHandler.removeCallbacksAndMessages(null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移除定时任务，停止轮播
                if (fragment.bannerHandler != null) {
                    fragment.bannerHandler.removeCallbacksAndMessages(null);
                }
                break;
            default:
                // 否则不做处理，不消耗该事件
                break;
        }
        // Returning false leaves the event to the view's normal handling, so taps and scrolls
        // still work.
        return false;
    }
}
