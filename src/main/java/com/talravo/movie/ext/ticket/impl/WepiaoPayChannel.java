/*
 * Payment channel that uses key 5 with TicketPrefs and ChannelCache. resetState loads the account
 * and API URLs. convertUrl posts an order, and parseOrderResponse keeps the temporary order id and
 * a TicketInfo, which normalizeUrl, getOrder, confirmPayment and checkShowtime read later. Network
 * replies return through OrderCallback, PayCallback and PayStateCallback, which call the parse
 * methods here and turn their string statuses into callback codes. resetState must run before any
 * request because it sets urls and cookie, and setOrderInfo must run before the methods that read
 * payParams.
 */
package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;

/**
 * 微票支付渠道实现
 */
public class WepiaoPayChannel extends PayExtension {

	/**
	 * Set by setOrderInfo; supplies the pay-method flag, phone and show time. Package-private so
	 * PayCallback can read weixinPay.
	 */
	OrderContext payParams;
	private Context context = null;
	private ApiConfig urls = null;
	/**
	 * Account string from TicketPrefs; getSignature turns it into the cookie sent with each
	 * request.
	 */
	private String cookie = null;
	/**
	 * Order built from the last successful create-order reply; it is null before that and is
	 * cleared by resetState.
	 */
	private TicketInfo order = null;
	/**
	 * Temporary order id from the create-order reply. It is used in pay URLs, in the status query
	 * and by getTradeNo.
	 */
	private String tempOrderId;
	/**
	 * Created only by bindWebView, which must run before submitPayForm.
	 */
	private HiddenWebView webView;

	public WepiaoPayChannel(Context ctx) {
		context = ctx;
	}

	@Override
	public void resetState() {
		// Clearing order here makes getOrder and confirmPayment fail until a new order reply is
		// parsed.
		cookie = TicketPrefs.getCurrentAccount(5);
		urls = ChannelCache.getChannel(5);
		order = null;
	}

	@Override
	public ApiConfig getConfig() {
		return urls;
	}

	@Override
	public void bindWebView(WebView wv) {
		webView = new HiddenWebView(context, wv);
	}

	@Override
	public void convertUrl(String input, String[] extra, ResultCallback cb) {

		// Only extra[0] is read; it is sent with the signed POST, and input is not used.
		String region = extra[0];
		HttpClient2.post(urls.createOrderUrl, getSignature(cookie), region, new OrderCallback(this, cb));
	}

	/**
	 * Returns {status, text}: "1" with the mpId on success, "2" when ret is "-3", and "0" with a
	 * message otherwise. A success reply also replaces order and tempOrderId.
	 */
	String[] parseOrderResponse(int code, Object val) {
		String[] out = new String[2];
		if (code == 0) {
			out[0] = "0";
			out[1] = "下单失败";
		} else {
			try {
				JSONObject root = new JSONObject((String) val);
				String ret = root.optString("ret");
				String msg = root.optString("msg");
				if ("0".equals(ret) && "success".equals(msg)) {
					// The order is created before the prices are parsed, so a price-format error
					// still leaves this new order in place.
					order = new TicketInfo();
					JSONObject seatInfo = root.optJSONObject("seatinfo");
					tempOrderId = seatInfo.optString("sTempOrderID");
					seatInfo.optString("iLockValidTime");
					String mpId = seatInfo.optString("sMpID");
					seatInfo.optString("sInfo");
					seatInfo.optString("iSubCode");
					seatInfo.optString("iRetCode");
					seatInfo.optString("sSeatLable");
					String showTime = seatInfo.optString("sPlayTime");
					String unitPrice = seatInfo.optString("iUnitPrice");
					String totalFee = seatInfo.optString("iTotalFee");
					try {
						float priceVal = Float.parseFloat(unitPrice);
						float totalVal = Float.parseFloat(totalFee);
						// Prices are divided by 100: iUnitPrice "3500" and iTotalFee "7000" give
						// rating 35.0 and price 70.0. nickname keeps the show-time string for
						// checkShowtime.
						order.rating = priceVal / 100;
						order.price = totalVal / 100;
						order.nickname = showTime;
						out[0] = "1";
						out[1] = mpId;
					} catch (Exception ex) {
						out[0] = "0";
						out[1] = "下单出现异常";
					}
				} else if ("-3".equals(ret)) {
					out[0] = "2";
					out[1] = "座位被占";
				} else {
					out[0] = "0";
					out[1] = "下单出现异常";
				}
			} catch (JSONException e) {
				out[0] = "0";
				out[1] = "下单出现异常";
			}
		}
		return out;
	}

	@Override
	public void getOrder(String tradeNo, ResultCallback cb) {
		// Returns the order from the last successful parse; tradeNo is not read.
		if (order != null) {
			cb.onResult(1, order);
		} else {
			cb.onResult(0, null);
		}
	}

	@Override
	public String normalizeUrl(String input) {
		String url;
		// Needs a parsed order and payParams. order.price goes in through %s, so 70.0f appears as
		// "70.0". The pay pages are on the host of the configured order URL.
		Uri host = Uri.parse(urls.createOrderUrl);
		// The flag picks the WeChat endpoint, otherwise the Alipay one. Both fill in the cookie's
		// user id, tempOrderId and payParams.phone.
		if (payParams.weixinPay == true) {
			url = String.format("%s://%s/cgi/wxpay/wxwappay?payType=wxpay&uid=%s&aid=6&oid=%s&p=%s&t=1&from=1000&s=%s&bvid=&payReduResId=&preid=&wxOpenId=", host.getScheme(), host.getAuthority(), extractUserId(getSignature(cookie)), tempOrderId, payParams.phone, order.price);
		} else {
			url = String.format("%s://%s/cgi/pay/alipay?uid=%s&aid=6&oid=%s&p=%s&t=1&from=1000&s=%s&bvid=&bid=&payReduResId=&preid=", host.getScheme(), host.getAuthority(), extractUserId(getSignature(cookie)), tempOrderId, payParams.phone, order.price);
		}
		return url;
	}

	/**
	 * Takes every ";"-separated part that contains "userId" and keeps the text after its first
	 * "=". The last match wins, and no match gives "". For example, "a=1; userId=42" gives "42".
	 */
	private String extractUserId(String cookie) {
		String[] parts = cookie.split(";");
		String userId = "";
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].contains("userId")) {
				userId = parts[i].split("=")[1];
			}
		}
		return userId;
	}

	@Override
	public String[] parseOrderUrl(String val, String tag) {

		String[] output = new String[1];
		if (!TextUtils.isEmpty(val)) {
			StringBuffer sb = new StringBuffer();
			try {
				JSONObject root = new JSONObject(val);
				JSONObject data = root.optJSONObject("param");
				String mpId = data.optString("mpId");
				String seatLabel = data.optString("seatlable");
				// Only the seat label is URL-encoded; the other values are appended as they are.
				String seatEncode = URLEncoder.encode(seatLabel);
				String ticket = data.optString("ticket");
				String optype = data.optString("optype");
				String from = data.optString("from");
				String cinemaNo = data.optString("cinemaNo");
				String phone = payParams.phone;
				sb.append("mpId=").append(mpId).append("&").append("seatlable=").append(seatEncode).append("&").append("ticket=").append(ticket).append("&").append("optype=").append(optype).append("&").append("from=").append(from).append("&").append("cinemaNo=").append(cinemaNo).append("&").append("phone=").append(phone);
				output[0] = sb.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return output;
	}

	@Override
	public void pay(String input, ResultCallback cb) {
		// input is used as the full request URL. PayCallback then decides how to read the reply
		// based on payParams.weixinPay.
		HttpClient2.get(input, getSignature(cookie), new PayCallback(this, cb));
	}

	/**
	 * Returns {"1", url} when ret is "0", msg is "success" and data.payParameter.url is non-empty;
	 * otherwise it returns {"0", fixed failure text}.
	 */
	String[] parsePayResponse(int code, Object val) {
		String[] output = new String[2];
		if (code == 0) {
			output[0] = "0";
			output[1] = "支付失败";
		} else {
			try {
				JSONObject root = new JSONObject((String) val);
				String ret = root.optString("ret");
				String msg = root.optString("msg");
				if ("0".equals(ret) && "success".equals(msg)) {
					JSONObject data = root.optJSONObject("data");
					JSONObject extra = data.optJSONObject("payParameter");
					String aliUrl = extra.optString("url");
					if (!TextUtils.isEmpty(aliUrl)) {
						output[0] = "1";
						output[1] = aliUrl;
					} else {
						output[0] = "0";
						output[1] = "支付失败";
					}
				} else {
					output[0] = "0";
					output[1] = "支付失败";
				}

			} catch (JSONException e) {
				output[0] = "0";
				output[1] = "支付失败";
			}
		}
		return output;
	}

	@Override
	public String getSignature(String account) {
		// Looks up the stored cookies for this account under key 5.
		return TicketPrefs.getCookies(5, account);
	}

	@Override
	public void checkResult(String tradeNo, ResultCallback cb) {
		// Sends no request: a non-empty trade number is returned as the result.
		if (!TextUtils.isEmpty(tradeNo)) {
			cb.onResult(1, tradeNo);
		} else {
			cb.onResult(0, "获取取票信息失败");
		}
	}

	@Override
	public int getErrorCode(String msg) {
		return 0;
	}

	@Override
	public void openPaymentPage(String placeholder, ResultCallback cb) {
	}

	@Override
	public String getTradeNo() {
		// Gives "0" until an order reply has set the temporary id.
		if (!TextUtils.isEmpty(tempOrderId)) {
			return tempOrderId;
		} else {
			return "0";
		}
	}

	@Override
	public void initOrder(ResultCallback cb) {
		cb.onResult(1, "");
	}

	@Override
	public void cancelOrder(String tradeNo, ResultCallback cb) {
		// A null callback is allowed; no cancel request is sent either way.
		if (cb != null) {
			cb.onResult(1, null);
		}
	}

	@Override
	public void queryOrder(String tradeNo, String extra, ResultCallback cb) {
	}

	@Override
	public void confirmPayment(String input, ResultCallback cb) {
		// Both values are required because tempOrderId fills the format placeholder of the status
		// URL.
		if (order == null || TextUtils.isEmpty(tempOrderId)) {
			cb.onResult(0, "未能成功创建订单");
			return;
		}
		HttpClient2.get(String.format(urls.orderStatusUrl, tempOrderId), getSignature(cookie), new PayStateCallback(this, cb));
	}

	/**
	 * Returns {status, text}. It gives "2" with "cdKey#sExchangeAddr" (e.g. "AB12#Hall 3") when
	 * iState is "6" and the first seat has a code. It gives "1" for any other state or for an
	 * empty or "null" code. It gives "0" when the call or the ret/msg check fails, or when the
	 * JSON cannot be read.
	 */
	String[] parsePayStatus(int code, Object val) {
		String[] output = new String[2];
		if (code == 0) {
			output[0] = "0";
			output[1] = "获取支付状态失败";
		} else {
			try {
				JSONObject root = new JSONObject((String) val);
				String ret = root.optString("ret");
				String msg = root.optString("msg");
				if ("0".equals(ret) && "success".equals(msg)) {
					JSONObject data = root.optJSONObject("data");
					String state = data.optString("iState");
					if ("6".equals(state)) {
						JSONArray ticketCodes = data.optJSONArray("seatInfo");
						// An empty seatInfo array makes getJSONObject throw JSONException, which
						// is reported as a parse error.
						JSONObject codeInfo = ticketCodes.getJSONObject(0);
						String ticketCode = codeInfo.optString("cdKey");
						String address = data.optString("sExchangeAddr");
						if (!TextUtils.isEmpty(ticketCode) && !"null".equals(ticketCode)) {
							output[0] = "2";
							output[1] = ticketCode + "#" + address;
						} else {
							output[0] = "1";
							output[1] = "订单未支付";
						}
					} else {
						output[0] = "1";
						output[1] = "订单未支付";
					}
				} else {
					output[0] = "0";
					output[1] = "获取支付状态失败";
				}

			} catch (JSONException e) {
				output[0] = "0";
				output[1] = "数据解析出错";
			}
		}
		return output;
	}

	@Override
	public void submitPayForm(String input, String referer, ResultCallback cb) {
		// webView exists only after bindWebView has been called.
		webView.setRequestInfo(referer, 5);
		webView.setCallback(cb);
		webView.loadPage(input);
	}

	@Override
	public void setOrderInfo(OrderContext ctx) {
		payParams = ctx;
	}

	@Override
	public void checkShowtime(ResultCallback cb) {
		// Compares the order's show time, parsed as "yyyy-MM-dd HH:mm" in the default time zone,
		// with payParams.showTime read as epoch seconds. A mismatch reports code 0 with the
		// computed seconds. Missing data or an unparseable date both count as a match.
		if (order != null && !TextUtils.isEmpty(order.nickname) && !TextUtils.isEmpty(payParams.showTime)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = format.parse(order.nickname);
				long timestamp = date.getTime() / 1000;
				if (timestamp == Long.parseLong(payParams.showTime)) {
					cb.onResult(1, "场次一致");
				} else {
					cb.onResult(0, timestamp);
				}
			} catch (ParseException e) {
				cb.onResult(1, "场次一致");
			}

		} else {
			cb.onResult(1, "场次一致");
		}
	}
}
