/*
 * When the dialog it is attached to closes, restarts MainFragment's danmaku view and stores "0" in
 * "DanmakuToggle2". DanmakuListBuilder needs that value before it fills the view. It also switches
 * the floating button's icon to the open state.
 */
package com.talravo.movie.fragment;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.utils.PreferenceUtils;

class DanmakuDismissListener implements DialogInterface.OnDismissListener{

    final MainFragment fragment;

    DanmakuDismissListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing is stored or changed while the danmaku view is missing.
        if (fragment.danmakuView != null) {
            fragment.danmakuView.start();
            PreferenceUtils.setString("DanmakuToggle2", "0");
            if(fragment.suspendButtonLayout != null) {
                ImageView imageView = fragment.suspendButtonLayout.getCloseDanmakuView();
                if(imageView != null){
                    imageView.setImageResource(R.mipmap.floating_open_danmaku_icon);
                }
            }
        }
    }
}
