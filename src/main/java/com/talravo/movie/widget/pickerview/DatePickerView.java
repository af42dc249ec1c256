package com.talravo.movie.widget.pickerview;

import java.util.Date;

public class DatePickerView {

	public interface OnDateSelectListener {
		void onDateSelected(Date date);
	}
}
