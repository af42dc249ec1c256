/*
 * Adjusts MainFragment's header layout once, just before a draw, when the host is MovieActivity. A
 * non-zero top padding from the activity pushes the title bar down by that amount and grows the
 * title content and background heights by it. Zero padding instead sets the pull-to-refresh
 * layout's top margin to 0. It then sets the title text's side margins from the menu and back
 * widths and unregisters itself.
 */
package com.talravo.movie.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talravo.movie.activitys.MovieActivity;

class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final MainFragment fragment;

    LayoutPreDrawListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {

        int statusBarHeight = 0;
        if (fragment.getActivity() instanceof MovieActivity) {
            statusBarHeight = ((MovieActivity) fragment.getActivity()).getTopPadding();
            if (statusBarHeight != 0) {
                RelativeLayout.LayoutParams titlePaddingLayoutParams = (RelativeLayout.LayoutParams)fragment.titleAllLayout
                        .getLayoutParams();
                // 增加边距，将布局窝到status之下
                titlePaddingLayoutParams.setMargins(0, statusBarHeight, 0, 0);
                fragment.titleAllLayout.setLayoutParams(titlePaddingLayoutParams);

                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) fragment.titleContentAllLayout
                        .getLayoutParams();
                // Heights are read from the current layout, so this must run only once; a second
                // pass would add the padding again.
                rlParams.height = fragment.titleContentAllLayout.getHeight() + statusBarHeight;
                fragment.titleContentAllLayout.setLayoutParams(rlParams);

                ViewGroup.LayoutParams lParams = fragment.titleBgLayout.getLayoutParams();
                lParams.height = statusBarHeight + fragment.titleBgLayout.getHeight();
                fragment.titleBgLayout.setLayoutParams(lParams);
            } else {
                RelativeLayout.LayoutParams titlePaddingLayoutParams = (RelativeLayout.LayoutParams)fragment.pullRefreshLayout
                        .getLayoutParams();
                titlePaddingLayoutParams.setMargins(0, statusBarHeight, 0, 0);
                fragment.pullRefreshLayout.setLayoutParams(titlePaddingLayoutParams);
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)fragment.pageIndicator
                .getLayoutParams();
        // Reassigning the unchanged params still requests a new layout.
        fragment.pageIndicator.setLayoutParams(layoutParams);

        // 计算标题左右的偏移
        RelativeLayout.LayoutParams textContParams = (RelativeLayout.LayoutParams)fragment.titleMovieName
                .getLayoutParams();
        // Example: a 120 px menu and an 80 px back button give margins of 220 px on the left and
        // 80 px on the right.
        textContParams.setMargins(100 + fragment.menuLayout.getWidth(), 0, fragment.backLayout.getWidth(), 0);
        fragment.titleMovieName.setLayoutParams(textContParams);

        fragment.coverFlowAllLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets this frame draw.
        return true;
    }
}
