/*
 * Turns a scroll offset posted to the fragment's handler into title-bar styling. It divides
 * message.arg1 by the title height to get a ratio. The ratio chooses the button backgrounds, the
 * alpha of the title and shadow, and which title views are visible. The ratio is stored back into
 * the fragment so the next message fades from it.
 */
package com.talravo.movie.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talravo.movie.R;

class CinemaAlphaHandler extends Handler {
    private final CinemaTicketFragment fragment;

    CinemaAlphaHandler(CinemaTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages with any other what skip all styling and only reach the base Handler.
        if(message.what==fragment.scrollMessageWhat){

            fragment.lastScrollY = message.arg1;
            fragment.titleContentRl.setVisibility(View.VISIBLE);
            float length = fragment.titleContentRl.getHeight();
            // The ratio is float division, so a zero title height gives Infinity, or NaN when arg1
            // is also 0, rather than an exception. For example, arg1 150 over height 300 gives
            // 0.5.
            fragment.lastScrollY = fragment.lastScrollY/length;
            // At a ratio of 0.5 or more the menu and back buttons lose their image background;
            // below 0.5 they get it back. A NaN ratio fails both tests and leaves them unchanged.
            if(fragment.lastScrollY>=0.5){
                fragment.menuRl.setBackgroundResource(R.color.transparent);
                fragment.backRl.setBackgroundResource(R.color.transparent);
            }
            if(fragment.lastScrollY<0.5){
                fragment.menuRl.setBackgroundResource(R.mipmap.movie_detail_background);
                fragment.backRl.setBackgroundResource(R.mipmap.movie_detail_background);
            }
            // With scrollMode 0 the title fades in as the shadow fades out, so a ratio of 0.3
            // gives title alpha 0.3 and shadow alpha 0.7. A zero-duration animator applies the end
            // value at once, starting from the previous ratio.
            if(fragment.scrollMode==0){

                ValueAnimator ta = ObjectAnimator.ofFloat(fragment.titleContentRl, "alpha", fragment.unusedOffset, fragment.lastScrollY);
                ta.setDuration(0).start();
                ValueAnimator tba = ObjectAnimator.ofFloat(fragment.topShadowImage, "alpha", fragment.unusedOffset, 1.0F-fragment.lastScrollY);
                tba.setDuration(0).start();
            }else{

                ValueAnimator ta = ObjectAnimator.ofFloat(fragment.titleContentRl, "alpha", fragment.unusedOffset, 1.0F);
                ta.setDuration(0).start();
                ValueAnimator tba = ObjectAnimator.ofFloat(fragment.topShadowImage, "alpha", fragment.unusedOffset, 0.0F);
                tba.setDuration(0).start();
            }
            // This stores the ratio as the start value for the next message's animators.
            fragment.unusedOffset = fragment.lastScrollY;
            // A ratio of 1 or more means the scroll has passed the full title height. The shadow
            // is then hidden and the middle title is shown whatever the mode.
            if(fragment.lastScrollY >= 1){

                fragment.topShadowImage.setVisibility(View.INVISIBLE);
                fragment.titleContentRl.setVisibility(View.VISIBLE);
                fragment.middleTitle.setVisibility(View.VISIBLE);
            }else{
                if(fragment.scrollMode==0){

                    fragment.topShadowImage.setVisibility(View.VISIBLE);
                    fragment.middleTitle.setVisibility(View.INVISIBLE);
                }
            }
        }

        super.handleMessage(message);
    }
}
