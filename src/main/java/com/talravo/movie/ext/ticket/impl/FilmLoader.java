package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;
import com.qq.e.comm.util.Md5Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猫组电影购票渠道处理,包含下单,支付等功能
 *
 */
public class FilmLoader extends PayExtension {
    /**
     * Flow: convertUrl queries the seat, submitPreorder places the preorder, getOrder reads the
     * price and discount into postData, pay posts it, and confirmPayment polls the order list for
     * the pickup code.
     */
    private OrderContext orderContext;
    private HiddenWebView hiddenWebView;
    ApiConfig config = null;
    String mobile = null;
    String orderId;
    String[] seatInfo;
    double totalPrice;
    TicketInfo ticketInfo = null;
    public final String cacheName = "maizuo_cache";
    private String postData;
    /**
     * Format arguments in order: order id, summation, payment value, the MD5 signature as
     * "_suggestion", mobile.
     */
    private String payTemplate = "{\"id\":\"%s\",\"pay\":{\"summation\":%s,\"password\":\"\",\"callbackUrl\":\"http://m.maizuo.com/v4/#!/callback/order\"," +
            "\"thirdAccessToken\":\"\",\"hasChoosedPayment\":true," +
            "\"discount\":{\"id\":0,\"name\":\"\",\"description\":\"\",\"value\":0,\"type\":\"\",\"active\":{\"id\":0},\"limit\":{\"whitelist\":{\"card\":true,\"coin\":true,\"coupon\":true}}}," +
            "\"payment\":{\"gateway\":34,\"bank\":\"0\",\"value\":%s},\"redeem\":{\"_suggestion\":\"%s\",\"coin\":{\"value\":0},\"coupon\":{\"value\":0,\"id\":\"\",\"type\":0},\"card\":{\"value\":0,\"isDischarging\":false,\"premium\":{\"value\":0,\"payments\":[]},\"cards\":[]}}}," +
            "\"securityCode\":\"\",\"mobile\":\"%s\"}";

    /**
     * Same as payTemplate, but the third argument is the raw discount members copied from the
     * discount response, placed inside "pay".
     */
    private String discountPayTemplate = "{\"id\":\"%s\",\"pay\":{\"summation\":%s,\"password\":\"\",\"callbackUrl\":\"http://m.maizuo.com/v4/#!/callback/order\"," +
            "\"thirdAccessToken\":\"\",\"hasChoosedPayment\":true,%s," +
            "\"payment\":{\"gateway\":34,\"bank\":\"0\",\"value\":%s},\"redeem\":{\"_suggestion\":\"%s\",\"coin\":{\"value\":0},\"coupon\":{\"value\":0,\"id\":\"\",\"type\":0},\"card\":{\"value\":0,\"isDischarging\":false,\"premium\":{\"value\":0,\"payments\":[]},\"cards\":[]}}}," +
            "\"securityCode\":\"\",\"mobile\":\"%s\"}";

    private Context context;

    public FilmLoader(Context context) {
        this.context = context;
    }

    @Override
    public void resetState() {
        // Account and channel config are re-read on every reset. ticketInfo stays null until a
        // seat query rebuilds it, and the retry counter restarts at zero.
        mobile = TicketPrefs.getCurrentAccount(11);
        config = ChannelCache.getChannel(11);
        ticketInfo = null;
        totalPrice = 0d;
        retryCount = 0;
        orderId = "";
    }

    public void setOrderContext(OrderContext orderContext) {
        this.orderContext = orderContext;
    }

    @Override
    public ApiConfig getConfig() {
        return config;
    }

    @Override
    public void bindWebView(WebView webView) {
        hiddenWebView = new HiddenWebView(context, webView);
    }

    @Override
    public void convertUrl(String cookie, String[] tempInfo, ResultCallback callback) {
        // tempInfo[0] must be JSON with a "seats" array, and tempInfo[1] fills the seat check URL.
        // It is kept in seatInfo so SeatCheckCallback can rerun the same query.
        seatInfo = tempInfo;
        HttpClient2.get(String.format(config.seatCheckUrl, tempInfo[1], System.currentTimeMillis()), cookie, new SeatQueryCallback(this, tempInfo, cookie, callback));
    }

    void submitPreorder(String cookie, String[] param, ResultCallback callback) {
        String postData = param[0];
        HttpClient2.post(String.format(config.preorderUrl, System.currentTimeMillis()),
                cookie, postData, "Host=m.maizuo.com;Connection=keep-alive;Origin=http=//m.maizuo.com;Content-Type=application/json;Accept=*/*;" +
                "Referer=http://m.maizuo.com/v4/;Accept-Encoding=gzip, deflate;Accept-Language=zh-CN,zh;q=0.8;",
                new OrderStatusCallback(this, callback, cookie));
    }

    public void recheckOrder(final String localId, final String token, final ResultCallback callback) {
        // Called with a preorder id from a taken-id response. On success the whole seat query and
        // preorder run again.
        HttpClient2.postJson(String.format(config.occupyUrl, localId, System.currentTimeMillis()), token, new SeatCheckCallback(this, token, callback));
    }

    /**
     * Result codes as OrderStatusCallback reads them: "0" success with the preorder id, "1" and
     * "4" failure, "2" an id to recheck, "3" unavailable. Entry 1 holds the id or a message.
     */
    String[] parseOrderResponse(int type, Object response) {
        String[] result = new String[2];
        try {
            JSONObject responseObj = new JSONObject((String) response);
            int status = responseObj.getInt("status");
            String msg = responseObj.getString("msg");
            if (status == -23001) {
                if (msg.equals("用户未登录")) {
                    if (msg.equals("请重新登录")) {
                        result[0] = "1";
                        result[1] = "未登录";
                    } else
                    {
                        result[0] = "1";
                        result[1] = msg;
                    }
                }
            } else if (status == -23105) {
                if (msg.equals("请重新登录")) {
                    result[0] = "1";
                    result[1] = "未登录";
                } else {
                    result[0] = "4";
                    result[1] = msg;
                }
            } else if (status == -23123) {
                if (msg.equals("您的待支付订单将会被取消")) {
                    result[0] = "2";
                    result[1] = "订单取消";
                } else {
                    result[0] = "2";
                    result[1] = msg;
                }
            } else if (status == 23124) {
                // 23124 is positive, unlike the other statuses. Without a preorder id it is
                // treated as unavailable (code 3).
                JSONObject dataObject = responseObj.optJSONObject("data");
                JSONObject preorderObj = dataObject.optJSONObject("preorder");
                final String localId = preorderObj.optString("id");

                if (!TextUtils.isEmpty(localId)) {
                    result[0] = "2";
                    result[1] = localId;
                } else {
                    result[0] = "3";
                    result[1] = msg;
                }
            } else if (status == 0) {
                // getX calls throw on a missing field, which leaves both entries null.
                JSONObject dataObj = responseObj.getJSONObject("data");
                JSONObject preorderObj = dataObj.getJSONObject("preorder");
                final String localId = preorderObj.getString("id");
                result[0] = "0";
                result[1] = localId;
            } else {
                result[0] = "3";
                result[1] = msg;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void getOrder(String cookie, ResultCallback callback) {
        // The passed cookie is ignored; the stored cookies of the current account are sent
        // instead.
        HttpClient2.get(String.format(config.orderDetailUrl, orderId, System.currentTimeMillis()),
                getSignature(mobile), new PayStatusCallback(this, callback));
    }

    /**
     * Builds the postData used by pay(), but only when status is "0". On a JSON error it reports 0
     * with ticketInfo.
     */
    final void applyDiscount(String response, ResultCallback callback) {
        try {
            JSONObject object1 = new JSONObject(response);
            if (object1.optString("status").equals("0")) {
                ///md5优惠接口返回data
                int dataIndex = response.indexOf("\"data\":");
                // The signature must be the MD5 of the raw text between "data": and ,"msg":, so it
                // depends on the server's key order and spacing. Re-serializing the object would
                // change the hash.
                String m_str = response.substring(dataIndex + "\"data\":".length(), response.indexOf(",\"msg\":"));
                String signature = Md5Util.encode(m_str);
                JSONObject data = object1.optJSONObject("data");
                JSONObject discount = data.optJSONObject("discount");

                boolean isDiscount = discount.optBoolean("isDiscount");
                String value = discount.optString("value");
                //只有满足条件后才能使用优惠接口
                if (isDiscount) {
                    float discountPrice = Float.parseFloat(value);
                    // Example: price 64.0 with discount 5.0 gives 59.0 for summation, payment value
                    // and rating alike.
                    float actualPayPrice = ticketInfo.price - discountPrice;
                    ticketInfo.price = ticketInfo.price - discountPrice;
                    ticketInfo.rating = ticketInfo.price;
                    // Drops the opening brace and cuts after the first "mobile":true}}}, so the
                    // discount fields become members of "pay".
                    String discountData = m_str.substring(1, m_str.indexOf("mobile\":true}}},") + "mobile\":true}}}".length());
                    postData = String.format(discountPayTemplate, orderId, ticketInfo.price, discountData, actualPayPrice, signature, orderContext.mobile);
                } else {
                    postData = String.format(payTemplate, orderId, ticketInfo.price, ticketInfo.price, signature, orderContext.mobile);
                }
                callback.onResult(1, ticketInfo);
            }
        } catch (JSONException e) {
            callback.onResult(0, ticketInfo);
        }
    }

    /**
     * Only status "0" with msg "ok" counts. It also sets orderId, the film id in ticketInfo.remark
     * and the prices, so ticketInfo must already exist.
     */
    String[] parsePriceResponse(int status, Object response) {
        String[] result = new String[2];
        if (status == 0) {
            result[0] = "0";
            result[1] = "获取价格失败";
        }
        try {
            JSONObject jsonObject = new JSONObject((String) response);
            String statusString = jsonObject.optString("status");
            String msg = jsonObject.optString("msg");
            if ("0".equals(statusString) && "ok".equals(msg)) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                JSONObject preorderObj = dataObj.optJSONObject("preorder");
                String summation = preorderObj.optString("summation");
                JSONObject seatObj = preorderObj.optJSONObject("seat");
                orderId = preorderObj.optString("id");
                JSONObject scheduleObj = seatObj.optJSONObject("schedule");
                JSONObject priceObj = scheduleObj.optJSONObject("price");
                JSONObject filmObj = scheduleObj.optJSONObject("film");
                ticketInfo.remark = filmObj.optString("id");
                long maizuo = priceObj.optLong("maizuo");
                long premium = priceObj.optLong("premium");

                JSONArray array = seatObj.optJSONArray("seats");
                // Example: price.maizuo 3000 and premium 200 with 2 seats give price 6400, and
                // rating is that total too: channel 11's order is checked against its total
                // (ThirdTicketOrderPreviewActivity.isPriceUnchanged).
                ticketInfo.price = (maizuo + premium) * array.length();
                ticketInfo.rating = ticketInfo.price;

                result[0] = "1";
                result[1] = summation;
            } else {
                result[0] = "0";
                result[1] = msg;
            }
        } catch (JSONException e) {
            result[0] = "0";
            result[1] = "订单解析出现错误";
        }
        return result;
    }

    @Override
    public String normalizeUrl(String orderId) {
        // Side effect: the given id becomes the orderId used by getOrder, pay and the pickup code
        // lookup.
        String guessUrl = String.format(config.orderUrl, orderId);
        this.orderId = orderId;
        return guessUrl;
    }

    @Override
    public String[] parseOrderUrl(String orderId, String cookie) {
        return new String[]{orderId, cookie};
    }

    /**
     * orderId and postData come from getOrder and the discount lookup, which must finish first.
     */
    @Override
    public void pay(String cookie, final ResultCallback callback) {
        //判断当前数据
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(postData)) {
            HttpClient2.post(String.format(config.orderDetailUrl, orderId, System.currentTimeMillis()),
                    getSignature(mobile), postData, "Host=m.maizuo.com;Connection=keep-alive;Origin=http=//m.maizuo.com;Content-Type=application/json;Accept=*/*;" +
                            "Referer=http://m.maizuo.com/v4/;Accept-Encoding=gzip, deflate;Accept-Language=zh-CN,zh;q=0.8;",
                    new PayRequestCallback(this, callback));
        } else {
            callback.onResult(0, "没有orderId或者postData");
        }

    }

    @Override
    public String getSignature(String param) {
        return TicketPrefs.getCookies(11, param);
    }

    /**
     * 检查结果,会返回标识
     *
     * @param token
     */
    @Override
    public void checkResult(String token, final ResultCallback callback) {
        // Both the pickup code and the help message must be non-empty. TicketCodeCallback fills
        // them.
        if (TextUtils.isEmpty(ticketInfo.notice) || TextUtils.isEmpty(ticketInfo.tagline)) {
            callback.onResult(0, "取票码为空");
        } else {
            callback.onResult(1, "取票码:" + ticketInfo.notice + "#," + ticketInfo.tagline);
        }
    }

    @Override
    public void openPaymentPage(String url, ResultCallback callback) {
        hiddenWebView.setRequestInfo(url, 11);
        hiddenWebView.setCallback(callback);
        hiddenWebView.setPayExtension(this);
        hiddenWebView.loadPage(config.payPageUrl);
    }

    @Override
    public void confirmPayment(String data, ResultCallback callback) {
        // TicketCodeCallback hands data back unchanged once the pickup code is found; retries pass
        // an empty string.
        HttpClient2.get(String.format(config.orderListUrl, System.currentTimeMillis()), getSignature(mobile), new TicketCodeCallback(this, callback, data));
    }

    @Override
    public int getErrorCode(String data) {

        return 0;
    }

    @Override
    public String getTradeNo() {
        return orderId;
    }

    @Override
    public void initOrder(ResultCallback callback) {
        callback.onResult(1, null);
    }

    @Override
    public void submitPayForm(String bankCode, String extra, ResultCallback callback) {
        //do nothing
    }

    @Override
    public void cancelOrder(String cookie, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(1, null);
        }
    }

    @Override
    public void queryOrder(String tradeNo, String extra, ResultCallback callback) {
        HttpClient2.get(String.format(config.tradeUrl, System.currentTimeMillis()), getSignature(mobile), new LoginCheckCallback(this, callback));
    }

    @Override
    public void checkShowtime(ResultCallback callback) {
        // A missing ticket info, missing order context or parse error all report a match (1). Only
        // a real difference reports 0, with the show time in seconds.
        try {
            if (ticketInfo != null && !TextUtils.isEmpty(ticketInfo.nickname)) {
                if (orderContext == null) {
                    callback.onResult(1, "场次一致");
                    return;
                }
                // showAt is divided by 1000 to compare with showTime; for example, 1500000000000
                // becomes 1500000000.
                long maizuo = Long.parseLong(ticketInfo.nickname) / 1000l;
                long pocket = Long.parseLong(orderContext.showTime);
                if (pocket == maizuo && ticketInfo.remark.equals(orderContext.filmId)) {
                    callback.onResult(1, "场次一致");
                } else {
                    callback.onResult(0, maizuo);
                }
            } else {
                callback.onResult(1, "场次一致");
            }
        } catch (Exception e) {
            callback.onResult(1, "场次一致");
        }

    }

    @Override
    public boolean shouldReport(ResultCallback callback) {
        // Clears every cookie in the app's WebView cookie store, not only this channel's.
        CookieManager.getInstance().removeAllCookie();
        callback.onResult(1, "");
        return false;
    }

    int retryCount = 0;

    /**
     * Codes: "0" logged in, "1" empty or unparsable reply, "2" rejected.
     */
    public String[] parseLoginResponse(int status, String dataString) {
        String[] result = new String[2];
        if (status == 0) {
            result[0] = "1";
            result[1] = "接口返回空";
        } else {
            try {
                JSONObject dataObj = new JSONObject(dataString);
                String StatusString = dataObj.optString("status");
                String msg = dataObj.optString("msg");
                if ("0".equals(StatusString) && "ok".equals(msg)) {
                    result[0] = "0";
                    result[1] = "登录成功";
                } else {
                    result[0] = "2";
                    result[1] = "cookie过期";
                }
            } catch (Exception e) {
                result[0] = "1";
                result[1] = "接口返回空";
            }
        }
        return result;
    }

    @Override
    public void setOrderInfo(OrderContext orderInfo) {
        this.orderContext = orderInfo;
    }

    /**
     * Uses the no-argument Handler constructor, so FilmLoader must be built on a thread with a
     * Looper. Delayed retries run on that thread.
     */
    Handler handler = new RetryHandler(this);

}
