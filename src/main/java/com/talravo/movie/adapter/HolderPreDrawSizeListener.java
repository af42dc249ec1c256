package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Sizes the native ad container to a 720:400 aspect, e.g. 1440 px wide gives 800 px. Integer
 * division truncates.
 */
class HolderPreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ComingFilmAdapter adapter;
    final ComingFilmAdapter.NativeResponseHolder holder;

    HolderPreDrawSizeListener(ComingFilmAdapter adapter, ComingFilmAdapter.NativeResponseHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams relativeLayoutParameters = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        relativeLayoutParameters.width = holder.container.getWidth();
        relativeLayoutParameters.height = holder.container.getWidth() * 400 / 720;
        holder.container.setLayoutParams(relativeLayoutParameters);
        // Removed after the first pass, so later draws keep the computed size without recomputing
        // it.
        holder.container.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
