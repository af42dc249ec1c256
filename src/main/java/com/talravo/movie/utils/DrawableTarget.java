package com.talravo.movie.utils;

import android.widget.ImageView;

import com.b.a.d.d.c.b;
import com.b.a.h.a.c;
import com.b.a.h.b.j;

final class DrawableTarget extends j<b> {
    final ImageView view;

    DrawableTarget(ImageView view) {
        this.view = view;
    }

    /**
     * Shows the drawable as it arrives. glideAnimation is ignored.
     */
    @Override
    public void a(b resource, c<? super b> glideAnimation) {
        view.setImageDrawable(resource);
    }
}
