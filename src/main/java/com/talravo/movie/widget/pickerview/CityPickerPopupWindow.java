package com.talravo.movie.widget.pickerview;

import android.content.Context;

/**
 * CityPickerView with the member names the user settings screen calls.
 */
public class CityPickerPopupWindow extends CityPickerView {

	public CityPickerPopupWindow(Context context) {
		super(context);
	}

	public void setSelectOptions(int index1, int index2, int index3) {
		setSelectedIndex(index1, index2, index3);
	}

	public void setOnOptionsSelectListener(final OptionsPickerView.OnOptionsSelectListener listener) {
		setOnSelectListener(new PickerOptions.OnSelectListener() {
			@Override
			public void onSelect(int options1, int options2, int options3) {
				listener.onCityPicked(options1, options2, options3);
			}
		});
	}
}
