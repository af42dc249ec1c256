/*
 * Runs once, just before a film row's first draw. It gives the cover image a 720:400 shape based
 * on its laid-out width, and gives danmakuView the same size.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class ItemPreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ComingFilmAdapter adapter;
    final ComingFilmAdapter.FilmHolder holder;

    ItemPreDrawSizeListener(ComingFilmAdapter adapter, ComingFilmAdapter.FilmHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
        containerLayoutParams.width = holder.coverImage.getWidth();
        // For example, a cover 1440px wide becomes 800px high; the integer division drops any
        // fraction.
        containerLayoutParams.height = holder.coverImage.getWidth() * 400 / 720;
        holder.coverImage.setLayoutParams(containerLayoutParams);

        FrameLayout.LayoutParams flagLayoutParams = (FrameLayout.LayoutParams) holder.danmakuView.getLayoutParams();
        // Copies the computed size rather than reading danmakuView's own measurements, so both
        // views match exactly.
        flagLayoutParams.width = containerLayoutParams.width;
        flagLayoutParams.height = containerLayoutParams.height;
        holder.danmakuView.setLayoutParams(flagLayoutParams);

        // Removes itself so the sizing runs once. Returning true lets the frame proceed.
        holder.coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
