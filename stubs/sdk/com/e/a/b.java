// Stand-in for the transition library's launcher under its obfuscated name (not served by any registry).
package com.e.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.transition.launcher.TransitionLauncher;

public class b {
    private final TransitionLauncher launcher;

    private b(Activity activity) {
        launcher = TransitionLauncher.with(activity);
    }

    public static b a(Activity activity) {
        return new b(activity);
    }

    public b a(Bitmap bitmap) {
        launcher.image(bitmap);
        return this;
    }

    public b a(View view) {
        launcher.from(view);
        return this;
    }

    public Bundle a() {
        return launcher.createBundle();
    }
}
