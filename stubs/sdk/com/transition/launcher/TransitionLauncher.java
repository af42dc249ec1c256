// Stand-in for the pre-Lollipop activity transition library's launcher (not served by any registry):
// puts the source view's place on screen, its size and its image into the bundle the next activity reads.
package com.transition.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public class TransitionLauncher {
    public static final String LEFT = "transition_left";
    public static final String TOP = "transition_top";
    public static final String WIDTH = "transition_width";
    public static final String HEIGHT = "transition_height";
    public static final String IMAGE = "transition_image";

    private View from;
    private Bitmap image;

    public static TransitionLauncher with(Activity activity) {
        return new TransitionLauncher();
    }

    public TransitionLauncher from(View view) {
        this.from = view;
        return this;
    }

    public TransitionLauncher image(Bitmap bitmap) {
        this.image = bitmap;
        return this;
    }

    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        from.getLocationOnScreen(location);
        bundle.putInt(LEFT, location[0]);
        bundle.putInt(TOP, location[1]);
        bundle.putInt(WIDTH, from.getWidth());
        bundle.putInt(HEIGHT, from.getHeight());
        bundle.putParcelable(IMAGE, image);
        return bundle;
    }
}
