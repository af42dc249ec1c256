/*
 * Pre-draw listener that, on KitKat and later, pushes the login title area down by the status bar
 * height using a top margin and then unregisters itself. Below KitKat it stays registered and only
 * lets each draw proceed.
 */
package com.talravo.movie.activitys;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class LoginLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final LoginActivity activity;

    LoginLayoutPreDrawListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = activity.getStatusBarHeight();
            // The cast succeeds only while loginTitleContent sits inside a LinearLayout, since
            // layout params take the parent's type.
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) activity.loginTitleContent.getLayoutParams();
            params2.setMargins(0, statusHeight, 0, 0);
            activity.loginTitleContent.setLayoutParams(params2);
            activity.loginTitleContent.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }
}
