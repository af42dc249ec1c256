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

import java.util.ArrayList;

/**
 * A bottom popup with up to three wheels (province, city, district). With linkage the second
 * wheel shows the list under the first wheel's item, and the third the list under the second's;
 * without it they show the lists under item 0. The OK button reports the three indexes.
 */
public class CityPickerView extends PopupWindow {

	private TextView titleText;
	private NumberPicker[] wheels = new NumberPicker[3];
	private ArrayList<String> options1;
	private ArrayList<ArrayList<String>> options2;
	private ArrayList<ArrayList<ArrayList<String>>> options3;
	private boolean linkage;
	private PickerOptions.OnSelectListener onSelectListener;

	public CityPickerView(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView cancel = new TextView(context);
		cancel.setText(R.string.label_cancel);
		cancel.setPadding(30, 30, 30, 30);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		TextView ok = new TextView(context);
		ok.setText(R.string.label_ok);
		ok.setPadding(30, 30, 30, 30);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onSelectListener != null) {
					onSelectListener.onSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
				}
			}
		});
		bar.addView(cancel);
		bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok);
		root.addView(bar);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < wheels.length; i++) {
			wheels[i] = new NumberPicker(context);
			wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setSelectedIndex(newVal, 0, 0);
			}
		});
		wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setSelectedIndex(wheels[0].getValue(), newVal, 0);
			}
		});
		root.addView(row);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/** options2 and options3 may be null; their wheels are then hidden. */
	public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
			ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
		this.options1 = options1;
		this.options2 = options2;
		this.options3 = options3;
		this.linkage = linkage;
		setSelectedIndex(0, 0, 0);
	}

	public void setSelectedIndex(int index1, int index2, int index3) {
		int parent1 = linkage ? index1 : 0;
		int parent2 = linkage ? index2 : 0;
		ArrayList<String> list2 = options2 != null && parent1 < options2.size() ? options2.get(parent1) : null;
		ArrayList<String> list3 = options3 != null && parent1 < options3.size()
				&& parent2 < options3.get(parent1).size() ? options3.get(parent1).get(parent2) : null;
		fill(wheels[0], options1, index1);
		fill(wheels[1], list2, index2);
		fill(wheels[2], list3, index3);
	}

	public void setOnSelectListener(PickerOptions.OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	private static void fill(NumberPicker wheel, ArrayList<String> items, int index) {
		if (items == null || items.isEmpty()) {
			wheel.setVisibility(View.GONE);
			wheel.setDisplayedValues(null);
			wheel.setMinValue(0);
			wheel.setMaxValue(0);
			return;
		}
		wheel.setVisibility(View.VISIBLE);
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(items.size() - 1);
		wheel.setDisplayedValues(items.toArray(new String[items.size()]));
		wheel.setValue(Math.min(Math.max(index, 0), items.size() - 1));
	}
}
