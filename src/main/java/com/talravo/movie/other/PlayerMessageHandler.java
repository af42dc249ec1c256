/*
 * Dispatches messages posted to the player's main handler by their what code, turning each into UI
 * work or state changes on NewLightAppPlayer. Some codes chain: 9999 injects the ad blocker and
 * schedules 9997, which dismisses the progress dialog and reveals the WebView, while 151 keeps
 * polling by calling requestOrderInfo again until errorCount reaches 4. Codes 151, 152 and 9996
 * parse msg.obj as JSON and only log a parse failure. Codes not listed fall through the switch and
 * are ignored.
 */
package com.talravo.movie.other;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.AdBlocker;
import com.talravo.movie.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/* package */
class PlayerMessageHandler extends Handler {
    final NewLightAppPlayer player;

    PlayerMessageHandler(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RequestHelper.ERROR_TEXT_WHAT:
                ToastUtils.showToast("");
                break;

            case 108:
                // msg.obj is unboxed here, so it must be a non-null Integer or this line throws.
                int orderStatus = (Integer) msg.obj;
                if (orderStatus == 200) {
                    player.showToast(player.getApplicationContext(), "", 0);
                } else {
                    player.showToast(player.getApplicationContext(), "", 0);
                }
                break;

            case 109:
                player.handleLoginResult(msg);
                break;

            case 110:
                player.requestExtraData();
                break;

            case 123:
                // Runs player.clickScript in the current page by loading it as a javascript: URL.
                player.webView.loadUrl("javascript:" + player.clickScript);
                break;

            case 151:
                // errorCount rises on every 151 message before parsing, so a malformed reply still
                // counts toward the retry limit.
                player.errorCount++;
                String queryResult = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(queryResult);
                    String buy = json.optString("buy");
                    // optString never returns null, so a reply without a buy key matches neither
                    // branch and changes nothing beyond the counter.
                    if (buy.equals("0")) {
                        // buy 0 ends polling: the counter and the request flags reset and
                        // orderDone is set.
                        player.errorCount = 0;
                        player.orderRequested = false;
                        player.orderDone = true;
                        player.needPayReturn = false;
                        player.payRequested = false;
                    } else if (buy.equals("1")) {
                        // retry at most a few times while the order is still pending
                        if (player.errorCount < 4) {
                            player.requestOrderInfo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 152:
                // These flags are set before parsing, so they hold even when the JSON is invalid
                // or status is not 0.
                player.needPayReturn = true;
                player.refreshing = false;
                player.loginShown = true;
                String callbackResult = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(callbackResult);
                    String status = json.optString("status");
                    if (status.equals("0")) {
                        String pfParam = json.optString("pfparam");
                        if (!TextUtils.isEmpty(pfParam)) {
                            // A missing or empty pfparam keeps the previous player.pfParam.
                            player.pfParam = pfParam;
                        }

                        String url = json.optString("url");
                        // The page is loaded only when status is 0, the WebView exists and the
                        // reply carries a non-empty url.
                        if (player.webView != null && !TextUtils.isEmpty(url)) {
                            player.webView.loadUrl(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 153:
                player.payRequested = false;
                player.extraRequested = true;
                break;

            case 1122:
                // Order status is queried only once a cookie has been captured, for example by
                // CookieCheckThread.
                if (!TextUtils.isEmpty(player.cookie)) {
                    player.queryOrderStatus();
                }
                break;

            case 9995:
                // Uses the share fields already stored on the player, unlike 9996, which reads
                // them from msg.obj.
                player.showSharePopup(player.shareTitle, player.sharePageUrl, player.shareContent, player.shareIconUrl);
                break;

            case 9996:
                String message = (String) msg.obj;
                if (!TextUtils.isEmpty(message)) {
                    try {
                        JSONObject json = new JSONObject(message);
                        String title = json.optString("title");
                        String url = json.optString("url");
                        // The content is read from the key contend, so the JSON must use that
                        // spelling.
                        String content = json.optString("contend");
                        String image = json.optString("image");
                        player.showSharePopup(title, url, content, image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 9997:
                player.dismissProgressDialog();
                // Runs after 9999's delay, so the page is shown only once the ad blocker has had
                // time to act.
                player.webView.setVisibility(View.VISIBLE);
                break;

            case 9999:
                // Channel 1 skips ad-block injection; channel 11 waits 2500 ms instead of 1000 ms
                // before message 9997 reveals the page.
                if (player.channelId != 1) {
                    AdBlocker.getInstance(player).injectInto(player.webView);
                }
                if (player.channelId == 11) {
                    player.mainHandler.sendEmptyMessageDelayed(9997, 2500);
                } else {
                    player.mainHandler.sendEmptyMessageDelayed(9997, 1000);
                }
                break;

            case 10000:
                // injectScript runs only while pollCount is below 6; pollCount is not changed
                // here.
                if (player.pollCount < 6) {
                    player.webView.loadUrl("javascript:" + player.injectScript);
                }
                break;
        }
    }
}
