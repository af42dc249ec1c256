/*
 * Orders DiffChannels by numeric price, ascending, so cheaper channels come first when a list of
 * channels is sorted.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.models.DiffChannels;

import java.util.Comparator;

class ThirdTicketChannelPriceComparator implements Comparator {

    final ThirdTicketOrderPreviewActivity activity;
    ThirdTicketChannelPriceComparator(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        DiffChannels dc1 = (DiffChannels) o1;
        DiffChannels dc2 = (DiffChannels) o2;
        return comparePrice(dc1, dc2);
    }

    public int comparePrice(DiffChannels dc1, DiffChannels dc2) {
        // priceOf catches every exception itself, so the result comes from the comparisons below
        // as 1, -1 or 0.
        int ret = 1;
        try {
            float float1 = priceOf(dc1);
            float float2 = priceOf(dc2);
            // Two unpriced channels both become Float.MAX_VALUE and compare equal, giving 0. For
            // example, "25.5" against "n/a" compares 25.5 with MAX_VALUE and returns -1.
            if (float1 > float2) {
                ret = 1;
            } else if (float1 < float2) {
                ret = -1;
            } else {
                ret = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * A channel without a numeric price sorts after every priced one.
     */
    private static float priceOf(DiffChannels dc) {
        try {
            return Float.parseFloat(dc.price);
        } catch (Exception e) {
            return Float.MAX_VALUE;
        }
    }

}
