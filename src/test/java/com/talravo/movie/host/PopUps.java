package com.talravo.movie.host;

import com.talravo.movie.activitys.OrderPopWindowActivity;
import com.talravo.movie.activitys.PopWindowActivity;

/**
 * The user's part when the main screen opens a pop-up after start (an activity's, or the notices of the
 * user's paid orders): its close button closes it; so does "知道了" the danmaku notice. A pop-up already shown once on this phone is not
 * shown again, so whether one opens depends on what ran before.
 */
public final class PopUps {

    private PopUps() {
    }

    public static void close(Phone phone) {
        if (phone.current() instanceof PopWindowActivity) {
            phone.tap("hint_activity_exit_btn");
        } else if (phone.current() instanceof OrderPopWindowActivity) {
            phone.tap("order_pop_hint_activity_exit_btn");
        }
        phone.settle(500);
        if (phone.visibleTexts().contains("知道了")) { // the danmaku notice, shown once danmaku are on
            phone.text("知道了");
        }
    }
}
