package com.talravo.movie.widget.pickerview;

public class OptionsPickerView {

	/** Indexes of the chosen items of the three wheels. */
	public interface OnOptionsSelectListener {
		void onCityPicked(int index1, int index2, int index3);
	}
}
