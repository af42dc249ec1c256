/*
 * Binds one SimpleActivityItem to a plain ImageView for the ConvenientBanner library. createView
 * makes the ImageView and keeps it in a field, and UpdateUI later loads the item's image into that
 * same view, so createView must run before UpdateUI on each holder.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.utils.ImageLoaderUtils;

public class BannerImageHolder implements Holder<SimpleActivityItem> {
    /**
     * Set by createView and written by UpdateUI, so each holder serves exactly one view.
     */
    private ImageView bannerImage;

    @Override
    public View createView(Context context) {
        bannerImage = new ImageView(context);
        return bannerImage;
    }

    @Override
    public void UpdateUI(Context context, int position, SimpleActivityItem data) {

        ImageLoaderUtils.loadImageByType(context, data.image, bannerImage, 0, 7);
    }
}
