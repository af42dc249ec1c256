package com.talravo.movie.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab title: normal colour when not selected, selected colour when selected.
 */
public class SimplePagerTitleView extends TextView {

	private int normalColor;
	private int selectedColor;

	public SimplePagerTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setSingleLine();
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
		if (!isSelected()) {
			setTextColor(normalColor);
		}
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
		if (isSelected()) {
			setTextColor(selectedColor);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setTextColor(selected ? selectedColor : normalColor);
	}
}
