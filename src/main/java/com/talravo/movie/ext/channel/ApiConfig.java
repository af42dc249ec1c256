package com.talravo.movie.ext.channel;

import java.io.Serializable;

/**
 * One ticket channel's settings, read from the channel config file by ChannelCache. Each field
 * holds a URL, a format for String.format, or a script run in the channel's pages.
 */
public class ApiConfig implements Serializable {

    /** channel type, the key of ServiceRegistry.getService */
    public int channel;

    // all channels (login screen, pay page)
    public String loginUrl, redirectUrl, logoutUrl, payback, getPhone, login;

    // captcha login (ThirdMovieSelectSeatActivity, ViewHelper, LoadSeatDataThread)
    public String captchaUrlFormat, postUrlFormat, postParamsFormat, initScript, pageReadyScript;
    public String fillAccountScript, submitLoginScript, captchaScript, phoneCaptchaScript;
    public String verifyCodeUrl;

    // NewLightAppPlayer
    public String successPrefix, failPrefix, baseUrl, signSecret;

    // type 1
    public String appKey, appSecret, apiToken, unpaidOrderUrl, unpaidOrderParams, orderStatusUrl;
    public String orderStatusParams, lockedSeatsUrl, lockedSeatsParams, userPhoneUrl;
    public String userPhoneParams, wandaShowUrl, wandaShowParams, wandaOrderUrl, orderQueryUrl;
    public String orderQueryParams, ticketCodeUrl, ticketCodeParams, seatUrlFormat, payParams;
    public String wandaPayParams, payUrl, tradeQueryUrl, tradeQueryParams, paidOrdersUrl;
    public String paidOrdersParams, loginCheckUrl, loginCheckParams, payPageUrl;

    // type 2
    public String lockUrl, scheduleUrl, orderUrlFormat, exchangeUrl, pageUrl;

    // type 3
    public String entryUrl, cookieHeader, jsLogin, cancelUrl, lockSeatUrl, wandaQueryUrl, orderUrl;
    public String orderParams, orderInfoUrl, cashierUrl, statusUrl, returnUrl, failUrl;
    public String payResultUrl, successUrlPrefix;

    // type 4
    public String queryUrlFormat, orderPageUrl, urlFormat, checkTag, checkUrlFormat, retryUrl;
    public String orderUrlPrefix, myOrdersUrl;

    // type 5
    public String createOrderUrl;

    // type 11
    public String seatCheckUrl, preorderUrl, occupyUrl, orderDetailUrl, payStatusUrl, orderListUrl;
    public String tradeUrl;
}
