/*
 * Implements a ticket-channel payment extension that turns a chosen set of seats into a locked
 * order, picks the best discount, builds the payment request and checks the payment result.
 * setOrderInfo followed by resetState fixes isWanda, which then routes parseOrderUrl, reloadSeat
 * and supportsRefund. normalizeUrl stores orderId and statusUrl, which pay, getOrder and
 * checkResult read later. The package-visible parse methods each return a two-slot array: a status
 * code string and then a value or message. payInfo gathers display data across parseOrderInfo,
 * parseTicketResponse and parseWalletUrl, while a hidden WebView and a delayed handler message
 * drive the web payment and the status check.
 */
package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.json.JSONArray;
import org.json.JSONObject;

public class MovieOrderProvider extends PayExtension {
	/**
	 * Wraps the WebView passed to bindWebView; openWebPay and checkResult do nothing while it is
	 * null, but openPaymentPage uses it without a check.
	 */
	private HiddenWebView webView;
	private String loginCheckUrl = null;
	private String cookieHeader = null;
	private String payToken = null;
	private ApiConfig config = null;
	private String statusUrl = null;
	/**
	 * normalizeUrl and confirmPayment set orderId, and resetState clears it; cancelOrder sends a
	 * request only when qrOrderId is non-empty.
	 */
	String orderId = null, qrOrderId;
	private String mobile = null;
	private OrderContext seatInfo = null;
	/**
	 * Set only by resetState. It chooses the seat-building and order-submission path and is the
	 * value supportsRefund reports.
	 */
	private boolean isWanda = false;
	/**
	 * activityType is "0" for a campaign activity, "1" for a voucher and "2" when
	 * parseTicketResponse finds neither; pay reads it together with discountId and voucherType.
	 */
	private String activityType = "";
	private String voucherType = "";
	private String discountId = "";
	private String isMemberChecked = "";
	/**
	 * Takes the order id and then the cookie value that fetchQrCode reads.
	 */
	private String qrCodeUrlFormat = "https://movieapp.baidu.com/na/resource/qrcode?orderId=%s&bduss=%s";
	/**
	 * status holds the seat count, and rating holds the price divided by that count.
	 */
	TicketInfo payInfo = null;
	private Context context;
	/**
	 * fetchQrCode sets this to true; checkResult and resetState set it to false.
	 */
	boolean isLoading = false;

	/**
	 * Carries the delayed what=5 message queued by checkResult and runs the runnables that
	 * queryOrder posts.
	 */
	Handler messageHandler = new TimeoutHandler(this);

	public MovieOrderProvider(Context ctx) {
		context = ctx;
		initConfig();
	}

	private void initConfig() {
		config = ChannelCache.getChannel(3);// 获取配置
		// {time} is replaced with the millisecond clock at construction. Any exception here,
		// including one from a null config, is swallowed and leaves the copied fields null.
		try {
			// 时间戳替换
			config.entryUrl = config.entryUrl
					.replace("{time}", "" + System.currentTimeMillis());

			cookieHeader = config.cookieHeader;
			loginCheckUrl = config.loginCheckUrl;
			payToken = config.jsLogin;
			Log.i("paylog", "jsLogin:" + payToken);

		} catch (Exception e) {
		}
	}

	@Override
	public void resetState() {
		statusUrl = null;
		isLoading = false;
		orderId = null;
		activityType = "";
		discountId = "";
		isMemberChecked = "";
		payInfo = null;
		isWanda = false;
		// isWanda is recomputed from seatInfo on every call, so setOrderInfo must run first for
		// the later branch choices to match the current seat.
		if (seatInfo != null) {
			// The spaces are stripped in place on the OrderContext object, and cinemaName must be
			// non-null here.
			seatInfo.cinemaName = seatInfo.cinemaName.replaceAll(" ", "");
			// The flag is set only when the name contains the fixed marker text and the seat's
			// wanda value is 0 or 2.
			if (!TextUtils.isEmpty(seatInfo.cinemaName)
					&& seatInfo.cinemaName.indexOf("万达") != -1 && (seatInfo.wanda == 0 || seatInfo.wanda == 2)) {
				isWanda = true;
			}
		}
		mobile = TicketPrefs.getCurrentAccount(3);
	}

	@Override
	public boolean supportsRefund() {
		return isWanda;
	}

	@Override
	public void cancelOrder(String signToken, ResultCallback callback) {
		TicketPrefs.getCookies(3, signToken);
		// With no qrOrderId, no request is sent and the callback is never called.
		if (!TextUtils.isEmpty(qrOrderId)) {
			HttpClient2.get(
					String.format(config.cancelUrl, qrOrderId),
					getSignature(mobile),
					new LockSeatListener(this, callback));
		}
	}

	@Override
	public void queryOrder(String tradeNo, String authToken,
			ResultCallback callback) {
		// The test is whether loginUrl begins with authToken, so an empty token also passes.
		// Either result reaches the callback later through messageHandler, not during this call.
		if (config.loginUrl.startsWith(authToken)) {
			messageHandler.post(new OkRunnable(this, callback));
		} else {
			messageHandler.post(new NotLoggedInRunnable(this, callback));
		}
	}

	@Override
	public void checkShowtime(ResultCallback callback) {
		try {
			if (payInfo != null && !TextUtils.isEmpty(payInfo.nickname)
					&& seatInfo != null) {
				// nickname holds the time text cut from the wallet data in parseWalletUrl. It is
				// parsed in the device's default time zone and reduced to epoch seconds so it can
				// be compared with seatInfo.showTime.
				long showTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(
						payInfo.nickname).getTime() / 1000l;
				// The time and the item id (remark, set in parseWalletUrl) must both match. A
				// mismatch reports code 0 along with the parsed seconds.
				if (showTime == Long.parseLong(seatInfo.showTime)
						&& payInfo.remark.equals(seatInfo.itemId)) {
					callback.onResult(1, "场次一致");
				} else {
					// 提示信息，支付时间
					callback.onResult(0, showTime);
				}
			} else {
				// Missing data and any parse failure are treated as a match.
				callback.onResult(1, "场次一致");
			}
		} catch (Exception e) {
			callback.onResult(1, "场次一致");
		}
	}

	@Override
	public void setOrderInfo(OrderContext seat) {
		this.seatInfo = seat;
	}

	@Override
	public ApiConfig getConfig() {
		return config;
	}

	@Override
	public void bindWebView(WebView webView) {
		this.webView = new HiddenWebView(context, webView);
	}

	@Override
	public void convertUrl(String api, String[] result, ResultCallback callback) {
		// A previously stored order id is cancelled first, and the cancel reply goes to
		// ReloadCallback together with the same api, result and callback. With nothing stored, the
		// seats are requested straight away.
		String order = readDbOrder();
		if (!TextUtils.isEmpty(order)) {
			HttpClient2.get(
					String.format(config.cancelUrl, order),
					getSignature(mobile),
					new ReloadCallback(this, api, result, callback));
		} else {
			reloadSeat(api, result, callback);
		}
	}

	void reloadSeat(String api, String[] result,
			ResultCallback callback) {
		// isWanda picks either the two-step query path or the direct order post.
		if (isWanda) {
			submitLegacyOrder(api, result, callback);
		} else {
			submitDirectOrder(api, result, callback);
		}
	}

	final void lockSeats(String api, String text, String[] array,
			ResultCallback callback) {
		try {
			// The array slots go in the order 0, 2, 1, followed by the current milliseconds and
			// api. text is passed in the position where the other requests pass the cookie
			// signature.
			String url = String.format(config.lockSeatUrl, array[0], array[2],
					array[1], System.currentTimeMillis() + "", api);
			HttpClient2.get(url, text, new OrderIdCallback(this, callback));
		} catch (Exception e) {
			callback.onResult(0, "error");
		}
	}

	final void submitWandaOrder(String url, String storedSnippet, String[] param,
			ResultCallback callback) {
		try {
			// The form body is built from the query parameters of url. If verifycode is absent,
			// URLEncoder.encode fails and the call reports "error".
			StringBuilder text = new StringBuilder();
			Uri params = Uri.parse(url);

			text.append("showid=").append(params.getQueryParameter("showid"));
			// ticketnum is the size of seatInfo.seats, the same list parseOrderUrl used to build
			// the seat JSON in param[3].
			text.append("&ticketnum=").append(seatInfo.seats.size());
			text.append("&mobile=").append(mobile);
			text.append("&clientid=").append(
					params.getQueryParameter("clientid"));
			text.append("&verifycode=").append(
					URLEncoder.encode(params.getQueryParameter("verifycode")));
			text.append("&hallsectionid=").append(
					params.getQueryParameter("hallsectionid"));
			// A fixed value that is already percent-encoded and is sent as is.
			text.append("&ticketid=").append(
					"%25E7%25BD%2591%25E8%25B4%25AD%25E7%25A5%25A8");
			text.append("&ic=");
			text.append("&contractprice=0");
			// param[3] was already URL-encoded by parseOrderUrl, so it is appended without
			// encoding it again.
			text.append("&seat=").append(param[3]);

			HttpClient2.post(config.wandaOrderUrl, null, text.toString(),
					"Content-Type=application/x-www-form-urlencoded",
					new ChainCallback(this, storedSnippet, param, callback));
		} catch (Exception e) {
			callback.onResult(0, "error");
		}
	}

	private void submitLegacyOrder(String url, String[] param,
			ResultCallback callback) {
		try {
			// Uses the same 0, 2, 1 slot order as lockSeats, plus the current milliseconds.
			// JumpQueryCallback receives url and param along with the reply.
			String request = String.format(config.wandaQueryUrl, param[0], param[2],
					param[1], System.currentTimeMillis() + "");
			HttpClient2.get(request, getSignature(mobile),
					new JumpQueryCallback(this, url, param, callback));
		} catch (Exception e) {
			callback.onResult(0, "error");
		}
	}

	private void submitDirectOrder(String url, String[] param,
			ResultCallback callback) {
		try {
			String movieId = param[0];
			String scheduleId = param[1];
			String cinemaId = param[2];
			String session = param[3];
			// url goes in the second argument of post, where pay passes the cookie signature. The
			// body fills orderParams with slots 0 to 3 from parseOrderUrl.
			HttpClient2.post(config.orderUrl, url, String.format(config.orderParams, movieId, scheduleId, cinemaId, session),
					new SessionCallback(this, callback));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResult(0, "error");
		}
	}

	@Override
	public void getOrder(String signature, ResultCallback callback) {
		String url = config.orderInfoUrl + "?orderId=" + orderId;
		// parseOrderInfo replaces payInfo before the fetch and reads the discount fields from this
		// URL's query parameters.
		parseOrderInfo(url);
		fetchPage(url, callback);
	}

	private void fetchPage(String url, ResultCallback callback) {
		HttpClient2.get(url, getSignature(mobile), new CheckCallback(this,
				callback));
	}

	@Override
	public String normalizeUrl(String id) {
		// The side effects matter: checkResult, pay and getOrder later use the statusUrl and
		// orderId set here. ts is joined with &, so cashierUrl must already contain a query.
		String cashierUrl = config.cashierUrl.replace("{orderid}", id);
		cashierUrl += "&ts=" + System.currentTimeMillis() + "";
		statusUrl = config.statusUrl.replace("{orderid}", id);
		orderId = id;
		return cashierUrl;
	}

	@Override
	public void initOrder(ResultCallback callback) {
		callback.onResult(1, null);
	}

	@Override
	public String getTradeNo() {
		return this.orderId;
	}

	@Override
	public String[] parseOrderUrl(String seat, String movieId) {
		String[] ret = null;
		// The slots are: 0, the movie id from the reply; 1, the movieId argument; 2, the cinema id
		// from the reply; 3, the URL-encoded seat JSON.
		String[] values = new String[4];
		// This branch builds the seats from seatInfo, not from the reply. Its exceptions are
		// swallowed and the partly filled array is still returned. The other branch returns null
		// when success is not 1 or the seat list is empty.
		if (isWanda) {
			try {
				JSONArray seatArray = new JSONArray();
				for (int i = 0; i < seatInfo.seats.size(); i++) {
					JSONObject seatObj = new JSONObject();
					seatObj.put("rowindex", seatInfo.seats.get(i).rowIndex);
					seatObj.put("colindex", seatInfo.seats.get(i).columnIndex);
//					数据为 09排08座 数字排
					String[] rowCol = seatInfo.seats.get(i).name.split("排");
					String rowname = rowCol[0];
					String colname = rowCol[1].replace("座", "");

					seatObj.put("rowname", rowname);
					seatObj.put("colname", colname);
					seatArray.put(seatObj);
				}

				JSONObject seatRsp = new JSONObject(seat);
				// This only checks that success exists as an int. If it is missing or not numeric,
				// slots 0 to 3 stay null.
				seatRsp.getInt("success");
				values[0] = seatRsp.optString("movieid");
				values[1] = movieId;
				values[2] = seatRsp.optString("cinemaid");
				// URLEncoder.encode without a charset uses the platform default encoding.
				values[3] = URLEncoder.encode(seatArray.toString());
			} catch (Exception e) {
			}
		} else {
			try {
				JSONObject jsonobj = new JSONObject(seat);
				if (jsonobj.getInt("success") != 1) {
					return ret;
				}
				values[0] = jsonobj.optString("movieid");
				values[1] = movieId;
				values[2] = jsonobj.optString("cinemaid");
				JSONArray arr = jsonobj.getJSONArray("seats");
				if (arr.length() <= 0) {
					return ret;
				}
				JSONArray seatArray = new JSONArray();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					JSONObject seatObj = new JSONObject();
					seatObj.put("seatNo", obj.optString("seatNo"));
					seatObj.put("colNo", obj.optString("colNo"));
					seatObj.put("rowNo", obj.optString("rowNo"));
					seatObj.put("aid", obj.optString("aid"));

					seatArray.put(seatObj);
				}
				values[3] = URLEncoder.encode(seatArray.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ret = values;
		return ret;
	}

	@Override
	public void pay(String token, ResultCallback callback) {
		try {
			String url = config.payUrl;
			StringBuilder param = new StringBuilder();
			// orderId must already be set by normalizeUrl or confirmPayment. mobile comes from
			// resetState.
			param.append("orderId=").append(orderId);
			param.append("&cinemaId=");
			param.append("&snackOrderId=");
			param.append("&hasMemcardPay=false");
			param.append("&hasHongBaoPay=false");
			param.append("&memcardPassword=");
			param.append("&smsUserMobile=").append(mobile);
			param.append("&activityOrVoucher=").append(activityType);
			// Both return URLs get {orderid} filled in and are URL-encoded because they sit inside
			// this form body.
			String payCallbackUrl = config.returnUrl.replace("{orderid}", orderId);
			param.append("&returnUrl=")
					.append(URLEncoder.encode(payCallbackUrl));
			String failUrl = config.failUrl.replace("{orderid}", orderId);
			param.append("&failUrl=").append(URLEncoder.encode(failUrl));
			param.append("&module=shoubai&client=lightapp&channel=wise&sfrom=wise_shoubai&from=webapp&sub_channel=&deviceType=2&sdk=0");

			// "1" adds the voucher id and type, and "0" adds the activity id under an encoded
			// activityInfo[] key; both need a non-empty discountId. Any other value, such as "2",
			// adds no discount fields.
			if ("1".equals(activityType)) {
				if (!TextUtils.isEmpty(discountId)) {
					param.append("&voucherId=").append(discountId);
					param.append("&voucherType=").append(voucherType);
				}
			} else if ("0".equals(activityType) && !TextUtils.isEmpty(discountId)) {
				param.append("&").append(URLEncoder.encode("activityInfo[]"))
						.append("=").append(discountId);
			}
			param.append("&needMemberCardList=true");
			HttpClient2.post(url, getSignature(mobile), param.toString(),
					new AccountCallback(this, callback, token));
		} catch (Exception ex) {
			callback.onResult(0, "error");
		}
	}

	public void openWebPay(String url, ResultCallback callback) {
		// gs is joined with &, so url must already carry a query.
		url += "&gs=" + System.currentTimeMillis();
		String cookies = cookieHeader;

		// Without a bound WebView nothing happens and the callback is never called.
		if (webView != null) {
			webView.setCallback(new StepCallback(this, callback));
			// Page loads that start with payResultUrl count as success, and StepCallback receives
			// the outcome.
			webView.setSuccessPrefix(config.payResultUrl);
			webView.loadAndRun(3, url, cookies);
		}
	}

	@Override
	public void confirmPayment(String targetUrl, ResultCallback callback) {
		// If no order id is known yet, mOrderId is taken from the URL and normalizeUrl fills
		// statusUrl from it. The stored order is cleared only on this success path.
		if (targetUrl.startsWith(config.successUrlPrefix)) {
			if (TextUtils.isEmpty(orderId)) {
				orderId = Uri.parse(targetUrl).getQueryParameter("mOrderId");
				normalizeUrl(orderId);
			}
			clearDbOrder();

			callback.onResult(1, "");
		} else {
			callback.onResult(0, "");
		}
	}
	@Override
	public void checkResult(String eglHandle,ResultCallback cb) {
		// The status page is loaded with payToken (the jsLogin value) as its cookies, not with
		// cookieHeader.
		String cookies = payToken;
		if (webView != null) {
			webView.setCallback(new TimeoutCallback(this, cb));
			webView.loadAndRun(5, statusUrl, cookies);
			// Any earlier pending timeout is dropped, then a new what=5 message carrying cb is
			// queued 15 seconds ahead. fetchQrCode removes it, so it is delivered only if
			// fetchQrCode has not run by then.
			messageHandler.removeMessages(5);
			Message message = messageHandler.obtainMessage();
			message.obj = cb;
			message.what = 5;
			messageHandler.sendMessageDelayed(message, 15000L);
			this.isLoading = false;
		}
	}

	@Override
	public void openPaymentPage(String mGetChannelUrl,ResultCallback mcallback) {
		// webView must already have been set by bindWebView, or this line throws.
		webView.setRequestInfo(mGetChannelUrl, 3);
		webView.setCallback(mcallback);
		webView.setPayExtension(this);
		webView.loadPage(config.loginUrl);
	}
	@Override
	public void submitPayForm(String mGetChannelUrl,String outTradeNo,ResultCallback mcallback) {
	}

	@Override
	public int getErrorCode(String url) {
		return 0;
	}

	String[] parseSessionResponse(int success, Object object) {
		// Slot 0 is "0" on success with the order id, "2" when a seat is taken (status 8), and "1"
		// for every other failure with a message.
		String[] ret = new String[2];
		if (success == 0) {
			ret[0] = "1";
			ret[1] = "接口返回空";
		} else {
			// object must be a String; the cast happens before the try, so the catch below does
			// not cover it.
			String result = (String) object;
			try {
				JSONObject json = new JSONObject(result);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				if (status == 0) {
					JSONObject orderObj = json.getJSONObject("data");
					ret[0] = "0";
					ret[1] = orderObj.optString("orderId");
				} else if (status == 8) {
					ret[0] = "2";
					ret[1] = "座位被占";
				} else if (status == 9) {
					ret[0] = "1";
					ret[1] = "未登录";
				} else {
					ret[0] = "1";
					ret[1] = msg;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret[0] = "1";
				ret[1] = "接口返回空";
			}
		}
		return ret;
	}

	private void parseOrderInfo(String result) {
		// payInfo is replaced, dropping anything stored earlier. getQueryParameter returns null
		// for missing keys, and pay's equals and isEmpty checks accept null.
		payInfo = new TicketInfo();
		// status holds the seat count so that parseWalletUrl can derive a per-ticket price.
		payInfo.status = seatInfo.seatCount;
		payInfo.phone = mobile;
		try {
			Uri uri = Uri.parse(result);
			activityType = uri.getQueryParameter("activityOrVoucher");
			discountId = uri.getQueryParameter("discountId");
			isMemberChecked = uri.getQueryParameter("isMemberChecked");
		} catch (Exception e) {
		}
	}

	final String extractText(String html) {
		// Joins the text of the first div's direct children with no separator. If html has no div,
		// first() returns null and this line throws.
		Iterator iterator = Jsoup.parse(html).select("div").first().children().iterator();
		String rb = "";
		while (iterator.hasNext()) {
			rb += ((org.jsoup.nodes.Element) iterator.next()).text();
		}

		return rb;
	}

	String[] parseSeatLockResponse(int success, String text) {
		// "0" with the order's oid when status is 0; otherwise "1" with the server message, or a
		// fixed error text if parsing fails.
		String[] ret = new String[2];
		if (success == 0) {
			ret[0] = "1";
			ret[1] = "万达接口返回空";
		} else {
			try {
				JSONObject json = new JSONObject(text);
				int status = json.optInt("status");
				if (status == 0) {
					JSONObject order = json.getJSONObject("order");
					String oid = order.optString("oid");
					ret[0] = "0";
					ret[1] = oid;
				} else {
					String msg = json.optString("msg");
					ret[0] = "1";
					ret[1] = msg;
				}
			} catch (Exception e) {
				ret[0] = "1";
				ret[1] = "服务器异常";
			}
		}

		return ret;
	}

	String[] parseWalletUrl(int success, String text) {
		String[] ret = new String[2];
		if (success == 0) {
			ret[0] = "1";
			ret[1] = "接口返回空";
		} else {
			try {
				JSONObject json = new JSONObject(text);
				int status = json.optInt("status");
				if (status == 0) {
					// A missing data, params, itemInfo or extData value throws and ends in the
					// parse-error result.
					JSONObject data = json.optJSONObject("data");
					// 基地址
					String urlPrefix = data.optString("urlPrefix");
					JSONObject params = data.optJSONObject("params");
					String extDataStr = params.optString("extData");
					String itemInfo = params.optString("itemInfo");
					JSONArray items = new JSONArray(itemInfo);
					if (items.length() > 0) {
						JSONObject item = items.getJSONObject(0);
						String cinemaId = item.optString("id");
						// The id of the first itemInfo entry becomes remark, which checkShowtime
						// compares with seatInfo.itemId.
						payInfo.remark = cinemaId;
					}
					JSONObject extData = new JSONObject(extDataStr);
					String wallet = extData.optString("wallet");
					// Keeps the text between the first and last |, so a|T|b gives T. With fewer
					// than two separators the bounds are invalid and substring throws.
					String time = wallet.substring(wallet.indexOf("|") + 1,
							wallet.lastIndexOf("|"));
					payInfo.nickname = time;
					// 价格处理
					String payAmout = params.optString("payAmount");
					// payAmount is in hundredths, so "7000" becomes 70.0. With 2 seats this later
					// gives a rating of 35.0 per ticket.
					payInfo.price = parseAmount(payAmout);

					// tag is only non-empty if parseTicketResponse ran first and filled it, so the
					// voucher response must be handled before this one. The discount is the list
					// price times the count minus the amount paid. For example, unitPrice 40 with
					// 2 tickets and price 70 gives "10.00".
					if (!TextUtils.isEmpty(payInfo.tag)) {
						// 支付信息
						DecimalFormat df = new DecimalFormat("0.00");
						float totalGived;
						// When preferentialPrice is non-zero, it replaces the list price in the
						// discount.
						if (seatInfo.preferentialPrice != 0) {
							totalGived = seatInfo.preferentialPrice * seatInfo.seatCount
									- payInfo.price;
						} else {
							totalGived = seatInfo.price * seatInfo.seatCount - payInfo.price;
						}
						// The first %s gets the discount to two decimals, and the second gets the
						// paid amount as a float.
						payInfo.tag = String.format(payInfo.tag,
								df.format(totalGived), payInfo.price);
					}
					// 电影票面值
					payInfo.rating = payInfo.price / payInfo.status;
					// 拼接跳转地址
					StringBuilder sb = new StringBuilder();
					// Every params entry is appended as &key=value, in JSONObject key order and
					// with the value URL-encoded; substring(1) then drops the leading &. For
					// example, params {a: "x y"} gives urlPrefix?a=x+y. Empty params make
					// substring throw.
					@SuppressWarnings("unchecked")
					Iterator<String> it = params.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = params.getString(key);
						sb.append("&").append(key).append("=")
								.append(URLEncoder.encode(value));
					}
					String walletUrl = urlPrefix + "?"
							+ sb.toString().substring(1);
					ret[0] = "0";
					ret[1] = walletUrl;
				} else {
					ret[0] = "1";
					ret[1] = json.optString("msg");
				}
			} catch (Exception e) {
				ret[0] = "1";
				ret[1] = "接口解析异常";
			}
		}
		return ret;
	}

	String[] parseTicketResponse(int success, String text) {
		String[] ret = new String[2];
		if (success == 0) {
			ret[0] = "1";
			ret[1] = "处理百度优惠接口返回空";
		} else {
			try {
				JSONObject json = new JSONObject(text);
				int status = json.optInt("status");
				if (status == 0) {
					JSONObject data = json.optJSONObject("data");
					JSONObject voucherData = data.optJSONObject("voucherData");
					JSONArray voucherList = voucherData
							.getJSONArray("voucherList");
					JSONArray activityList = voucherData
							.getJSONArray("activityList");
					// Activities are checked first. The first isValid one wins, clears any voucher
					// choice and returns right away, so vouchers are considered only when no
					// activity applies. activityType stays "2" if neither is found.
					int submitStatus = 0;
					activityType = "2";

					for (int i = 0; i < activityList.length(); i++) {
						JSONObject activityObj = activityList.getJSONObject(i);
						boolean isValid = activityObj.optBoolean("isValid");
						if (isValid) {
							activityType = "0";
							discountId = "";
							voucherType = "";
							submitStatus = 1;
							String voucherDesc = activityObj
									.optString("cinemaDesc");
							if (TextUtils.isEmpty(voucherDesc)) {
								voucherDesc = activityObj.optString("name");
							}
							payInfo.label = voucherDesc;
							StringBuilder agreements = new StringBuilder(
									"您现在享受的是\"");
							agreements
									.append(voucherDesc)
									.append("\"活动，根据活动规则已优惠%s元，订单总额已调整为%s元，请仔细核对。#");
							agreements.append(voucherDesc).append("规则:\n");
							String desc = activityObj.optString("description");
							agreements.append(desc);
							payInfo.tag = agreements.toString();
							break;
						}
					}

					if (submitStatus != 0) {
						ret[0] = "0";
						ret[1] = voucherType;
						return ret;
					}

					// Picks the usable (status 0) voucher with the highest money. Because of >=, a
					// later voucher wins a tie: A 10, B 15 but unusable, C 10 picks C.
					int maxVoucher = 0;
					String voucherId = "";
					for (int i = 0; i < voucherList.length(); i++) {
						JSONObject voucherObj = voucherList.getJSONObject(i);
						int status2 = voucherObj.optInt("status");
						if (status2 != 0) {
							continue;
						}
						int money = voucherObj.optInt("money");
						if (money >= maxVoucher) {
							voucherId = voucherObj.optString("voucherId");
							maxVoucher = money;
						}
					}

					// A second pass finds that voucher again to copy its type and build the tag
					// text, joining its descs entries with newlines.
					for (int i = 0; i < voucherList.length(); i++) {
						JSONObject voucherObj = voucherList.getJSONObject(i);
						int status2 = voucherObj.optInt("status");
						String voucherId2 = voucherObj.optString("voucherId");
						if (status2 == 0 && voucherId.equals(voucherId2)) {
							activityType = "1";
							discountId = voucherId;
							voucherType = voucherObj.optString("voucherType");
							String voucherDesc = voucherObj
									.optString("voucherName");
							StringBuilder agreements = new StringBuilder(
									"您现在享受的是\"");
							agreements
									.append(voucherDesc)
									.append("\"活动，根据活动规则已优惠%s元，订单总额已调整为%s元，请仔细核对。#");
							agreements.append(voucherDesc).append("规则:\n");
							JSONArray descs = voucherObj.getJSONArray("descs");
							for (int j = 0; j < descs.length(); j++) {
								agreements.append(descs.get(j).toString());
								if (j != descs.length() - 1) {
									agreements.append("\n");
								}
							}
							payInfo.tag = agreements.toString();
							break;
						}
					}
					// ret[1] is the voucherType field as it stands; if no voucher matched, it
					// keeps its earlier value.
					ret[0] = "0";
					ret[1] = voucherType;
				} else {
					ret[0] = "1";
					ret[1] = "处理百度优惠接口返回空";
				}
			} catch (Exception e) {
				ret[0] = "1";
				ret[1] = "处理百度优惠接口返回空";
			}
		}

		return ret;
	}

	private float parseAmount(String amount) {
		float value = 0;
		try {
			// Divides by 100, so "3550" gives 35.5. Null or unparsable input yields 0.
			value = Float.parseFloat(amount) / 100;
		} catch (Exception ex) {
		}
		return value;
	}

	String[] parseSessionValidateResponse(Object result) {
		String[] ret = new String[2];
		// result must be a non-null Bitmap. Its pixels are binarized and passed to the ZXing QR
		// reader.
		Bitmap bitmap = (Bitmap) result;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
		com.google.zxing.qrcode.QRCodeReader qrCodeReader = new com.google.zxing.qrcode.QRCodeReader();
		try {
			String qrResult = qrCodeReader.decode(binaryBitmap).getText();
			// Succeeds only when the decoded text splits on | into exactly two parts, and returns
			// the second: A|B gives B. split drops trailing empty parts, so A| fails; any decode
			// error also returns "0" with ret[1] null.
			String[] values = qrResult.split("\\|");
			if (!TextUtils.isEmpty(qrResult) && values.length == 2) {
				ret[0] = "1";
				ret[1] = values[1];
				return ret;
			}
		} catch (Exception e) {
		}
		ret[0] = "0";
		return ret;
	}

	final void saveDbOrder(String order) {
		// Stores the order id that convertUrl later cancels before placing a new order;
		// confirmPayment clears it through clearDbOrder.
		TicketPrefs.saveOrder(3, "dborder", order);
	}

	private String readDbOrder() {
		return TicketPrefs.getOrder(3, "dborder", 780000L);
	}

	final void clearDbOrder() {
		TicketPrefs.clearOrder(3, "dborder");
	}

	@Override
	public String getSignature(String mobile) {
		// Cookies are looked up per mobile number, which resetState sets.
		return TicketPrefs.getCookies(3, mobile);
	}

	// 查询订单列表
	public static void queryOrderList(ResultCallback callback) {
		// Because this method is static, it reads the current account itself instead of using the
		// instance's mobile field.
		HttpClient2.get("https://mdianying.baidu.com/user/orderList",
				TicketPrefs.getCookies(3, TicketPrefs.getCurrentAccount(3)),
				new SuccessOnlyCallback(callback));
	}

	final void fetchQrCode(String mOrderId, ResultCallback callback) {
		// Cancels checkResult's pending timeout message before the download starts.
		isLoading = true;
		messageHandler.removeMessages(5);
		String cookie = getSignature(mobile);
		ParamMap params = new ParamMap(cookie);
		// Only the BDUSS entry of the cookie string is needed. Without it, the callback gets code
		// 0 and no download starts.
		String bduss = params.getParam("BDUSS");
		if (!TextUtils.isEmpty(bduss)) {
			String url = String.format(qrCodeUrlFormat, mOrderId, bduss);
			ImageDownloadTask ts = new ImageDownloadTask(new ValidateCallback(
					this, callback));
			// The download runs on a worker thread, and ValidateCallback receives the result on
			// the main thread.
			ts.execute(new String[]{url});
		} else {
			callback.onResult(0, null);
		}
	}

	/**
	 * A raw AsyncTask: doInBackground runs off the main thread and onPostExecute runs on it, so
	 * onBitmapLoaded calls the callback on the main thread.
	 */
	class ImageDownloadTask extends AsyncTask {
		private ResultCallback callback = null;

		public ImageDownloadTask(ResultCallback cb) {
			this.callback = cb;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			return downloadBitmap((String[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			onBitmapLoaded((Bitmap) result);
		}

		// 下载二维码图片，失败时返回 null
		protected Bitmap downloadBitmap(String... urls) {
			// Only the first URL is used, and connecting and reading each time out after 5
			// seconds.
			String url = urls[0];
			Bitmap result = null;

			HttpURLConnection connection = null;
			try {
				URL urlObj = new URL(url);
				connection = (HttpURLConnection) urlObj
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setReadTimeout(5000);
				connection.setConnectTimeout(5000);
				InputStream in = connection.getInputStream();
				try {
					// decodeStream returns null for data it cannot decode, and any exception also
					// leaves result null; onBitmapLoaded reports null as code 0.
					result = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return result;
		}

		protected void onBitmapLoaded(Bitmap result) {
			if (result == null) {
				callback.onResult(0, null);
			} else {
				callback.onResult(1, result);
			}
		}
	}
}
