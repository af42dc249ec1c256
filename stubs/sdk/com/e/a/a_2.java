// Stand-in for the transition library's receiving side (not served by any registry): moves and scales
// the target view from the place the launcher recorded to its own, over the given duration.
package com.e.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.transition.launcher.TransitionLauncher;

public class a_2 {
    private final Bundle extras;
    private int duration;
    private View target;

    private a_2(Intent intent) {
        extras = intent.getExtras();
    }

    public static a_2 a(Intent intent) {
        return new a_2(intent);
    }

    public a_2 a(int duration) {
        this.duration = duration;
        return this;
    }

    public a_2 a(View view) {
        this.target = view;
        return this;
    }

    public d a(Bundle savedInstanceState) {
        if (savedInstanceState == null && extras != null && extras.containsKey(TransitionLauncher.WIDTH)) {
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] location = new int[2];
                    target.getLocationOnScreen(location);
                    target.setPivotX(0);
                    target.setPivotY(0);
                    target.setScaleX(extras.getInt(TransitionLauncher.WIDTH) / (float) Math.max(1, target.getWidth()));
                    target.setScaleY(extras.getInt(TransitionLauncher.HEIGHT) / (float) Math.max(1, target.getHeight()));
                    target.setTranslationX(extras.getInt(TransitionLauncher.LEFT) - location[0]);
                    target.setTranslationY(extras.getInt(TransitionLauncher.TOP) - location[1]);
                    target.animate().setDuration(duration).scaleX(1).scaleY(1).translationX(0).translationY(0).start();
                    return true;
                }
            });
        }
        return new d();
    }
}
