package com.talravo.movie.widget.pickerview;

public class PickerOptions {

	/** Indexes of the chosen items of the three wheels. */
	public interface OnSelectListener {
		void onSelect(int options1, int options2, int options3);
	}
}
