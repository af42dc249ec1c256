/*
 * Sorts MyRewardActivity's LotteryInfo items in ascending order by their status string, read as an
 * integer.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.models.LotteryInfo;

import java.util.Comparator;

/**
 * This is a raw Comparator, so every element it compares must be a LotteryInfo; any other type
 * fails the cast in compare.
 */
class LotteryStatusComparator implements Comparator {
    final MyRewardActivity activity;

    LotteryStatusComparator(final MyRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object object1, Object object2) {
        LotteryInfo data1 = (LotteryInfo) object1;
        LotteryInfo data2 = (LotteryInfo) object2;
        return compareStatus(data1, data2);
    }

    /**
     * compare lottery status.
     *
     * @param data1 lotteryData
     * @param data2 lotteryData
     * @return flag
     */
    public int compareStatus(final LotteryInfo data1, final LotteryInfo data2) {
        // Example: statuses "2" and "1" give 1, so the item with "1" sorts first.
        try {
            int status1 = Integer.parseInt(data1.status);
            int status2 = Integer.parseInt(data2.status);
            if (status1 > status2) {
                return 1;
            } else if (status1 < status2) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // A status that is null or not numeric prints the exception and returns 1. The first
            // argument then counts as greater whichever order the pair comes in.
            e.printStackTrace();
        }
        return 1;
    }
}
