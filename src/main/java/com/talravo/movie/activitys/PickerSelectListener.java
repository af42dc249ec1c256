/*
 * Picker callback that joins the chosen province, city and zone names and shows them in the
 * address field.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.widget.pickerview.PickerOptions;

class PickerSelectListener implements PickerOptions.OnSelectListener {

    final PerformConfirmOrderActivity activity;

    PickerSelectListener(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int options1, int options2, int options3) {
        // The city and zone lists are nested under the province index. For example, (2,0,1) joins
        // provinces[2], cities[2][0] and zones[2][0][1] with no separator.
        String tx = activity.provinces.get(options1) + activity.cities.get(options1).get(options2) + activity.zones.get(options1).get(options2).get(options3);
        activity.provinceCityView.setText(tx);
    }
}
