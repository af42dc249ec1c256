/*
 * After every edit of ReportActivity's message, updates the counter against a 200-character limit.
 * It shows the characters remaining in the edit's own colors, or the overflow in red.
 */
package com.talravo.movie.activitys;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ReportTextWatcher
        implements TextWatcher {

    final ReportActivity activity;

    ReportTextWatcher(
            final ReportActivity activity_) {
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(
            final CharSequence newText,
            final int start,
            final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(
            final CharSequence newText,
            final int start,
            final int before,
            final int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Example: 180 characters shows "20" in normal colors, while 215 shows "15" in opaque red
        // (0xffff0000). Exactly 200 shows "0".
        if (activity.reportMsgEdit.length() > 200) {
            activity.numText.setTextColor(0xffff0000);
            activity.numText.setText("" +
                    (activity.reportMsgEdit.length() - 200) + "");
        } else {
            // Copying the edit's ColorStateList restores the normal look after an overflow has
            // turned the counter red.
            activity.numText.setTextColor(activity.reportMsgEdit.getTextColors());
            activity.numText.setText(
                    "" + (200 - activity.reportMsgEdit.length()) + "");
        }
    }
}
