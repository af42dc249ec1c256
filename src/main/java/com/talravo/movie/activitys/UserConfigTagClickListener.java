/*
 * Toggles a hobby tag view between selected and unselected, restyling it and keeping
 * activity.hobbyCount as the number of selected tags, with at most four allowed.
 */
package com.talravo.movie.activitys;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.utils.ToastUtils;

class UserConfigTagClickListener implements View.OnClickListener {

    final UserConfigActivity activity;

    UserConfigTagClickListener(UserConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each tag view must be a TextView carrying a Boolean tag for its selected state; a null
        // tag fails when unboxed.
        boolean isChecked = (Boolean) view.getTag();
        if (isChecked) {
            view.setBackgroundResource(R.drawable.tag_bg_normal);
            ((TextView) view).setTextColor(Color.parseColor("#333333"));
            view.setTag(Boolean.valueOf(false));
            activity.hobbyCount--;
            // The count is clamped at zero so repeated deselects cannot make it negative.
            if (activity.hobbyCount < 0) {
                activity.hobbyCount = 0;
            }
        } else if (activity.hobbyCount >= 4) {
            ToastUtils.showToast("\u6700\u591a\u9009\u62e9\u56db\u4e2a\u6807\u7b7e");
        } else {
            view.setBackgroundResource(R.drawable.tag_bg_clicked);
            ((TextView) view).setTextColor(0xffffffff);
            view.setTag(Boolean.valueOf(true));
            activity.hobbyCount++;
        }
    }

}
