/*
 * A single photo tile: it inflates movie_photo_item into itself, and setContent has
 * ImageLoaderUtils load the given URL into its ImageView, using the context kept from
 * construction.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talravo.movie.R;
import com.talravo.movie.utils.ImageLoaderUtils;

public class MoviePhotoItemView extends RelativeLayout {
    private ImageView photoImg;
    private ImageView placeholderImg;
    private Context context;
    public MoviePhotoItemView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.movie_photo_item, this);
        photoImg = (ImageView) findViewById(R.id.movie_photo_wall_item_view);
    }


    public void setContent(String photoUrl) {
        // photoImg is found by the constructor's initViews, so setContent can be called as soon as
        // the tile exists.
        ImageLoaderUtils.loadImage(context,photoUrl,photoImg);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
