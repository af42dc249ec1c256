package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Sizes the advert container to a 720:400 aspect from its width, e.g. 720 px wide gives 400 px
 * high.
 */
class CoverPreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ComingFilmAdapter adapter;
    final ComingFilmAdapter.AdvertHolder holder;

    CoverPreDrawSizeListener(ComingFilmAdapter adapter, ComingFilmAdapter.AdvertHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams layoutParameters = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        layoutParameters.width = holder.container.getWidth();
        layoutParameters.height = holder.container.getWidth() * 400 / 720;
        holder.container.setLayoutParams(layoutParameters);
        // Unregistering here makes the sizing run once. Returning true lets the frame draw.
        holder.container.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
