/*
 * Stores the checked state of a check box in AppGuidActivity as a boolean preference. The
 * activity's channelType picks one of five preference keys. Each toggle writes the new state under
 * the key for channel values 1 to 5. Any other channelType writes nothing.
 */
package com.talravo.movie.activitys;

import android.widget.CompoundButton;

import com.talravo.movie.utils.PreferenceUtils;

class AppGuidCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppGuidActivity activity;

    AppGuidCheckedListener(final AppGuidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches test the same five channel values. The checked branch stores true and the
        // other stores false, so for channels 1 to 5 the stored flag matches the box after every
        // toggle. Example: channelType 3 with the box unchecked writes false under the third key.
        if (isChecked) {
            if (activity.channelType == 1) {
                PreferenceUtils.setBoolean("app_guid_checked_for_dianping", true);
            }
            if (activity.channelType == 2) {
                PreferenceUtils.setBoolean("app_guid_checked_for_meituan", true);
            }
            if (activity.channelType == 3) {
                PreferenceUtils.setBoolean("app_guid_checked_for_wx", true);
            }
            if (activity.channelType == 4) {
                PreferenceUtils.setBoolean("app_guid_checked_for_qq", true);
            }
            if (activity.channelType == 5) {
                PreferenceUtils.setBoolean("app_guid_checked_for_maoyan", true);
            }
        } else {
            if (activity.channelType == 1) {
                PreferenceUtils.setBoolean("app_guid_checked_for_dianping", false);
            }
            if (activity.channelType == 2) {
                PreferenceUtils.setBoolean("app_guid_checked_for_meituan", false);
            }
            if (activity.channelType == 3) {
                PreferenceUtils.setBoolean("app_guid_checked_for_wx", false);
            }
            if (activity.channelType == 4) {
                PreferenceUtils.setBoolean("app_guid_checked_for_qq", false);
            }
            if (activity.channelType == 5) {
                PreferenceUtils.setBoolean("app_guid_checked_for_maoyan", false);
            }
        }
    }
}
