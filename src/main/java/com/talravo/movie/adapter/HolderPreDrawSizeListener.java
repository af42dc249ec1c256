/*
 * Before the first draw, reshapes a native-response holder's image to 720:400 using its measured
 * width, then detaches itself.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class HolderPreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ComingFilmAdapter adapter;
    final ComingFilmAdapter.NativeResponseHolder holder;

    HolderPreDrawSizeListener(ComingFilmAdapter adapter, ComingFilmAdapter.NativeResponseHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams relativeLayoutParameters = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        relativeLayoutParameters.width = holder.image.getWidth();
        // Integer arithmetic truncates: a width of 720 gives 400, and a width of 1000 gives 555.
        relativeLayoutParameters.height = holder.image.getWidth() * 400 / 720;
        holder.image.setLayoutParams(relativeLayoutParameters);
        // Unregistering makes the sizing one-shot; returning true keeps the current draw.
        holder.image.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
