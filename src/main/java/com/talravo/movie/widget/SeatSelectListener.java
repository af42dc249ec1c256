/*
 * One-method callback that passes row and column values, two scales, a ratio, a column span map, a
 * selection flag and a list of names.
 */
package com.talravo.movie.widget;

import java.util.ArrayList;
import java.util.HashMap;

public abstract interface SeatSelectListener {

	public abstract void onSeatStateChanged(int rowState, int columnState, int rowType, int columnType, float scaleX, float scaleY, float ratio, HashMap<Integer, Integer> columnSpanMaps, boolean isSelect, ArrayList<String> names);

}
