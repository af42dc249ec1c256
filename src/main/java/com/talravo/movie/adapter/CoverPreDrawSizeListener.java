/*
 * Just before the first draw, gives an advert holder's image a 720:400 shape from its measured
 * width, then unregisters itself.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class CoverPreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ComingFilmAdapter adapter;
    final ComingFilmAdapter.AdvertHolder holder;

    CoverPreDrawSizeListener(ComingFilmAdapter adapter, ComingFilmAdapter.AdvertHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams layoutParameters = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParameters.width = holder.image.getWidth();
        // The integer division truncates, so an image 1080px wide gets 600px and one 700px wide
        // gets 388px.
        layoutParameters.height = holder.image.getWidth() * 400 / 720;
        holder.image.setLayoutParams(layoutParameters);
        // Removing the listener keeps it from resizing on every frame; returning true lets this
        // draw go ahead.
        holder.image.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
