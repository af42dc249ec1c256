/*
 * Orders DiffChannels by numeric price, lowest first. The raw Comparator casts both arguments to
 * DiffChannels and delegates to comparePrice.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.models.DiffChannels;

import java.util.Comparator;

class PriceComparator implements Comparator
{
    final MovieConfirmOrderActivity activity;

    PriceComparator(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    public int comparePrice(DiffChannels channels1,DiffChannels channels2)
    {
        // 价格无法解析时返回1
        int flag = 1;
        try
        {
            // Prices are parsed as floats on every comparison, e.g. "12.5" against "30" gives -1
            // and "30" against "30.0" gives 0. A null price also throws, lands in the catch, and
            // leaves flag at its starting value.
            float price1 = Float.parseFloat(channels1.price);
            float price2 = Float.parseFloat(channels2.price);
            if(price1 > price2)
            {
                flag = 1;
            }else if(price1 < price2)
            {
                flag = -1;
            }else
            {
                flag = 0;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public int compare(Object o1,Object o2)
    {
        // A non-DiffChannels argument throws ClassCastException here rather than being ordered.
        return this.comparePrice((DiffChannels)o1,(DiffChannels)o2);
    }
}
