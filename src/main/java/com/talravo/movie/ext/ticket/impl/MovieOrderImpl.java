/*
 * Drives one movie-ticket order through a PayExtension: resetState loads the account token and
 * ApiConfig, setOrderInfo supplies the OrderContext, and convertUrl posts the seat form so that
 * SeatOrderCallback runs parseOrder, which fills the cached TicketInfo later read by getOrder,
 * checkShowtime, confirmPayment, getTradeNo and findExchangeCode. Every HttpClient2 request
 * carries the cookie string from getSignature, and each reply is mapped to a ResultCallback code
 * by a small callback class. Payment and retry pages load in a HiddenWebView that bindWebView must
 * create first, and resetState must run before any method that reads config.
 */
package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieOrderImpl extends PayExtension {
	/**
	 * Endpoint set loaded by resetState; it is null until then, so every method that builds a URL
	 * depends on resetState having run.
	 */
	private ApiConfig config = null;
	private String token = null;
	/**
	 * Order parsed from the seat-lock reply by parseOrder; it is null until the first successful
	 * lock and is cleared again by resetState.
	 */
	private TicketInfo order = null;
	/**
	 * Show time, cinema, movie and seat count from setOrderInfo, read by initOrder, parseOrderUrl
	 * and checkShowtime.
	 */
	private OrderContext ticketInfo = null;
	private String cachedKey = null;
	private String extraInfo = null;
	private HiddenWebView webView;
	private Context context = null;
	/**
	 * Created on the constructing thread, so the tasks queryOrder posts run on that thread's
	 * Looper.
	 */
	private Handler handler = new UiHandler(this);

	public MovieOrderImpl(Context c) {
		this.context = c;
	}

	@Override
	public void resetState() {
		// The same index 2 is used for the stored token here, the channel config below and the
		// cookies in getSignature.
		token = TicketPrefs.getCurrentAccount(2);
		cachedKey = null;
		config = ChannelCache.getChannel(2);
		// With order cleared, getOrder and confirmPayment report 0 and checkShowtime reports a
		// match until the next successful lock.
		order = null;
		extraInfo = null;
	}

	@Override
	public void setOrderInfo(OrderContext info) {
		ticketInfo = info;
	}

	@Override
	public ApiConfig getConfig() {
		return config;
	}

	@Override
	public void bindWebView(WebView v) {
		// Must be called before openPaymentPage or shouldReport, which use webView directly.
		webView = new HiddenWebView(context, v);
	}

	@Override
	public void convertUrl(String payInfo, String[] args,
			ResultCallback callback) {
		// Only args[0] is used, as the seat form body posted to lockUrl; payInfo is ignored and
		// args needs at least one element.
		String seatInfo = args[0];
		HttpClient2.post(config.lockUrl, getSignature(token), seatInfo,
				new SeatOrderCallback(this, callback));
	}

	@Override
	public void getOrder(String payInfo, ResultCallback callback) {
		// Reports the TicketInfo built by parseOrder, or 0 with an order-creation failure message
		// when no lock has succeeded since resetState.
		if (order != null) {
			callback.onResult(1, order);
		} else {
			callback.onResult(0, "生成订单失败");
		}
	}

	@Override
	public void initOrder(ResultCallback callback) {
		String date = "";
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// showTime is in seconds, and appending "000" turns it into milliseconds, e.g. "60"
			// becomes 60000.
			Date time = new Date(Long.parseLong(ticketInfo.showTime + "000"));
			date = sFormat.format(time);
		} catch (Exception e) {
			// A missing or non-numeric showTime (for example "null000") falls back to today's
			// date.
			date = sFormat.format(new Date());
		}
		// scheduleUrl is a format string taking the cinema code and then the yyyy-MM-dd date.
		HttpClient2.post(String.format(config.scheduleUrl, ticketInfo.cinemaCode, date),
				getSignature(token), new ScheduleCallback(this, callback));
	}

	@Override
	public void cancelOrder(String payInfo, ResultCallback callback) {
		// No request is sent; cancelling only reports 1 when a callback is given.
		if (callback != null) {
			callback.onResult(1, null);
		}
	}

	@Override
	public void queryOrder(String orderNo, String url, ResultCallback callback) {
		// A match means config.payUrl begins with url; the result is posted to the handler, so the
		// caller receives it asynchronously even though nothing is fetched.
		if(config.payUrl.startsWith(url)){
			handler.post(new LoginSuccessTask(this, callback));
		}else{
			handler.post(new LoginRequiredTask(this, callback));
		}
	}

	@Override
	public void submitPayForm(String payInfo, String formUrl,
			ResultCallback callback) {
	}

	@Override
	public void checkShowtime(ResultCallback callback) {
		try {
			// Without a parsed order, a show string or an order context there is nothing to
			// compare, so the show counts as matching.
			if (order == null || TextUtils.isEmpty(order.description)
					|| ticketInfo == null) {
				callback.onResult(1, "场次一致");
			} else {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = sf.parse(order.description);
				// The description is parsed in the device's default time zone and divided by 1000
				// to compare with showTime in seconds.
				long timestamp = date.getTime() / 1000;
				if (Long.parseLong(ticketInfo.showTime) == timestamp
						&& order.remark.equals(ticketInfo.movieId)) {
					callback.onResult(1, "场次一致");
				} else {
					// A differing time or movie id reports 0 with the order's show time in
					// seconds.
					callback.onResult(0, timestamp);
				}
			}
		} catch (Exception e) {
			// Any parse error is reported as a match (1).
			callback.onResult(1, "场次一致");
		}
	}

	@Override
	public String normalizeUrl(String scheme) {
		String url = null;
		// Only a scheme of exactly three '&'-separated parts is accepted: "a&b&c" fills
		// orderUrlFormat with a, b and c and keeps b in extraInfo, while "a&b" returns null.
		String parts[] = scheme.split("&");
		if (parts.length == 3) {
			extraInfo = parts[1];
			url = String.format(config.orderUrlFormat, parts[0], parts[1],
					parts[2]);
		}
		return url;
	}

	@Override
	public String[] parseOrderUrl(String response, String orderNo) {
		// A one-slot array that stays {null} when the reply has no "seats" array or fails to
		// parse; it becomes null itself when "seats" is empty.
		String[] lockInfo = new String[1];
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = json.optJSONArray("seats");
			StringBuilder param = new StringBuilder();
			// 对参数进行编码
			if (array != null) {
				// clientType and seatNum come first; the seat fields are appended only when at
				// least one seat exists.
				param.append("clientType=touch").append("&");
				param.append("seatNum=").append(ticketInfo.seatCount).append("&");
				String sectionId = "";
				String sectionName = "";
				String seqNo = "";
				String seatPositions = "";
				String seatNos = "";
				String seatTypes = "";
				float price = 0.0f;
				if (array.length() == 0) {
					lockInfo = null;
				} else {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						// Section id, section name and sequence number come from the first seat
						// that has a non-empty value; later seats cannot override them.
						sectionId = TextUtils.isEmpty(sectionId) ? item
								.optString("sectionId") : sectionId;
						sectionName = TextUtils.isEmpty(sectionName) ? item
								.optString("sectionName") : sectionName;
						seqNo = TextUtils.isEmpty(seqNo) ? item
								.optString("seqNo") : seqNo;
						// A missing or unparsable price leaves 0.0, so the next seat's price is
						// tried.
						if (price == 0.0f) {
							try {
								price = Float.parseFloat(item.optString("price"));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						// Per-seat values are joined with '|' and no trailing separator, e.g. two
						// seats give "3:5|3:6".
						seatPositions += item.optString("rowId") + ":"
								+ item.optString("columnId");
						seatNos += item.optString("seatNo");
						seatTypes += item.optString("type");
						if (i != array.length() - 1) {
							seatPositions += "|";
							seatNos += "|";
							seatTypes += "|";
						}
					}
					// The single-argument URLEncoder.encode uses the platform default charset.
					param.append("seats=").append(URLEncoder.encode(seatPositions)).append("&");
					param.append("seatTypes=").append(URLEncoder.encode(seatTypes)).append("&");
					param.append("seatsNo=").append(URLEncoder.encode(seatNos)).append("&");
					// total and originalPrice are both the first valid price times seatCount, e.g.
					// 35.0 × 2 appends "70.0"; cinemaId is sent empty.
					param.append("total=").append(price
							* ticketInfo.seatCount).append("&");
					param.append("cinemaId=").append("&");
					param.append("seqNo=").append(seqNo).append("&");
					param.append("sectionId=").append(sectionId).append("&");
					param.append("sectionName=").append(URLEncoder.encode(sectionName)).append("&");
					param.append("originalPrice=").append(price
							* ticketInfo.seatCount);
					
					lockInfo[0] = param.toString();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lockInfo;
	}

	@Override
	public void pay(String payUrl, ResultCallback callback) {
		// No request is made: an empty URL reports 0 with a pay-failure message, and otherwise the
		// URL itself is returned as success.
		if (TextUtils.isEmpty(payUrl)) {
			callback.onResult(0, "请求支付失败");
		} else {
			callback.onResult(1, payUrl);
		}
	}

	@Override
	public String getSignature(String token) {
		// This cookie string is the signature passed with every HttpClient2.post in this class.
		return TicketPrefs.getCookies(2, token);
	}

	@Override
	public void checkResult(String tradeNo, ResultCallback callback) {
		// tradeNo is not sent; ExchangeCodeCallback matches the fetched list against order.title
		// instead.
		HttpClient2.post(config.exchangeUrl, getSignature(token), new ExchangeCodeCallback(
				this, callback));
	}

	@Override
	public void openPaymentPage(String payInfo, ResultCallback callback) {
		// Request info, callback and this extension are set before loadPage so that the page has
		// everything it needs when it reports.
		webView.setRequestInfo(payInfo, 2);
		webView.setCallback(callback);
		webView.setPayExtension(this);
		webView.loadPage(config.payUrl);
	}

	@Override
	public void confirmPayment(String tradeNo, ResultCallback callback) {
		// The order id stored as order.title is the confirmation value; without it the result is 0
		// with an empty string.
		if (order == null || TextUtils.isEmpty(order.title)) {
			callback.onResult(0, "");
		} else {
			callback.onResult(1, order.title);
		}
	}

	@Override
	public int getErrorCode(String response) {
		// This channel classifies every response as code 0.
		return 0;
	}

	@Override
	public String getTradeNo() {
		// Requires a successful parseOrder, since order is null before that.
		return order.title;
	}

	@Override
	public boolean shouldReport(ResultCallback callback) {
		// The outcome arrives later through the web view's callback; the return value is always
		// false.
		webView.setCallback(callback);
		webView.loadRetry(config.pageUrl);
		return false;
	}

	/**
	 * Normalises a reply into {status, message}: "0" when the JSON has no "error" object (message
	 * left null), "2" for error codes 105104 (server message) and 105108 (fixed couple-seat
	 * message), and "1" for everything else, including rs == 0, code 401 and malformed JSON.
	 */
	private String[] parseResult(int rs, String response) {
		String[] result = new String[2];
		if (rs == 0) {
			result[0] = "1";
			result[1] = "服务器异常,请稍后重试";
		} else {
			try {
				JSONObject json = new JSONObject(response);
				JSONObject error = json.optJSONObject("error");
				if (error != null) {
					String errorCode = error.optString("code");
					String msg = error.optString("message");
					if ("401".equals(errorCode)) {
						result[0] = "1";
						result[1] = "用户未登录";
					} else if ("105104".equals(errorCode)) {
						msg = error.optString("message");
						result[0] = "2";
						result[1] = msg;
					} else if ("105108".equals(errorCode)) {
						result[0] = "2";
						result[1] = "情侣座不可只选其一，请重新选择";
					} else {
						result[0] = "1";
						result[1] = msg;
					}
				} else {
					result[0] = "0";
				}
			} catch (Exception e) {
				result[0] = "1";
				result[1] = "服务器异常,请稍后重试";
			}
		}
		return result;
	}

	/**
	 * Only a "0" from parseResult leads to a new TicketInfo built from "data"; on success the
	 * message becomes "movieId&orderId&price", e.g. "m1&o9&70.0".
	 */
	String[] parseOrder(int rs, String response) {
		String[] result = parseResult(rs, response);
		if ("0".equals(result[0])) {
			// order is replaced before parsing, so a later exception leaves a partly filled
			// TicketInfo while the status becomes "1".
			order = new TicketInfo();
			try {
				JSONObject json = new JSONObject(response);
				JSONObject content = json.getJSONObject("data");
				// TicketInfo fields carry this channel's data: status holds the seat count, rating
				// the unit price, detailUrl the cinema name, imageUrl the hall, title the order
				// id, description the show time and remark the movie id.
				order.status = content.optInt("seatNum");
				try {
					// Bad number strings are caught here so that the remaining fields still parse.
					order.rating = Float.parseFloat(content.optString("unitPrice"));
					order.price = Float.parseFloat(content
							.optString("needPayMoney"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				order.phone = content.optString("userPhone");
				order.detailUrl = content.optString("cinemaName");
				order.subtitle = content.optString("movieName");
				order.imageUrl = content.optString("hallName");
				order.title = content.optString("id");
				// data and cinemaInfo are required, because getJSONObject throws and the whole
				// reply becomes a "1" server error.
				JSONObject ext = content.getJSONObject("cinemaInfo");
				order.tagline = ext.optString("takePlace");
				JSONObject show = content.optJSONObject("show");
				// checkShowtime parses this "dt tm" string with the pattern yyyy-MM-dd HH:mm.
				order.description = show.optString("dt") + " "
						+ show.optString("tm");
				// imageUrl ends up as hall, language and type separated by spaces.
				order.imageUrl = order.imageUrl + " " + show.optString("lang") + " "
						+ show.optString("tp");
				order.type = content.optString("feeMoney");
				String mo = content.optString("movieId");
				order.remark = mo;
				result[0] = "0";
				result[1] = mo + "&" + order.title + "&"
						+ order.price;
			} catch (Exception e) {
				result[0] = "1";
				result[1] = "服务器异常";
			}
		}
		return result;
	}

	/**
	 * Returns the text for the unconsumed entry whose id equals order.title, or "" when nothing
	 * matches or parsing fails; e.g. originIdName "A", originId "1", exchangeCodeName "Code",
	 * exchangeCode "123" and takePlace "Hall" give "A:1Code:123#Hall".
	 */
	final String findExchangeCode(String response) {
		String result = "";
		try {
			JSONObject json = new JSONObject(response);
			JSONObject content = json.getJSONObject("data");
			JSONArray array = content.getJSONArray("unconsumed");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String orderId = item.optString("id");
					if (!TextUtils.isEmpty(order.title)
							&& !TextUtils.isEmpty(orderId)
							&& order.title.equals(orderId)) {
						String tagName = item.optString("originIdName");
						// An empty originIdName leaves no "name:" prefix, so the originId is
						// followed directly by the code name.
						if (!TextUtils.isEmpty(tagName)) {
							result += tagName;
							result += ":";
						} else {
							result = "";
						}

						String tagCode = item.optString("originId");
						if (!TextUtils.isEmpty(tagCode)) {
							result += tagCode;
						}

						result += item.optString("exchangeCodeName");
						result += ":";
						result += item.optString("exchangeCode");
						result += "#";

						JSONObject ext = item.getJSONObject("cinemaInfo");
						result += ext.optString("takePlace");
						// Stops at the first matching entry.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
