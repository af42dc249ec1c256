/*
 * Fades MainFragment's title bar in and out as the page scrolls, and shows or hides its parts,
 * driven by scroll messages whose arg1 carries the scroll offset. The offset becomes a ratio
 * against the banner height, and that ratio sets the title's alpha. alphaFloat keeps the last
 * ratio so the next message starts from it. At a ratio of 0.2 or more the whole bar is shown;
 * below that it is hidden only while scrollDirection is 0.
 */
package com.talravo.movie.fragment;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class AlphaFadeHandler extends Handler{

    final MainFragment fragment;

    AlphaFadeHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == fragment.scrollMessageWhat) {
            fragment.lastScrollY = msg.arg1;
            fragment.lastScrollY -= fragment.bannerCoverFlow.getHeight();
            fragment.titleContentLayout.setVisibility(View.VISIBLE);
            fragment.titleBgLayout.setVisibility(View.VISIBLE);
            // The ratio counts banner heights past the first one, so an offset up to one banner
            // height gives zero or less.
            fragment.lastScrollY = fragment.lastScrollY / fragment.bannerCoverFlow.getHeight();
            if (fragment.scrollDirection == 0) {
                // A duration of 0 makes the animator jump straight to the target value, so this
                // acts as an immediate alpha set starting from alphaFloat.
                ObjectAnimator.ofFloat(fragment.titleContentLayout, "alpha", fragment.alphaFloat, fragment.lastScrollY).setDuration(
                        0).start();
            } else {
                ObjectAnimator.ofFloat(fragment.titleContentLayout, "alpha", fragment.alphaFloat, 1f)
                        .setDuration(0).start();
            }
            fragment.alphaFloat = fragment.lastScrollY;
            if (fragment.lastScrollY >= 0.2) {
                fragment.titleContentLayout.setVisibility(View.VISIBLE);
                fragment.titleMovieName.setVisibility(View.VISIBLE);
                fragment.menuLayout.setVisibility(View.VISIBLE);
                fragment.backLayout.setVisibility(View.VISIBLE);
                fragment.titleBgLayout.setVisibility(View.VISIBLE);
            } else {
                if (fragment.scrollDirection == 0) {
                    fragment.titleMovieName.setVisibility(View.GONE);
                    fragment.menuLayout.setVisibility(View.GONE);
                    fragment.backLayout.setVisibility(View.GONE);
                    fragment.titleBgLayout.setVisibility(View.GONE);
                }
            }
        }
        super.handleMessage(msg);
    }
}
