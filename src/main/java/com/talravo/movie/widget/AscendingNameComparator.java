/*
 * Sorts seat-name strings in ascending order. When both strings parse as int, they are compared as
 * numbers; otherwise only their first characters are compared, so "A12" and "A9" count as equal.
 */
package com.talravo.movie.widget;

import java.util.Comparator;

class AscendingNameComparator implements Comparator {
	
	final SeatView view;
	
	AscendingNameComparator(SeatView view) {
		this.view = view;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareAscending((String) first, (String) second);
	}
	
	public int compareAscending(String first, String second) {
        try
        {
            int i = Integer.parseInt(first);
            int j = Integer.parseInt(second);
            if (i > j) {
                return 1;
            }
            else if (i < j) {
                return -1;
            } 
        }
        catch (Exception e)
        {
            // Not numbers: compare the first characters
            char[] firstChars = first.toCharArray();
            char[] secondChars = second.toCharArray();
            // Both strings must be non-empty, because index 0 is read. With a mixed pair such as
            // "10" and "B", '1' is compared with 'B', so -1 is returned.
            char c1 = firstChars[0];
            char c2 = secondChars[0];
            if (c1 > c2) {
                return 1;
            }
            else if (c1 < c2) {
                return -1;
            }
        }
        return 0;
    }
}
