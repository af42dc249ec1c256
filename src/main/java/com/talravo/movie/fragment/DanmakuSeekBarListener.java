/*
 * Applies the danmaku speed slider. While the user drags, dismissOnTimeout is held false. On
 * release, the progress is stored, converted to a base speed, stored as well and applied to the
 * danmaku view.
 */
package com.talravo.movie.fragment;

import android.widget.SeekBar;

import com.talravo.movie.utils.PreferenceUtils;

class DanmakuSeekBarListener implements SeekBar.OnSeekBarChangeListener{

    final MainFragment fragment;

    DanmakuSeekBarListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Cleared while dragging, and set again when the drag ends or by a later non-user change.
        if (!fromUser) {
            fragment.dismissOnTimeout = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.dismissOnTimeout = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.dismissOnTimeout = true;
        // Progress maps linearly onto speed: 0 gives 1.0, 50 gives 50/100*4+1 = 3.0, and 100 gives
        // 5.0.
        float speed = seekBar.getProgress() / 100f * 4f + 1;
        PreferenceUtils.setInt("danmakuPrecent", seekBar.getProgress());
        PreferenceUtils.setFloat("danmakuSpeed", speed);
        fragment.danmakuView.setDanmakuBaseSpeed(speed);
    }
}
