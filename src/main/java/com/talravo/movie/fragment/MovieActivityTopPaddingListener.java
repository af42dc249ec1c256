/*
 * Once, before a draw, extends AboutFragment's header under the status bar when the host is
 * MovieActivity with a non-zero top padding. The title area and the top bar grow by the padding,
 * and the user detail block shifts down by it. The listener then unregisters itself, so the
 * heights read from the laid-out views are padded only once.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.activitys.MovieActivity;

class MovieActivityTopPaddingListener implements ViewTreeObserver.OnPreDrawListener{

    final AboutFragment fragment;

    MovieActivityTopPaddingListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // 获取状态栏高度
        int statusBarHeight = 0;
        if (fragment.getActivity() instanceof MovieActivity) {
            statusBarHeight = ((MovieActivity) fragment.getActivity()).getTopPadding();
            if (statusBarHeight != 0) {
                RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) fragment.titleContentLayout
                        .getLayoutParams();
                // Example: a 60 px status bar and a 150 px title give 210 px.
                titleLayoutParams.height = fragment.titleContentLayout.getHeight() + statusBarHeight;
                fragment.titleContentLayout.setLayoutParams(titleLayoutParams);

                RelativeLayout.LayoutParams titlePaddingLayoutParams = (RelativeLayout.LayoutParams) fragment.userDetailLayout
                        .getLayoutParams();
                // 增加边距，将布局窝到status之下
                titlePaddingLayoutParams.setMargins(0, titlePaddingLayoutParams.topMargin + statusBarHeight, 0, 0);
                fragment.userDetailLayout.setLayoutParams(titlePaddingLayoutParams);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.topLayout
                        .getLayoutParams();
                layoutParams.height = statusBarHeight + fragment.topLayout.getHeight();
                fragment.topLayout.setLayoutParams(layoutParams);
            }
        }
        // 删除监听器
        fragment.titleContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw, so the next pass uses the new sizes.
        return false;
    }
}
