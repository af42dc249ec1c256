/*
 * Background thread that waits two seconds, reads the cookie CookieManager holds for
 * player.pageUrl into player.cookie, and, when that cookie is non-empty and channelId is 5,
 * schedules message 110 on mainHandler after 300 ms.
 */
package com.talravo.movie.other;

import android.text.TextUtils;
import android.webkit.CookieManager;

/* package */
class CookieCheckThread extends Thread {
    final NewLightAppPlayer player;

    CookieCheckThread(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CookieManager cookieManager = CookieManager.getInstance();
        player.cookie = cookieManager.getCookie(player.pageUrl);
        if (!TextUtils.isEmpty(player.cookie) && player.channelId == 5) {
            player.mainHandler.sendEmptyMessageDelayed(110, 300);
        }
    }
}
