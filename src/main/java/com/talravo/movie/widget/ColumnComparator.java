/*
 * Orders SeatPicInfo items by ascending columnIndex and ignores every other field.
 */
package com.talravo.movie.widget;

import com.talravo.movie.models.SeatPicInfo;

import java.util.Comparator;

class ColumnComparator implements Comparator {
	
	final SeatTable table;
	
	ColumnComparator(SeatTable table) {
		this.table = table;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareColumns((SeatPicInfo) first, (SeatPicInfo) second);
	}

	public int compareColumns(SeatPicInfo first, SeatPicInfo second) {
		// Any exception in this block, such as a NullPointerException from a null element, is
		// printed and the pair is reported as equal. Columns 7 and 3, for example, give 1.
		try {
            int columnIndex1 = first.columnIndex;
            int columnIndex2 = second.columnIndex;
            if (columnIndex1 > columnIndex2) {
                return 1;
            }
            else if (columnIndex1 < columnIndex2) {
                return -1;
            }
            else {
            	return 0;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
	}
}
