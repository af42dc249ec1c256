package com.talravo.movie.ext.channel;

import android.webkit.WebView;

/**
 * One ticket channel's order flow (ServiceRegistry.getService picks the subclass by channel type).
 */
public abstract class PayExtension {

    public abstract void resetState();

    public abstract void setOrderInfo(OrderContext order);

    public abstract ApiConfig getConfig();

    public abstract void bindWebView(WebView webView);

    public abstract void convertUrl(String signature, String[] params, ResultCallback callback);

    public abstract void getOrder(String url, ResultCallback callback);

    public abstract void initOrder(ResultCallback callback);

    public abstract void cancelOrder(String signature, ResultCallback callback);

    public abstract void queryOrder(String signature, String url, ResultCallback callback);

    public abstract void submitPayForm(String url, String account, ResultCallback callback);

    public abstract void checkShowtime(ResultCallback callback);

    public abstract String normalizeUrl(String url);

    public abstract String[] parseOrderUrl(String seats, String pattern);

    public abstract void pay(String url, ResultCallback callback);

    public abstract String getSignature(String account);

    public abstract void checkResult(String id, ResultCallback callback);

    public abstract void openPaymentPage(String account, ResultCallback callback);

    public abstract void confirmPayment(String id, ResultCallback callback);

    public abstract int getErrorCode(String data);

    public abstract String getTradeNo();

    public boolean supportsRefund() {
        return false;
    }

    /**
     * Logs the channel account out. Channels with a logout page override this and report when it
     * has loaded; the others have nothing to do and report at once.
     */
    public boolean shouldReport(ResultCallback callback) {
        callback.onResult(1, null);
        return true;
    }
}
