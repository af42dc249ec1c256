/*
 * Orders SeatPicInfo objects by a linear seat position built from their 1-based row and column.
 * The last value in the activity's columnIndexes is used as the row width.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.models.SeatPicInfo;

import java.util.Comparator;

class SeatPicInfoComparator implements Comparator {

    final ThirdMovieSelectSeatActivity activity;

    SeatPicInfoComparator(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object, Object object2) {
        return this.compareByPosition((SeatPicInfo) object, (SeatPicInfo) object2);
    }

    // Orders seats by their linear position: row offset times the last column number, plus column offset
    public int compareByPosition(SeatPicInfo lhs, SeatPicInfo rhs) {
        // The result stays 0 when both positions are equal.
        int iTemp = 0;

        // Example with a last column value of 20: row 2, column 3 gives (2-1)*20+(3-1)=22, and row
        // 1, column 5 gives 4, so the first seat sorts after the second. columnIndexes must be
        // non-empty.
        int lhsPosition = (lhs.rowIndex - 1) * this.activity.columnIndexes.get(this.activity.columnIndexes
                .size() - 1).intValue() +
                (lhs.columnIndex - 1);
        int rhsPosition = (rhs.rowIndex - 1) * this.activity.columnIndexes.get(this.activity.columnIndexes
                .size() - 1).intValue()
                + (rhs.columnIndex - 1);
        if (lhsPosition > rhsPosition) {
            iTemp = 1;
        } else {
            // Both positions are recomputed with the same formula, so this branch only separates
            // less-than from equal.
            int lhsPositionAgain = (lhs.rowIndex - 1) * this.activity.columnIndexes.get(this.activity.columnIndexes.size() - 1).intValue() +
                    (lhs.columnIndex - 1);
            int rhsPositionAgain = (rhs.rowIndex - 1) * this.activity.columnIndexes.get(this.activity.columnIndexes.size() - 1).intValue() +
                    (rhs.columnIndex - 1);
            if (lhsPositionAgain < rhsPositionAgain) {
                iTemp = -1;
            }
        }

        return iTemp;
    }
}
