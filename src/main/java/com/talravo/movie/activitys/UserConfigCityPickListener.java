/*
 * When the user picks from the options picker, joins the province at index1 with that province's
 * city at index2 and shows the result in locationText; index3 is not used.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.widget.pickerview.OptionsPickerView;

class UserConfigCityPickListener implements OptionsPickerView.OnOptionsSelectListener {

    final UserConfigActivity activity;

    UserConfigCityPickListener(UserConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityPicked(int index1, int index2, int index3) {
        String baseCity = activity.cityList.provinceList.get(index1);
        // allCityList is indexed by province first, so index2 must be a valid position within that
        // province's list.
        String subCity = activity.cityList.allCityList.get(index1).get(index2);
        String fullLocation = baseCity + subCity;
        activity.locationText.setText(fullLocation);
    }

}
