/*
 * Formats the date chosen in the date picker with UserConfigActivity.formatDate and shows the text
 * in birthdayText.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.widget.pickerview.DatePickerView;

import java.util.Date;

class UserConfigDateListener implements DatePickerView.OnDateSelectListener {

    final UserConfigActivity activity;
    UserConfigDateListener(UserConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        String text = UserConfigActivity.formatDate(date);
        activity.birthdayText.setText(text);
    }

}
