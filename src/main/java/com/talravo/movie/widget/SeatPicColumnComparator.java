/*
 * Orders seat picture entries by ascending column index, returning 0 when two entries share a
 * column.
 */
package com.talravo.movie.widget;

import com.talravo.movie.models.SeatPicInfo;

import java.util.Comparator;

/**
 * Raw comparator: every element is cast to SeatPicInfo, and a ClassCastException from that cast is
 * thrown before the try block and is not caught.
 */
class SeatPicColumnComparator implements Comparator {
    final SeatMapView owner;

    SeatPicColumnComparator(SeatMapView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object aO1, Object aO2) {
        return this.compareColumns((SeatPicInfo) aO1, (SeatPicInfo) aO2);
    }

    /**
     * Any exception inside the comparison, such as a null entry, is printed and the pair is
     * reported as equal.
     */
    public int compareColumns(SeatPicInfo aRe1, SeatPicInfo aRe2) {
        int returnVal = 0;
        try {
            if (aRe1.columnIndex > aRe2.columnIndex) {
                returnVal = 1;
            } else if (aRe1.columnIndex < aRe2.columnIndex) {
                returnVal = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }
}
