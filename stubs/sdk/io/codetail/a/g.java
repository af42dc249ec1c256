// Stand-in for the circular-reveal library's factory (not served by any registry): the platform's circular reveal.
package io.codetail.a;

import android.view.View;
import android.view.ViewAnimationUtils;

public class g {

    public static b a(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new b(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
