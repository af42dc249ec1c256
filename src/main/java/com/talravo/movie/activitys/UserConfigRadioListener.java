/*
 * Sets the activity's gender field whenever the radio group's selection changes, choosing a branch
 * by whether the checked id equals the male radio's id.
 */
package com.talravo.movie.activitys;

import android.widget.RadioGroup;

class UserConfigRadioListener implements RadioGroup.OnCheckedChangeListener {

    final UserConfigActivity activity;

    UserConfigRadioListener(UserConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.maleRadio.getId()) {
            activity.gender = "";
        } else {
            activity.gender = "";
        }
    }

}
