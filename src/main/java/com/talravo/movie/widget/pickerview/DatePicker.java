package com.talravo.movie.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talravo.movie.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom popup with year, month and day wheels (years 1900 to this year). OK reports the date.
 */
public class DatePicker extends PopupWindow {

	public enum Type {
		YEAR_MONTH_DAY
	}

	private NumberPicker yearWheel;
	private NumberPicker monthWheel;
	private NumberPicker dayWheel;
	private DatePickerView.OnDateSelectListener onDateSelectListener;

	public DatePicker(Context context, Type type) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.RIGHT);
		TextView ok = new TextView(context);
		ok.setText(R.string.label_ok);
		ok.setPadding(30, 30, 30, 30);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onDateSelectListener != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
					onDateSelectListener.onDateSelected(calendar.getTime());
				}
			}
		});
		bar.addView(ok);
		root.addView(bar);
		LinearLayout row = new LinearLayout(context);
		yearWheel = new NumberPicker(context);
		yearWheel.setMinValue(1900);
		yearWheel.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		monthWheel = new NumberPicker(context);
		monthWheel.setMinValue(1);
		monthWheel.setMaxValue(12);
		dayWheel = new NumberPicker(context);
		dayWheel.setMinValue(1);
		NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearWheel.setOnValueChangedListener(dayUpdater);
		monthWheel.setOnValueChangedListener(dayUpdater);
		NumberPicker[] wheels = {yearWheel, monthWheel, dayWheel};
		for (NumberPicker wheel : wheels) {
			wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(row);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnTimeSelectListener(DatePickerView.OnDateSelectListener onDateSelectListener) {
		this.onDateSelectListener = onDateSelectListener;
	}

	/** Shows the wheels at date, as showAtLocation(parent, gravity, x, y) does. */
	public void show(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		yearWheel.setValue(calendar.get(Calendar.YEAR));
		monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
		updateDays();
		dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
