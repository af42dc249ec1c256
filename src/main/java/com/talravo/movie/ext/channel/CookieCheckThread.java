package com.talravo.movie.ext.channel;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talravo.movie.ext.ticket.impl.ParamMap;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;

class CookieCheckThread extends Thread {
    final ThirdLoginActivity activity;
    final String url;

    CookieCheckThread(ThirdLoginActivity activity, String url) {
        this.activity=activity;
        this.url=url;
    }

    @Override
    public void run() {
        boolean ok = true;
        try {
            sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        // channel 1 needs the "_m_h5_tk" cookie; reload (at most twice) until it appears
        if (activity.channel == 1 && (TextUtils.isEmpty(cookies) || !cookies.contains("_m_h5_tk")) && activity.reloadCount < 2) {
            activity.handler.sendEmptyMessageDelayed(9996, 0);
            return;
        } else {
            if (activity.channel == 11) {
                String me = new ParamMap(cookies).getParam("mobile");
                if (!TextUtils.isEmpty(me)) {
                    activity.jsValue = me;
                }
            }
            if (activity.channel != 0) {
                if (!TextUtils.isEmpty(activity.jsValue)) {
                    TicketPrefs.saveCookies(activity.channel, activity.jsValue, cookies);
                } else if (!TextUtils.isEmpty(activity.accountId)) {
                    TicketPrefs.saveCookies(activity.channel, activity.accountId, cookies);
                } else {
                    ok = false;
                }
            } else {
                ok = false;
            }
        }
        activity.finishWithResult(ok);
    }
}
