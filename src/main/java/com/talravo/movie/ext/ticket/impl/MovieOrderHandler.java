/*
 * Implements a PayExtension for channel 4. It locks seats over HTTP, reads price and payment pages
 * through a hidden WebView, and polls the order list to confirm payment. resetState loads the
 * account token and channel config, and setOrderInfo supplies the show and seats; most other calls
 * dereference both config and context without checks. Before a seat lock, any pending order token
 * that TicketPrefs still returns for the show is queried first. A lock blocked by an unpaid order
 * is retried through SeatLockCallback and RetryLockCallback. confirmPayment captures orderId and
 * starts a delayed poll, whose reply parseOrderStatus maps to state codes.
 */
package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;
import com.talravo.movie.utils.ViewUtils;

public class MovieOrderHandler extends PayExtension {
    /**
     * Channel settings from ChannelCache, holding every URL and format used here; null until
     * resetState runs.
     */
    ApiConfig config = null;

    /**
     * Account key from TicketPrefs; getSignature turns it into the cookie string sent with each
     * HTTP request.
     */
    String token = null;

    /**
     * Filled by PayInfoCallback from the order page; checkShowtime compares its nickname (the
     * page's session number) with the requested session.
     */
    TicketInfo currentShow = null;

    private String pendingId = null;

    /**
     * Captured from the order page URL in confirmPayment, then matched by parseOrderStatus and
     * returned by getTradeNo; resetState clears it.
     */
    String orderId = null;

    private OrderContext context = null;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this object; queryOrder posts its tasks there.
     */
    private Handler handler = new UiHandler2(this);

    /**
     * Null until bindWebView. getOrder, pay and checkResult then silently skip and never call
     * back, while openPaymentPage and shouldReport would throw.
     */
    private HiddenWebView webView;

    private Context appContext;

    public MovieOrderHandler(Context context) {
        this.appContext = context;
    }

    @Override
    public void resetState() {
        // Channel id 4 is used for every TicketPrefs and ChannelCache lookup in this class.
        this.token = TicketPrefs.getCurrentAccount(4);
        this.pendingId = null;
        this.config = ChannelCache.getChannel(4);
        this.currentShow = null;
        this.orderId = null;
    }

    @Override
    public void setOrderInfo(OrderContext context) {
        // Must be set before convertUrl, cancelOrder, normalizeUrl or buildShowInfo, which read
        // showId, seats, seatCount and phone from it.
        this.context = context;
    }

    @Override
    public ApiConfig getConfig() {
        return this.config;
    }

    @Override
    public void bindWebView(WebView mWebView) {
        this.webView = new HiddenWebView(this.appContext, mWebView);
    }

    @Override
    public void convertUrl(String next, String[] buyInfo, ResultCallback callback) {
        // Only the first element is used; it becomes the form body of the seat-lock POST.
        String originUrl = buyInfo[0];

        // an order still pending from an earlier attempt is released before locking seats again
        String cached = loadRecentToken();
        if (!TextUtils.isEmpty(cached)) {
            // The format takes the cached token as its single argument; LockRetryCallback clears
            // the token and locks once the query returns.
            String queryUrl = String.format(this.config.queryUrlFormat, cached);
            HttpClient2.get(queryUrl, getSignature(this.token), new LockRetryCallback(this, next, originUrl, callback));
        } else {
            requestSeatLock(next, originUrl, callback);
        }
    }

    /**
     * Reached from convertUrl directly, or from LockRetryCallback and RetryLockCallback after a
     * pending order was queried; SeatLockCallback parses the reply.
     */
    final void requestSeatLock(String next, String originUrl, ResultCallback callback) {
        HttpClient2.post(this.config.lockSeatUrl, getSignature(this.token), originUrl,
                new SeatLockCallback(this, callback, next, originUrl));
    }

    @Override
    public void getOrder(String url, ResultCallback callback) {
        // Mode 4 loads the order page; PayInfoCallback expects the web view to hand back a
        // "<price>#<session>" string.
        String tag = this.config.orderPageUrl;
        if (this.webView != null) {
            this.webView.setCallback(new PayInfoCallback(this, callback));
            this.webView.loadAndRun(4, url, tag);
        }
    }

    @Override
    public void initOrder(ResultCallback callback) {
        // There is nothing to prepare, so success is reported at once.
        callback.onResult(1, null);
    }

    @Override
    public void cancelOrder(String token, ResultCallback callback) {
        // Unlike convertUrl, the signature here uses the token argument rather than the stored
        // account. With no recent token, the callback is never invoked.
        String recentToken = loadRecentToken();
        if (!TextUtils.isEmpty(recentToken)) {
            String quryeUrl = String.format(this.config.queryUrlFormat, recentToken);
            HttpClient2.get(quryeUrl, getSignature(token), new HideLoadingCallback(this, callback));
        }
    }

    @Override
    public void queryOrder(String text, String url, ResultCallback callback) {
        // The test is whether loginUrl begins with url; for example, a url of "/login" matches a
        // loginUrl of "/login?from=app".
        if (this.config.loginUrl.startsWith(url)) {
            handler.post(new LoginSuccessTask(this, callback));
        } else {
            handler.post(new LoginRequiredTask(this, callback));
        }
    }

    @Override
    public void submitPayForm(String text, String url, ResultCallback callback) {
    }

    @Override
    public void checkShowtime(ResultCallback callback) {
        try {
            // A missing show, session or context, or any parse failure, counts as a match (status
            // 1). Only a real mismatch reports 0; for example, nickname "1002" against sessionNo
            // "1001" gives onResult(0, 1002L).
            if (this.currentShow == null || TextUtils.isEmpty(this.currentShow.nickname) || this.context == null) {
                callback.onResult(1, "场次一致");
            } else {
                long real = Long.parseLong(this.currentShow.nickname);
                long now = Long.parseLong(this.context.sessionNo);
                if (real != now) {
                    callback.onResult(0, Long.valueOf(real));
                } else {
                    callback.onResult(1, "场次一致");
                }
            }
        } catch (Exception e) {
            callback.onResult(1, "场次一致");
        }
    }

    @Override
    public String normalizeUrl(String originUrl) {
        // Seat names are joined with "|" and URL-encoded. urlFormat then receives showId,
        // originUrl and the names, in that order.
        String seatNames = URLEncoder.encode(joinSeatNames());
        return String.format(this.config.urlFormat, new Object[]{this.context.showId, originUrl, seatNames});
    }

    @Override
    public String[] parseOrderUrl(String token, String showId) {
        // For {"seats":[{"seatId":"11"},{"seatId":"12"}]} and showId "77", this yields
        // "seatIds=11|12&movieShowId=77". Malformed JSON or a missing seats array raises an
        // exception, so null is returned.
        String[] data = new String[1];
        try {
            JSONObject seatInfo = new JSONObject(token);
            JSONArray seats = seatInfo.optJSONArray("seats");
            StringBuilder seatIds = new StringBuilder();
            for (int i = 0; i < seats.length(); i++) {
                seatIds.append(seats.getJSONObject(i).optString("seatId"));
                if (i != seats.length() - 1) {
                    seatIds.append("|");
                }
            }
            data[0] = "seatIds=" + seatIds.toString() + "&movieShowId=" + showId;
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    public void pay(String text, ResultCallback callback) {
        // The success prefix is set before loading so the web view can recognise the completion
        // page in mode 3.
        String queryUrl = this.config.payPageUrl;
        if (this.webView != null) {
            this.webView.setCallback(new FileNameCapturingCallback(this, callback));
            this.webView.setSuccessPrefix(this.config.successPrefix);
            this.webView.loadAndRun(3, text, queryUrl);
        }
    }

    @Override
    public String getSignature(String token) {
        // Returns the cookies stored for the given account on channel 4.
        return TicketPrefs.getCookies(4, token);
    }

    @Override
    public void checkResult(String orderId, ResultCallback callback) {
        String invoke = this.config.checkTag;
        // Mode 5 loads the check page for this order, with checkTag as the page tag;
        // DecodingCallback receives the result.
        String checkUrl = String.format(this.config.checkUrlFormat, orderId);
        if (this.webView != null) {
            this.webView.setCallback(new DecodingCallback(this, callback));
            this.webView.loadAndRun(5, checkUrl, invoke);
        }
    }

    @Override
    public void openPaymentPage(String token, ResultCallback callback) {
        // Token, callback and this extension are registered on the web view before the login page
        // starts loading.
        this.webView.setRequestInfo(token, 4);
        this.webView.setCallback(callback);
        this.webView.setPayExtension(this);
        this.webView.loadPage(this.config.loginUrl);
    }

    @Override
    public int getErrorCode(String errorMsg) {
        // Every message maps to 0.
        return 0;
    }

    @Override
    public String getTradeNo() {
        return this.orderId;
    }

    @Override
    public boolean shouldReport(ResultCallback callback) {
        // Loads retryUrl with the given callback; the return value is false in every case.
        this.webView.setCallback(callback);
        this.webView.loadRetry(this.config.retryUrl);
        return false;
    }

    @Override
    public void confirmPayment(String moiveTag, ResultCallback callback) {
        // URLs outside orderUrlPrefix get status 0 with an empty message. If an id was captured
        // earlier, polling starts without re-reading it.
        if (moiveTag.startsWith(this.config.orderUrlPrefix)) {
            if (!TextUtils.isEmpty(this.orderId)) {
                startStatusPoll(callback);
                return;
            }
            // the order id is the last path segment of the order page url
            this.orderId = moiveTag.substring(moiveTag.lastIndexOf("/") + 1);
            // For ".../order/12345" the id is "12345"; an empty tail or the literal text "null"
            // counts as missing.
            if (TextUtils.isEmpty(this.orderId) || "null".equals(this.orderId)) {
                callback.onResult(0, "未获取到orderId!");
            } else {
                startStatusPoll(callback);
            }
        } else {
            callback.onResult(0, "");
        }
    }

    public void startStatusPoll(ResultCallback callback) {
        // Each call starts a separate thread that makes a single query; repeated polling needs
        // repeated calls.
        new DelayedPollThread(this, callback).start();
    }

    // state codes: "0" paid, "1" server error, "2" server message, "3" not paid yet
    String[] parseOrderStatus(int status, String orderResponse) {
        String stateInfo[] = new String[2];
        if (status == 0) {
            // An HTTP status of 0 is reported as a server error without parsing the body.
            stateInfo[0] = "1";
            stateInfo[1] = "服务器异常,请稍后重试";
        } else {
            try {
                JSONObject respObj = new JSONObject(orderResponse);
                String code = respObj.optString("code");
                if ("200".equals(code)) {
                    JSONObject data = respObj.optJSONObject("data");
                    // A missing data, moduleInfoList, moduleData or list node throws; the catch
                    // below turns that into code "1".
                    JSONArray moduleInfoList = data.optJSONArray("moduleInfoList");
                    JSONObject moduleData = moduleInfoList.getJSONObject(0).optJSONObject("moduleData");
                    JSONArray list = moduleData.optJSONObject("data").optJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject order = list.getJSONObject(i);
                        String orderId2 = order.optString("orderId2");
                        String orderId1 = order.optString("orderId1");
                        String processing = order.optString("statusText");
                        // An entry counts as paid only if orderId1 or orderId2 equals this.orderId
                        // and its statusText is non-empty and not the awaiting-payment text. The
                        // first such entry returns "0" with the order id; if none matches, the
                        // loop falls through to "3".
                        boolean ret = ((TextUtils.isEmpty(orderId2) || orderId2.equals("null") || !orderId2.equals(this.orderId)) && (TextUtils.isEmpty(orderId1) || orderId1.equals("null") || !orderId1.equals(this.orderId)))
                                || TextUtils.isEmpty(processing)
                                || "待付款".equals(processing);
                        if (ret) {
                            continue;
                        }
                        stateInfo[0] = "0";
                        stateInfo[1] = this.orderId;
                        return stateInfo;
                    }
                    stateInfo[0] = "3";
                    stateInfo[1] = "未支付";
                    return stateInfo;
                } else if ("500".equals(code)) {
                    String msg = respObj.optString("msg");
                    stateInfo[0] = "2";
                    stateInfo[1] = msg;
                } else {
                    stateInfo[0] = "1";
                    stateInfo[1] = "服务器异常,请稍后重试";
                }
            } catch (Exception e) {
                e.printStackTrace();
                stateInfo[0] = "1";
                stateInfo[1] = "服务器异常,请稍后重试";
            }
        }

        return stateInfo;
    }

    final String passThrough(String originId) {
        // Returns its argument unchanged.
        return originId;
    }

    // state codes: "0" locked, "1" server error, "2" server message, "3" unpaid order blocks locking
    String[] parseLockResponse(int status, String result) {
        String stateInfo[] = new String[2];
        if (status == 0) {
            stateInfo[0] = "1";
            stateInfo[1] = "服务器异常,请稍后重试";
        } else {
            try {
                JSONObject respObj = new JSONObject(result);
                String code = respObj.optString("code");
                if ("200".equals(code)) {
                    // On success the seat ids echoed by the server become the result.
                    String seatIds = respObj.optString("seatIds");
                    stateInfo[0] = "0";
                    stateInfo[1] = seatIds;
                } else if ("500".equals(code)) {
                    String msg = respObj.optString("msg");
                    stateInfo[0] = "2";
                    stateInfo[1] = msg;
                } else if ("204".equals(code)) {
                    // A missing msg or unpaidOrderError object throws and becomes code "1". An
                    // empty cancelUrl leaves both slots null, which SeatLockCallback reports as
                    // status 0 with a null message.
                    JSONObject msgObj = respObj.optJSONObject("msg");
                    JSONObject error = msgObj.optJSONObject("unpaidOrderError");
                    String payUrl = error.optString("cancelUrl");
                    if (!TextUtils.isEmpty(payUrl)) {
                        stateInfo[0] = "3";
                        stateInfo[1] = payUrl;
                    }
                } else {
                    stateInfo[0] = "1";
                    stateInfo[1] = "服务器异常,请稍后重试";
                }
            } catch (Exception e) {
                e.printStackTrace();
                stateInfo[0] = "1";
                stateInfo[1] = "服务器异常,请稍后重试";
            }
        }
        return stateInfo;
    }

    TicketInfo buildShowInfo(String price) {
        TicketInfo show = new TicketInfo();
        // the first character is a currency sign
        show.price = ViewUtils.parseFloatOrZero(price.substring(1));
        show.status = this.context.seatCount;
        show.rating = show.price / this.context.seatCount;
        show.phone = this.context.phone;
        return show;
    }

    final void saveToken(String token) {
        // Keyed by channel 4 and the current show id; loadRecentToken and clearToken use the same
        // key.
        TicketPrefs.saveOrder(4, this.context.showId, token);
    }

    private String loadRecentToken() {
        // Passes 900000 ms (15 minutes) with the show id. convertUrl and cancelOrder treat an
        // empty result as no pending order.
        return TicketPrefs.getOrder(4, this.context.showId, 900000L);
    }

    final void clearToken() {
        TicketPrefs.clearOrder(4, this.context.showId);
    }

    private String joinSeatIds() {
        String seatIds = "";
        for (int i = 0; i < this.context.seats.size(); i++) {
            seatIds = seatIds + this.context.seats.get(i).seatId;
            if (i != this.context.seats.size() - 1) {
                seatIds = seatIds + "|";
            }
        }
        return seatIds;
    }

    private String joinSeatNames() {
        // Seats "A" and "B" give "A|B"; an empty seat list gives "".
        String seatNames = "";
        for (int i = 0; i < this.context.seats.size(); i++) {
            seatNames = seatNames + this.context.seats.get(i).name;
            if (i != this.context.seats.size() - 1) {
                seatNames = seatNames + "|";
            }
        }
        return seatNames;
    }
}
