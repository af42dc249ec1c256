/*
 * Reacts to page changes in HitAndComingFragment's ViewPager. It swaps the tab control's
 * background and pushes the current danmaku setting into the newly shown page's adapter. When any
 * page other than 0 is selected, it also pauses the hit page's video player.
 */
package com.talravo.movie.fragment;

import android.support.v4.view.ViewPager;

import com.talravo.movie.R;
import com.talravo.movie.widget.VideoPlayerView;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HitAndComingFragment fragment;
    PageChangeListener(HitAndComingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // currentTab starts at 0, so selecting page 0 shows the hot background and any other page
        // shows the coming one.
        if (index == fragment.currentTab) {
            fragment.controlBg.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.mipmap.hot_and_coming_frag_hot));
        } else {
            fragment.controlBg.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.mipmap.hot_and_coming_frag_coming));
        }
        // Each adapter is null-checked first, since a page may be selected before its adapter
        // exists.
        if (index == 0) {
            FilmFragment filmPage = (FilmFragment) fragment.pagerAdapter.getItem(0);
            if (filmPage.adapter != null) {
                filmPage.adapter.refreshDanmakuSetting();
            }
        } else {
            ComingFragment comingPage = (ComingFragment)fragment.pagerAdapter.getItem(1);
            if (comingPage.adapter != null) {
                comingPage.adapter.reloadDanmakuToggle();
            }

            // 离开热映页时暂停其视频
            FilmFragment filmFragment = (FilmFragment) fragment.pagerAdapter.getItem(0);
            if (filmFragment.adapter != null) {
                VideoPlayerView videoPlayer = filmFragment.adapter.getDanmakuOverlay();
                if (videoPlayer != null) {
                    videoPlayer.onPause();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
