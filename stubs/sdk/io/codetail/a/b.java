// Stand-in for the circular-reveal library's animator (not served by any registry): wraps the platform animator.
package io.codetail.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

public class b {
    private final Animator animator;

    b(Animator animator) {
        this.animator = animator;
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void a(int duration) {
        animator.setDuration(duration);
    }

    public void a(final a_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d();
            }
        });
    }

    public void c() {
        animator.start();
    }

    public interface a_2 {
        void a();

        void b();

        void c();

        void d();
    }
}
