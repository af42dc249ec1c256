/*
 * Runs a cinema ticket purchase against a remote ticket service. It loads channel settings into
 * static fields and builds signed request URLs from ApiConfig templates. Each request goes through
 * HttpClient2 with a per-account signature string, and the JSON replies are parsed into
 * two-element {code, message} arrays. State is kept across calls (orderInfo, session,
 * unPayOrderId, seatsLockedKey, userPhone, alipayTradeNo), so order matters: setOrderInfo must
 * come before resetState, and payWithOrder and getOrder do nothing useful until parseLockResponse
 * or parseOrderDetail has built orderInfo. When wandaMode is set, seat locking, order creation and
 * pay parameters take a separate path.
 */
package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;
import com.talravo.movie.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影票订单处理器 - 负责锁座、下单、支付及查询取票码等流程
 * 支持淘宝电影和万达两种模式
 */
public class TicketOrderHandler extends PayExtension {
	/**
	 * Static, so values loaded by one handler are seen by every instance; loadConfig overwrites
	 * them whenever a channel config is found and leaves them unchanged otherwise.
	 */
	public static String appKey = "";
	public static String appSecret = "";
	/**
	 * lockSeats passes apiToken as the first argument of buildSignedUrl, the slot the other
	 * requests fill with a config URL.
	 */
	public static String apiToken = "";

	private Context context = null;
	/**
	 * Stays null if ChannelCache has no channel 1; the request methods read their URL and
	 * parameter templates from it, so they all assume a channel was found.
	 */
	private ApiConfig config = null;
	/** 锁座后返回的场次信息 */
	TicketInfo session = null;
	/** 下单请求参数、订单上下文 */
	private OrderContext orderParams = null;
	/** 支付宝交易号 */
	String alipayTradeNo = null;
	/** 未支付的淘宝订单号 */
	private String unPayOrderId = null;
	/** 已锁座返回的applyKey */
	private String seatsLockedKey = null;
	/**
	 * Filled from orderParams in resetState, or from the seat-map or phone-query replies when
	 * still empty; the form and JSON builders use deviceId in its place when it is empty.
	 */
	private String userPhone = null;
	/** 锁座接口返回的订单数据 */
	OrderInfo orderInfo = null;
	/**
	 * Account key read in resetState or set by setDeviceId; most requests pass it to getSignature,
	 * and it is the mobile fallback when no phone is known.
	 */
	private String deviceId = null;
	/**
	 * parsePayResponse offers the price-adjust result "2" only while this is below 1; resetState
	 * sets it back to 0.
	 */
	int adjustRetryCount = 0;
	/**
	 * Zeroed at the start of every lockSeats call.
	 */
	int checkRetryCount = 0;
	/**
	 * Created by bindWebView and used by openPaymentPage, so bindWebView has to run first.
	 */
	private HiddenWebView webView;

	/** 是否使用万达接口 */
	private boolean wandaMode = false;

	/**
	 * Loads the channel-1 configuration at once, so the static keys reflect the most recently
	 * constructed handler that found a channel.
	 */
	public TicketOrderHandler(Context context) {
		this.context = context;
		loadConfig();
	}

	/** 从ChannelCache加载当前渠道配置 */
	private void loadConfig() {
		// Channel id 1 is the same id passed to TicketPrefs for the account and the cookies.
		this.config = ChannelCache.getChannel(1);
		if (config != null) {
			appKey = config.appKey;
			appSecret = config.appSecret;
			apiToken = config.apiToken;
		}
	}

	/** 重置订单处理状态，准备新的下单流程 */
	@Override
	public void resetState() {
		// Removes the persisted trade-number preference together with the in-memory copy cleared
		// below.
		PreferenceUtils.remove("alipay_trade_no");
		alipayTradeNo = null;
		unPayOrderId = null;
		seatsLockedKey = null;
		orderInfo = null;
		adjustRetryCount = 0;
		// Recomputed on every reset, so it is true only if the checks below pass for the current
		// orderParams.
		wandaMode = false;

		// This account key feeds most later getSignature calls and the mobile fallback.
		deviceId = TicketPrefs.getCurrentAccount(1);
		// Without a prior setOrderInfo, userPhone keeps its old value and wandaMode stays false.
		if (orderParams != null) {
			userPhone = orderParams.phone;
			// 万达影院使用万达接口
			orderParams.cinemaName = orderParams.cinemaName.replaceAll(" ", "");
			// wandaMode needs the marker text in the name and orderParams.wanda equal to 0 or 3; a
			// matching name with wanda 1 or 2 keeps the normal path.
			if (!TextUtils.isEmpty(orderParams.cinemaName)
					&& orderParams.cinemaName.indexOf("万达") != -1
					&& (orderParams.wanda==0 ||orderParams.wanda==3)) {
				wandaMode = true;
			}
		}
	}

	@Override
	public void setOrderInfo(OrderContext order) {
		this.orderParams = order;
	}

	@Override
	public void bindWebView(WebView wv) {
		// Each call replaces the previous wrapper, so the last bound WebView is the one
		// openPaymentPage loads into.
		this.webView = new HiddenWebView(context, wv);

	}

	@Override
	public boolean supportsRefund() {
		// Refund support follows wandaMode exactly as the last resetState computed it.
		return wandaMode;
	}

	@Override
	public void cancelOrder(String payNo, ResultCallback callback) {
		// With no unpaid order recorded, no request is sent and the callback, when present, gets 1
		// with null.
		if (!TextUtils.isEmpty(unPayOrderId)) {
			// payNo goes to getSignature in place of deviceId, so it chooses which stored cookies
			// sign this cancel request.
			String params = String.format(config.unpaidOrderParams, unPayOrderId);
			String apiUrl = RequestSigner
					.buildSignedUrl(config.unpaidOrderUrl, getSignature(payNo), params);

			// getSignature is evaluated twice, once for the URL and once as the request's second
			// argument; the reply and the caller's callback go to CompleteCallback.
			HttpClient2.request(apiUrl, getSignature(payNo),
					new CompleteCallback(this, callback));
		} else if (callback != null) {
			callback.onResult(1, null);
		}
	}

	@Override
	public void queryOrder(String payNo, String tsValue, ResultCallback callback) {
		// Unlike the other requests, payNo itself is passed where the signature string usually
		// goes, and the status template is used without formatting.
		String params = config.orderStatusParams;
		String apiUrl = RequestSigner
				.buildSignedUrl(config.orderStatusUrl, payNo, params);

		HttpClient2.request(apiUrl, payNo,new OrderParseCallback(this,
				callback));
	}

	@Override
	public void submitPayForm(String tsValue, String userPhone,ResultCallback callback) {

	}

	@Override
	public void checkShowtime(ResultCallback callback) {
		// Compares the locked show time, parsed as yyyy-MM-dd HH:mm:ss in the device time zone,
		// with orderParams.showTime read as epoch seconds. It reports 0 with the parsed seconds
		// only when both parse and differ; it reports 1 when they match, when session, its
		// nickname or orderParams is missing, and on any parse or number exception.
		try {
			if (session != null && !TextUtils.isEmpty(session.nickname) && orderParams != null) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// getTime is in milliseconds and the division drops the remainder, e.g.
					// 1700000000123 becomes 1700000000, so orderParams.showTime must be in seconds
					// to match.
					long showTime = sdf.parse(session.nickname).getTime() / 1000;
					if (Long.parseLong(orderParams.showTime) == showTime) {
						callback.onResult(1, "场次一致");
					} else {
						callback.onResult(0, showTime);
					}
			} else {
				callback.onResult(1, "场次不一致");
			}
		} catch (Exception e) {
			callback.onResult(1, "场次一致");
		}
	}

	@Override
	public void convertUrl(String tsValue, String[] cinemaInfo,ResultCallback callback) {

		// Only cinemaInfo[0] is read here; it is the seat string handed to lockSeats or to the
		// retry callbacks along with the full array.
		final String seatsInfoUrl = cinemaInfo[0];
		// Leftover state is handled first: an unpaid order takes priority over an earlier seat
		// lock, and each branch returns after handing tsValue and the seat string to its callback
		// instead of locking seats here.
		if (!TextUtils.isEmpty(unPayOrderId)) {
			String params = String.format(config.unpaidOrderParams, unPayOrderId);
			String apiUrl = RequestSigner.buildSignedUrl(config.unpaidOrderUrl,
					getSignature(deviceId), params);
			HttpClient2.request(apiUrl, getSignature(deviceId),new RetryCallback(this, tsValue,
					seatsInfoUrl, callback, cinemaInfo));
			return;
		}

		if (!TextUtils.isEmpty(seatsLockedKey)) {
			String params = String.format(config.lockedSeatsParams, seatsLockedKey);
			String apiUrl = RequestSigner.buildSignedUrl(config.lockedSeatsUrl,
					getSignature(deviceId), params);
			HttpClient2.request(apiUrl, getSignature(deviceId),new RetryCallbackTwo(this, tsValue,
					seatsInfoUrl, callback,cinemaInfo));
			return;
		}

		// 无未支付订单和已锁座记录，直接锁座
		lockSeats(tsValue, seatsInfoUrl, callback);
	}

	/**
	 * Returns "2" when the cancel reply has returnCode 0, "0" for any other returnCode, and "1"
	 * for an empty reply or a ret without SUCCESS. Only JSONException is caught, and it leaves
	 * both slots null; a reply with no braces throws StringIndexOutOfBoundsException out of the
	 * method.
	 */
	public String[] parseCancelResponse(int type, String resp) {
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}
		try {
			JSONObject jsonOb;
			// Keeps only the text from the first { to the last }, so a wrapped reply such as
			// cb({"ret":[...]}) parses as {"ret":[...]}; the other parsers trim the same way.
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.optJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");
				if ("0".equals(errCode)) {
					returnInfo[0] = "2";
					returnInfo[1] = "取消订单成功";
					return returnInfo;
				} else {
					returnInfo[0] = "0";
					returnInfo[1] = "取消订单失败";
					return returnInfo;
				}
			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "接口返回为空";
				return returnInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;

	}

	/**
	 * A known phone is returned at once with code 1; otherwise a query is sent and
	 * AlipayInfoCallback receives the callback. Code 0 with an empty string comes from an
	 * exception while building or sending that request.
	 */
	public void fetchUserPhone(ResultCallback callback) {
		if (TextUtils.isEmpty(userPhone)) {
			try {
				String params = config.userPhoneParams;
				String apiUrl = RequestSigner.buildSignedUrl(config.userPhoneUrl,
						getSignature(deviceId), params);

				HttpClient2.request(apiUrl, getSignature(deviceId),new AlipayInfoCallback(this,callback));
			} catch (Exception e) {
				callback.onResult(0, "");
			}
		} else {
			callback.onResult(1, userPhone);
		}
	}

	/**
	 * Entry point for seat locking; it clears checkRetryCount before choosing the path, so each
	 * lock attempt starts its count from zero.
	 */
	final void lockSeats(String tsValue, String seatsInfoUrl,
			ResultCallback callback) {
		checkRetryCount = 0;
		if (wandaMode) {
			// 万达模式先查询场次信息
			lockWandaSeats(tsValue, seatsInfoUrl, callback);
			return;
		}

		// 正常锁座流程
		HttpClient2.request(
				RequestSigner.buildSignedUrl(apiToken, tsValue, seatsInfoUrl),
				tsValue,new AlipayStatusCallback(this,callback));
	}

	/**
	 * Formats wandaShowParams with orderParams.scheduleId and passes the seat string to
	 * WandaShowCallback; any exception while building or sending reports 0 with "error".
	 */
	private void lockWandaSeats(String tsValue, String seatsInfoUrl,
			ResultCallback callback) {
		final ResultCallback saved = callback;
		final String baseUrl = seatsInfoUrl;
		try {
			final String api;
				api = String.format(config.wandaShowParams, orderParams.scheduleId);
			HttpClient2.request(
					RequestSigner.buildSignedUrl(config.wandaShowUrl,
							getSignature(deviceId), api),
					getSignature(deviceId),new WandaShowCallback(this,baseUrl,
							saved));

		} catch (Exception e) {

			callback.onResult(0, "error");
		}
	}

	/**
	 * tsValue must be a JSON object whose clientId and verifyCode fill the form; invalid JSON,
	 * like any other exception here, reports 0 with "error". The ticket count is the size of
	 * orderParams.seats, e.g. three seats give ticketnum=3.
	 */
	final void submitOrderForm(String tsValue, String seatsInfoUrl,
			ResultCallback callback) {
		try {
			JSONObject ts = new JSONObject(tsValue);
			StringBuilder params = new StringBuilder();
			params.append("showid=").append(orderParams.showId);
			params.append("&ticketnum=").append(orderParams.seats.size());
			params.append(
					"&mobile=")
					.append(TextUtils.isEmpty(userPhone) ? deviceId : userPhone);
			params.append("&clientid=").append(ts.optString("clientId"));
			params.append("&verifycode=").append(
					URLEncoder.encode(ts.optString("verifyCode")));
			params.append("&hallsectionid=");
			// This value is already percent-encoded and is appended unchanged.
			params.append("&ticketid=%25E7%25BD%2591%25E8%25B4%25AD%25E7%25A5%25A8");
			params.append("&ic=&contractprice=0");
			// seatsInfoUrl is appended without encoding; parseOrderUrl's wandaMode output is
			// already URL-encoded, which fits this.
			params.append("&seat=").append(seatsInfoUrl);

			HttpClient2.post(config.wandaOrderUrl, null,params.toString(),
					"Content-Type=application/x-www-form-urlencoded",new ResponseCallback(this,callback));

		} catch (Exception e) {

			callback.onResult(0, "error");
		}
	}

	/**
	 * Looks up an order by cinemaId and orderParams.scheduleId and passes the reply to
	 * AlipayQueryCallback; exceptions while building the request report 0 with "error".
	 */
	void queryOrderByNo(String cinemaId, ResultCallback callback) {
		try {
			String params = String.format(config.orderQueryParams,
					cinemaId, orderParams.scheduleId);
			HttpClient2.request(RequestSigner.buildSignedUrl(config.orderQueryUrl,
							getSignature(deviceId), params),
					getSignature(deviceId), new AlipayQueryCallback(
							this, callback));
		} catch (Exception e) {

			callback.onResult(0, "error");
		}
	}

	@Override
	public void getOrder(String payId, ResultCallback callback) {
		// Needs orderInfo from a lock or order detail; the pickup-code query is formatted with
		// scheduleId, seatCount and lockTime in that order. Without orderInfo it reports 0 with
		// null.
		if (orderInfo != null) {
			String params = String.format(config.ticketCodeParams,
					orderInfo.scheduleId, orderInfo.seatCount, orderInfo.lockTime);
			HttpClient2.request(RequestSigner.buildSignedUrl(config.ticketCodeUrl, getSignature(deviceId), params),
					getSignature(deviceId),
					new BalanceCheckCallback(this, callback)
			);
		} else {
			callback.onResult(0, null);
		}
	}

	@Override
	public String normalizeUrl(String seatsUrl) {

		// In wandaMode the fixed string "default" is returned without looking at seatsUrl.
		if (wandaMode) {
			return "default";

		}

		// seatsUrl must split on & into exactly three parts, else null; e.g. "a&b&c" fills the
		// first three placeholders of seatUrlFormat and the current epoch milliseconds fill the
		// fourth.
		String[] ss = seatsUrl.split("&");
		if (ss.length != 3)
			return null;

		long ts = System.currentTimeMillis();
		return String.format(config.seatUrlFormat, ss[0], ss[1],ss[2], ts + "");
	}

	@Override
	public String[] parseOrderUrl(String s, String showTime) {
		// Both modes return a one-element array; a failure leaves ss[0] null, except that an empty
		// seat list in the normal path returns null itself.
		String[] ss = new String[1];
		if (wandaMode) {
			try {
				JSONArray seats = new JSONArray();
				// Each seat name must contain the row marker, e.g. "5排12座" gives rowname "5" and
				// colname "12"; a name without it makes jssers[1] throw and the empty catch leaves
				// ss[0] null.
				for (int i = 0; i < orderParams.seats.size(); i++) {
					JSONObject json = new JSONObject();
					json.put("rowindex", orderParams.seats.get(i).rowIndex);
					json.put("colindex", orderParams.seats.get(i).columnIndex);

					String[] jssers = orderParams.seats.get(i).name
							.split("排");
					String rowseat = jssers[0];
					String colseat = jssers[1].replace("座", "");
					json.put("rowname", rowseat);
					json.put("colname", colseat);

					seats.put(json);
				}
				// The whole seat array is URL-encoded so it can be appended to the order form
				// directly.
				ss[0] = URLEncoder.encode(seats.toString());
			} catch (Exception e) {

			}
			return ss;
		} else {
			try {
				JSONObject seatsInfo = new JSONObject(s);
				// s must be JSON with success equal to 1; any other value skips the body and
				// returns the array with a null element.
				if (seatsInfo.getInt("success") == 1) {
					JSONArray seats = seatsInfo.getJSONArray("seats");
					if (seats.length() == 0) {
						return null;
					}
					String seatNames = "";
					String seatIds = "";
					// Names and ids are joined with |, e.g. seats {name A1, extId 11} and {name
					// A2, extId 12} give seatNames "A1|A2" and seatIds "11|12".
					for (int i = 0; i < seats.length(); i++) {
						seatNames += seats.getJSONObject(i)
								.optString("name");
						seatIds += seats.getJSONObject(i).optString("extId");
						if (i != seats.length() - 1) {
							seatIds += "|";
							seatNames += "|";
						}
					}

					JSONArray places = seatsInfo.getJSONArray("activityids");
					String activityIds = "";
					for (int i = 0; i < places.length(); i++) {
						activityIds += places.get(i).toString();
						if (i != places.length() - 1) {
							activityIds += "|";
						}
					}
					String mobile = TextUtils.isEmpty(userPhone) ? deviceId
							: userPhone;
					JSONObject result = new JSONObject();
					// scheduleId is taken from the showTime argument, not from the parsed reply.
					result.put("scheduleId", showTime);
					result.put("mobile", mobile);
					result.put("seatIDs", seatIds);

					result.put("seatNames", seatNames);
					result.put("platform", "8");

					result.put("activityIds", activityIds);
					ss[0] = result.toString();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ss;
		}

	}

	@Override
	public void pay(String orderNo, ResultCallback callback) {
		// 有未支付订单时先查询该订单
		if (!TextUtils.isEmpty(unPayOrderId)) {
			// When an unpaid order exists, PayRetryCallback receives orderNo and the callback
			// instead of paying directly.
			String params = String.format(config.unpaidOrderParams, unPayOrderId);
			String api = RequestSigner.buildSignedUrl(config.unpaidOrderUrl,
					getSignature(deviceId), params);
			HttpClient2.request(api, getSignature(deviceId),new PayRetryCallback(this, orderNo,
					callback));
			return;
		}
		payWithOrder(orderNo, callback);
	}

	void payWithOrder(String alipayOrderId, ResultCallback callback) {
		// Does nothing, not even a callback, when orderInfo is null. Both templates get seven
		// values in the same order and differ only in the first: extOrderId in wandaMode, applyKey
		// otherwise. totalAmount may already have been changed by parseDiscountResponse or by a
		// price adjustment in parsePayResponse.
		if (orderInfo != null) {
			String params = "";
			if (wandaMode) {
				params = String.format(config.wandaPayParams,
						orderInfo.extOrderId, orderInfo.seatIds,
						orderInfo.seatNames, orderInfo.mobile, orderInfo.payToolId,
						orderInfo.scheduleId, orderInfo.totalAmount);

			} else {
				params = String.format(config.payParams,
						orderInfo.applyKey, orderInfo.seatIds,
						orderInfo.seatNames, orderInfo.mobile, orderInfo.payToolId,
						orderInfo.scheduleId, orderInfo.totalAmount);
			}
			HttpClient2.request(
					RequestSigner.buildSignedUrl(config.payUrl,
							getSignature(deviceId), params),
					getSignature(deviceId),new AlipayTradeCallback(this, callback,
							alipayOrderId));
		}

	}

	@Override
	public String getSignature(String refererId) {
		// Returns the stored cookies for channel 1 under the given key; this string both signs the
		// URL and goes with the request.
		return TicketPrefs.getCookies(1, refererId);
	}

	@Override
	public void checkResult(String tradeNo, ResultCallback callback) {

		// tradeNo fills tradeQueryParams, and the reply goes to PickupCodeCallback.
		String params = String.format(config.tradeQueryParams, tradeNo);
		String apiUrl = RequestSigner.buildSignedUrl(
				config.tradeQueryUrl, getSignature(deviceId), params);

		HttpClient2.request(apiUrl, getSignature(deviceId),new PickupCodeCallback(this,
				 callback));

	}

	@Override
	public void confirmPayment(String alipayOrderNo, ResultCallback callback) {
		// Captures the trade number only when none is stored and the argument looks like
		// alipay_trade_no=VALUE, e.g. "alipay_trade_no=123" stores "123"; a value with a second =
		// splits into three parts and is ignored. The paid-orders query runs either way, and
		// parsePaidOrder matches against this number.
		if (TextUtils.isEmpty(alipayTradeNo)
				&& !TextUtils.isEmpty(alipayOrderNo)
				&& alipayOrderNo.startsWith("alipay_trade_no")) {
			String[] ss = alipayOrderNo.split("=");
			if (ss.length == 2)
				alipayTradeNo = ss[1];
		}

		HttpClient2.request(RequestSigner.buildSignedUrl(config.paidOrdersUrl, getSignature(deviceId), config.paidOrdersParams),
				getSignature(deviceId),
				new AlipayResultCallback(this, callback)
		);
	}

	@Override
	public void initOrder(ResultCallback callback) {
		// wandaMode skips the login check and reports 1 with null immediately.
		if (wandaMode) {
			callback.onResult(1, null);
			return;
		}
		// The login check is scoped to orderParams.scheduleId, so setOrderInfo must have run;
		// LoginStateCallback receives the reply.
		String params = String.format(config.loginCheckParams, orderParams.scheduleId);
		HttpClient2.request(RequestSigner.buildSignedUrl(config.loginCheckUrl,
				getSignature(deviceId), params), getSignature(deviceId),new LoginStateCallback(this,
				callback)); // 对登录状态的判断

	}

	@Override
	public ApiConfig getConfig() {
		return config;
	}

	@Override
	public int getErrorCode(String jsondata) {
		// Maps parseUnpaidResponse to 0 (success), 1 (failure) or 2 (expired session), always
		// treating jsondata as a present reply. On success, "unPayOrders=123" stores 123 in
		// unPayOrderId and "seatsLocked=abc" stores abc in seatsLockedKey; an empty detail changes
		// neither field.
		int errCode = 0;
		String[] uns = parseUnpaidResponse(1, jsondata);
		if ("0".equals(uns[0])) {
			// 有未支付订单或已锁座
			if (uns[1].startsWith("unPayOrders")) {
				unPayOrderId = uns[1].split("=")[1];
			} else if (uns[1].startsWith("seatsLocked")) {
				seatsLockedKey = uns[1].split("=")[1];
			}
		} else if ("1".equals(uns[0])) {
			errCode = 1;
		} else if ("2".equals(uns[0])) {
			errCode = 2;
		}
		return errCode;
	}

	@Override
	public String getTradeNo() {
		// Returns the literal 10000000000 when orderInfo is null; otherwise tbOrderId, which stays
		// null until parsePayResponse fills it.
		String tid = orderInfo == null ? "10000000000" : orderInfo.tbOrderId;
		return tid;

	}

	/**
	 * Divides a cent-style amount by 100, e.g. "2550" gives 25.5; null, empty or non-numeric input
	 * gives 0.
	 */
	private float parseFenToYuan(String fen) {
		float ret = 0;
		try {
			ret = Float.parseFloat(fen) / 100f;
		} catch (Exception e) {
		}
		return ret;
	}

	public String getAlipayTradeNo() {
		// Never returns null; an unset trade number becomes the empty string.
		return !TextUtils.isEmpty(alipayTradeNo) ? alipayTradeNo : "";
	}


	// 点击“立即支付”成功返回值
	String[] parsePayResponse(int type, Object result) {
		// Codes: "0" with the payment URL after storing alipayUrl, alipayOrderId, tbOrderId and
		// quickPayment on orderInfo; "3" when a FAILED status lists an unpaid order; "2" when a
		// price change allows one retry; "1" for everything else, exceptions included.
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}

		try {
			JSONObject jsonOb;
			String resp = (String) result;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");

				if ("0".equals(errCode)) {
					JSONObject retInfo = data.optJSONObject("returnValue");
					String stat = retInfo.optString("status");
					// 支付失败，检查是否有未支付订单
					if ("FAILED".equals(stat)) {
						JSONObject check = retInfo
								.getJSONObject("seatOrderCheck");
						// Only the first unpaid order is remembered; once set, the next convertUrl
						// or pay goes through the unpaid-order query first.
						JSONArray unPayArray = check.getJSONArray("unPayOrders");

						if (unPayArray.length() > 0) {
							unPayOrderId = unPayArray.getJSONObject(0)
									.optString("tbOrderId");
							returnInfo[0] = "3";
							returnInfo[1] = "有未支付的订单";
							return returnInfo;
						} else {
							returnInfo[0] = "1";
							returnInfo[1] = "支付请求失败";
							return returnInfo;
						}

					} else {

						// Any status other than FAILED, including a missing one that optString
						// reads as empty, counts as success; orderInfo must exist or the catch
						// returns "1".
						orderInfo.alipayUrl = retInfo
								.optString("alipayUrl");
						orderInfo.alipayOrderId = retInfo
								.optString("alipayOrderId");
						orderInfo.tbOrderId = retInfo.optString("tbOrderId");
						orderInfo.quickPayment = retInfo
								.optString("quickPayment");
						returnInfo[0] = "0";
						returnInfo[1] = orderInfo.alipayUrl;
						return returnInfo;
					}
				} else if ("100200".equals(errCode)
						|| "55001".equals(errCode)) {
					String errMsg = data.optString("returnMessage");
					if (!TextUtils.isEmpty(errMsg)
							&& errMsg.indexOf("实际营销方案是") != -1
							&& adjustRetryCount < 1) {
						// The new amount is everything after the seven-character marker, e.g. the
						// marker followed by 3600 sets totalAmount to "3600", which payWithOrder
						// then sends.
						String mAllPrice = errMsg.substring(errMsg
								.indexOf("实际营销方案是") + 7);
						orderInfo.totalAmount = mAllPrice;
						returnInfo[0] = "2";
						returnInfo[1] = data.optString("returnMessage");
						return returnInfo;
					} else {
						returnInfo[0] = "1";
						returnInfo[1] = data.optString("returnMessage");
						return returnInfo;
					}

				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}
			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "接口数据返回失败";
				return returnInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常,请稍后重试";
			return returnInfo;
		}

	}

	// 锁座后，查询活动、优惠的价格
	String[] parseDiscountResponse(int type, Object result) {
		// Prices the locked seats: oriTradeAmount is the base, and the first non-empty marketing
		// list, in JSONObject key order, supplies its first entry to orderInfo. orderInfo and
		// session must come from a successful lock; otherwise the NullPointerException lands in
		// the catch and the result is "1".
		String preferentialPrice; // 原始交易金额
		String[] returnInfo = new String[2];

		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常,请稍后重试";
			return returnInfo;
		}

		try {
			JSONObject jsonOb;
			String resp = (String) result;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");

				if ("0".equals(errCode)) {
					JSONObject retInfo = data.optJSONObject("returnValue");
					preferentialPrice = retInfo
							.optString("oriTradeAmount");

					// Cleared first so that an empty payToolId below means no activity was found,
					// even when this runs again on the same order.
					orderInfo.payToolId = "";
					JSONObject marketing = retInfo
							.optJSONObject("availableMarketingActivities");
					if (marketing != null) {
						// 取第一个非空的营销活动
						Iterator<String> it = marketing.keys();
						while (it.hasNext()) {
							JSONArray types = marketing.getJSONArray(it.next());
							if (types != null && types.length() > 0) {
								JSONObject type0 = types.getJSONObject(0);
								orderInfo.promotionPrice = type0
										.optInt("promotionPrice");

								orderInfo.activityTag = type0.optString("activityTag");
								orderInfo.discountRate = type0.optInt("discountRate");
								orderInfo.oriPrice = type0.optInt("oriPrice");
								orderInfo.promotionSeatCount = type0.optInt("seatCount");
								orderInfo.payToolId = type0
										.optString("payToolId");

								break;
							}
						}

					}

					// No activity: the base stands, price is base/100 and rating the per-seat
					// price, e.g. base "9000" with status 3 gives price 90.0 and rating 30.0.
					if (TextUtils.isEmpty(orderInfo.payToolId)) {
						session.price = parseFenToYuan(preferentialPrice);
						// If session.status is 0, this float division gives a non-finite price
						// rather than throwing.
						session.rating = session.price / session.status;
						orderInfo.totalAmount = preferentialPrice;
						session.label = "";
					} else {
						// E.g. 3 seats with promotionSeatCount 2, promotionPrice 2000 and oriPrice
						// 4500 give 2*2000 + 1*4500 = 8500, so totalAmount "8500" and price 85.0.
						if (session.status > orderInfo.promotionSeatCount) {
							// 超出活动张数的部分按原价计算
							int promotionTotal = orderInfo.promotionSeatCount
									* orderInfo.promotionPrice;
							int originalTotal = (session.status - orderInfo.promotionSeatCount)
									* orderInfo.oriPrice;

							orderInfo.totalAmount = ""
									+ (promotionTotal + originalTotal);
							session.price = parseFenToYuan(orderInfo.totalAmount);
							session.rating = parseFenToYuan(orderInfo.promotionPrice
									+ "");
							session.tag = "您最多享受" + orderInfo.promotionSeatCount
									+ "张" + orderInfo.activityTag + "票价,超出部分按原价,原价￥"
									+ parseFenToYuan(orderInfo.oriPrice + "") + "元/张，活动价"
									+ parseFenToYuan(orderInfo.promotionPrice
											+ "") + "元/张," + session.status
									+ "张实付￥" + session.price + "元";

						} else {
							// Within the limit every seat gets the promotion price, e.g. 2 seats
							// at 2000 give "4000"; the multiplication runs before the string
							// concatenation.
							orderInfo.totalAmount = orderInfo.promotionPrice
									* session.status + "";
							session.price = parseFenToYuan(orderInfo.totalAmount);
							session.rating = parseFenToYuan(orderInfo.promotionPrice
									+ "");
						}
						session.label = orderInfo.activityTag;
					}

					returnInfo[0] = "0";
					// The message is the base amount, not the discounted total stored in
					// orderInfo.
					returnInfo[1] = preferentialPrice;
					return returnInfo;
				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}
			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "服务器异常,请稍后重试";
				return returnInfo;
			}

		} catch (Exception e) {
			e.printStackTrace();

			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常,请稍后重试";
			return returnInfo;
		}
	}

	// 解析未支付订单、已锁座信息
	private String[] parseUnpaidResponse(int type, Object result) {
		// Codes: "0" with "unPayOrders=ID", "seatsLocked=KEY" or an empty string; "2" when ret
		// reports an expired session or token; "1" otherwise. Unpaid orders are checked before
		// seat locks, and only the first entry of either list is read.
		String[] returnInfo = new String[2];

		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常,请稍后重试";
			return returnInfo;
		}
		try {
			JSONObject jsonOb;
			String resp = (String) result;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");

				String errCode = data.optString("returnCode");

				if ("0".equals(errCode)) {
					JSONObject retInfo = data.optJSONObject("returnValue");
					StringBuffer sb = new StringBuffer();

					if (retInfo.has("unPayOrders")) {
						JSONArray orders = retInfo
								.getJSONArray("unPayOrders");
						String orderId = orders.getJSONObject(0).optString(
								"tbOrderId");
						if (!TextUtils.isEmpty(orderId)) {
							sb.append("unPayOrders=").append(orderId);
						}
					} else if (retInfo.has("seatsLocked")) {
						JSONArray locks = retInfo.getJSONArray("seatsLocked");
						String applyKey = locks.getJSONObject(0).optString(
								"applyKey");
						if (!TextUtils.isEmpty(applyKey)) {
							sb.append("seatsLocked=").append(applyKey);
						}
					}

					// 手机号为空时从座位图数据中取
					JSONObject mtopSeatMap = retInfo
							.getJSONObject("mtopSeatMap");
					if (TextUtils.isEmpty(userPhone)) {
						userPhone = mtopSeatMap.optString("userPhone");
					}

					returnInfo[0] = "0";
					returnInfo[1] = sb.toString();
					return returnInfo;
				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}

			} else if (!TextUtils.isEmpty(jsonRet)
					&& (jsonRet.indexOf("FAIL_SYS_SESSION_EXPIRED") != -1 || jsonRet
							.indexOf("FAIL_SYS_TOKEN_EXOIRED") != -1)) {
				returnInfo[0] = "2";
				returnInfo[1] = "SESSION_EXPIRED";
				return returnInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		returnInfo[0] = "1";
		returnInfo[1] = "服务器异常,请稍后重试";
		return returnInfo;
	}

	String[] parseTicketCodes(int type, Object result) {
		// On success each non-empty code is appended as name:code with no separator between
		// entries, e.g. "A:1B:2", and a fixed #-prefixed trailer follows; entries with an empty
		// code are skipped.
		String[] returnInfo = new String[2];

		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常,请稍后重试";
			return returnInfo;
		}

		try {
			JSONObject jsonOb;
			String resp = (String) result;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");
				if ("0".equals(errCode)) {
					JSONObject objReturn = data.optJSONObject("returnValue");
					JSONArray codes = objReturn.getJSONArray("codes");

					StringBuffer items = new StringBuffer();
					for (int i = 0; i < codes.length(); i++) {
						String name = codes.getJSONObject(i).optString("name");
						String ccode = codes.getJSONObject(i)
								.optString("code");
						if (!TextUtils.isEmpty(ccode)) {
							items.append(name).append(":").append(ccode);
						}
					}

					items.append("#淘宝电影取票机");
					returnInfo[0] = "0";
					returnInfo[1] = items.toString();
					return returnInfo;

				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}
			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "服务器异常,请稍后重试";
				return returnInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		returnInfo[0] = "1";
		returnInfo[1] = "服务器异常,请稍后重试";
		return returnInfo;
	}

	String[] parsePaidOrder(int type, Object result) {
		// Returns "0" with tbOrderId for the first order whose tradeNo equals alipayTradeNo and
		// whose status is TRADE_SUCCESS; entries with the right tradeNo but another status are
		// skipped. No match, or an empty alipayTradeNo, gives "2" with the unpaid message.
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常,请稍后重试";
			return returnInfo;
		}
		try {
			JSONObject jsonOb;
			String resp = (String) result;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");
				if ("0".equals(errCode)) {
					JSONObject objReturn = data.optJSONObject("returnValue");
					JSONArray orderList = objReturn.getJSONArray("orders");

					for (int i = 0; i < orderList.length(); i++) {
						String tno = orderList.getJSONObject(i).optString(
								"tradeNo");

						if (!TextUtils.isEmpty(tno)
								&& !TextUtils.isEmpty(alipayTradeNo)
								&& tno.equals(alipayTradeNo)) {
							String stat = orderList.getJSONObject(i)
									.optString("status");
							if ("TRADE_SUCCESS".equals(stat)) {
								String orderId = orderList.getJSONObject(i)
										.optString("tbOrderId");
								returnInfo[0] = "0";
								returnInfo[1] = orderId;
								return returnInfo;
							}
						}
					}

					returnInfo[0] = "2";
					returnInfo[1] = "未支付";
					return returnInfo;
				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}
			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "服务器异常,请稍后重试";
				return returnInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		returnInfo[0] = "1";
		returnInfo[1] = "服务器异常,请稍后重试";
		return returnInfo;
	}

	// 解析锁座返回值
	String[] parseLockResponse(int type, Object result) {
		// Returns "0" with scheduleId&seatInfo&mobile, e.g. "100&11|12&138...", after filling new
		// orderInfo and session; "2" for returnCode 58009; "1" otherwise.
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}

		String resp = (String) result;
		try {
			// session is replaced before any parsing, so even a failed lock discards the previous
			// session and leaves one holding only the phone.
			session = new TicketInfo();
			session.phone = userPhone;
			JSONObject jsonOb;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();

			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				data.optString("showTime");

				String returnCode = data.optString("returnCode");

				if ("0".equals(returnCode)) {
					orderInfo = new OrderInfo();
					JSONObject returnValue = data.optJSONObject("returnValue");
					JSONObject orderParam = returnValue
							.optJSONObject("orderParam");

					String paramScheduleId = returnValue.optString("scheduleId");
					String seatInfo = orderParam.optString("seatInfo");
					String mobile = returnValue.optString("mobile");

					orderInfo.applyKey = returnValue.optString("applyKey");
					orderInfo.lockTime = returnValue.optString("lockTime");
					orderInfo.seatCount = returnValue.optString("seatCount");
					orderInfo.scheduleId = paramScheduleId;
					// Seat ids are stored comma-separated, e.g. "11|12" becomes "11,12", while
					// returnInfo keeps the | form.
					orderInfo.seatIds = seatInfo.replace("|", ",");
					orderInfo.mobile = mobile;

					session.title = paramScheduleId; // 场次ID:showId
					session.detailUrl = returnValue.optString("cinemaName");
					session.subtitle = returnValue.optString("showName");
					session.nickname = returnValue
							.optString("showTime");
					session.phone = mobile;
					session.description = orderParam.optString("seatNames");
					orderInfo.seatNames = session.description;

					try {
						// If the count is not numeric, session.status keeps its default value.
						int ispay = Integer.parseInt(returnValue.optString("seatCount"));
						session.status = ispay;
					} catch (Exception e) {

					}
					// Integer division drops any fraction, e.g. a serviceFee of 250 becomes 2.
					int fee = returnValue.optInt("serviceFee") / 100;
					session.type = fee + "元/张";

					// An empty seatInfo returns "1" even though orderInfo and session were already
					// replaced.
					if (!TextUtils.isEmpty(seatInfo)) {
						returnInfo[0] = "0";
						returnInfo[1] = paramScheduleId + "&" + seatInfo + "&"
								+ mobile;
						return returnInfo;
					} else {
						returnInfo[0] = "1";
						returnInfo[1] = "未返回有效的seatIds";
						return returnInfo;
					}

				} else if ("58009".equals(returnCode)) {
					returnInfo[0] = "2";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}

			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "接口异常，签名或服务器错误";
				return returnInfo;
			}

		} catch (Exception e) {

			returnInfo[0] = "1";
			returnInfo[1] = "处理接口数据时发生异常";
			return returnInfo;
		}
	}

	String[] parseOrderDetail(int type, Object result) {
		// Builds orderInfo from an existing order rather than a new lock: createTime becomes
		// lockTime, both seat lists are joined with |, mobile comes from userPhone and
		// session.status from the seat id count. Returns "0" with an empty message, "2" for 58009,
		// "1" otherwise.
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}
		String resp = (String) result;
		try {
			session = new TicketInfo();
			session.phone = userPhone;
			JSONObject jsonOb;
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();

			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String returnCode = data.optString("returnCode");

				if ("0".equals(returnCode)) {
					orderInfo = new OrderInfo();
					JSONObject returnValue = data.optJSONObject("returnValue");
					JSONObject orderParam = returnValue.optJSONObject("order");
					orderInfo.extOrderId = orderParam.optString("extOrderId");
					orderInfo.lockTime = orderParam.optString("createTime");
					orderInfo.seatCount = orderParam.optString("seatCount");
					orderInfo.scheduleId = orderParam.optString("scheduleId");

					JSONArray seatInfo = orderParam.getJSONArray("seatList");
					StringBuilder seatNames = new StringBuilder();
					for (int i = 0; i < seatInfo.length(); i++) {
						seatNames.append(seatInfo.get(i).toString());
						if (i != seatInfo.length() - 1) {
							seatNames.append("|");
						}
					}
					orderInfo.seatNames = seatNames.toString();

					JSONArray seatIds = orderParam.getJSONArray("seatIdList");
					StringBuilder ids = new StringBuilder();
					for (int i = 0; i < seatIds.length(); i++) {
						ids.append(seatIds.get(i).toString());
						if (i != seatIds.length() - 1) {
							ids.append("|");
						}
					}

					// Unlike parseLockResponse, seat ids stay |-separated here.
					orderInfo.seatIds = ids.toString();
					orderInfo.mobile = userPhone;

					// session was recreated above, so only phone and status are set on this path;
					// checkShowtime then finds no nickname and reports 1.
					session.status = seatIds.length();

					returnInfo[0] = "0";
					returnInfo[1] = "";
					return returnInfo;

				} else if ("58009".equals(returnCode)) {
					returnInfo[0] = "2";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}

			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "接口异常，签名或服务器错误";
				return returnInfo;
			}

		} catch (Exception e) {

			returnInfo[0] = "1";
			returnInfo[1] = "处理接口数据时发生异常";
			return returnInfo;
		}
	}

	// 万达
	String[] parseShowDetail(int type, String resp) {
		// Returns "0" with the raw returnValue JSON text for the caller to read further; a missing
		// returnValue makes toString throw, which the catch turns into "1".
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "万达查询跳转接口返回空";
			return returnInfo;
		}
		JSONObject jsonOb;
		try {
			resp = resp
					.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(resp);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0)
					.toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");

				String returnCode = data.optString("returnCode");
				if ("0".equals(returnCode)) {

					JSONObject returnValue = data.optJSONObject("returnValue");
					returnInfo[0] = "0";
					returnInfo[1] = returnValue.toString();
					return returnInfo;
				} else {
					returnInfo[0] = "1";
					returnInfo[1] = data.optString("returnMessage");
					return returnInfo;
				}
			} else {
				returnInfo[0] = "1";
				returnInfo[1] = "接口异常，签名或服务器错误";
				return returnInfo;
			}
		} catch (Exception e) {

			returnInfo[0] = "1";
			returnInfo[1] = "处理接口数据时发生异常";
			return returnInfo;
		}
	}

	// 万达
	String[] parseOrderId(int type, String result) {
		// The reply is parsed as is, with no brace trimming. Status 0 returns order.oid, and any
		// other status returns msg. A missing status also reads as 0 through optInt, so the order
		// object must then exist or the catch gives "1".
		String[] returnInfo = new String[2];
		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "万达接口返回空";
			return returnInfo;
		}
		JSONObject jsonOb;
		try {
			jsonOb = new JSONObject(result);
			int code = jsonOb.optInt("status");
			if (code == 0) {
				JSONObject data = jsonOb.getJSONObject("order");
				String orderId = data.optString("oid");
				returnInfo[0] = "0";
				returnInfo[1] = orderId;
				return returnInfo;
			} else {
				String msg = jsonOb.optString("msg");
				returnInfo[0] = "1";
				returnInfo[1] = msg;
				return returnInfo;
			}
		} catch (Exception e) {

			returnInfo[0] = "1";
			returnInfo[1] = "服务器异常";
			return returnInfo;
		}
	}

	@Override
	public void openPaymentPage(String alipayOrderId, ResultCallback callback) {
		// Requires bindWebView first; the order id is registered with the argument 1 and the
		// callback and this handler are attached before payPageUrl loads.
		webView.setRequestInfo(alipayOrderId, 1);
		webView.setCallback(callback);
		webView.setPayExtension(this);
		webView.loadPage(config.payPageUrl);
	}

	/**
	 * @return 0:登录成功, 1:接口返回空或解析失败, 2:cookie过期
	 */
	public String[] parseLoginResponse(int type, String jsondata) {
		// Besides the documented codes, a SUCCESS ret with a non-zero returnCode returns an array
		// whose two slots are null, since no branch fills them.
		String[] returnInfo = new String[2];

		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}

		try {
			JSONObject jsonOb;
			jsondata = jsondata.substring(jsondata.indexOf("{"),
					jsondata.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(jsondata);

			String jsonRet = jsonOb.getJSONArray("ret").getString(0).toString();
			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");
				if ("0".equals(errCode)) {

					returnInfo[0] = "0";
					returnInfo[1] = "登录成功";
					return returnInfo;
				}

			} else {
				returnInfo[0] = "2";
				returnInfo[1] = "cookie过期";
				return returnInfo;
			}
		} catch (Exception e) {

			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}
		return returnInfo;

	}

	/**
	 * 查询用户手机号，0：成功 1：接口返回空
	 */
	String[] parseUserPhone(int type, String jsondata) {
		// On success userPhone is overwritten, with an empty string if the reply has no phone. A
		// ret without SUCCESS or a non-zero returnCode returns an array of two nulls.
		String[] returnInfo = new String[2];

		if (type == 0) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}

		try {
			JSONObject jsonOb;
			jsondata = jsondata.substring(jsondata.indexOf("{"),
					jsondata.lastIndexOf("}") + 1);
			jsonOb = new JSONObject(jsondata);
			String jsonRet = jsonOb.getJSONArray("ret").getString(0).toString();

			if (!TextUtils.isEmpty(jsonRet)
					&& jsonRet.indexOf("SUCCESS") != -1) {
				JSONObject data = jsonOb.getJSONObject("data");
				String errCode = data.optString("returnCode");

				if ("0".equals(errCode)) {
					JSONObject retInfo = data.optJSONObject("returnValue");
					userPhone = retInfo.optString("userPhone");

					returnInfo[0] = "0";
					returnInfo[1] = userPhone;
					return returnInfo;
				}
			}
		} catch (Exception e) {
			returnInfo[0] = "1";
			returnInfo[1] = "接口返回空";
			return returnInfo;
		}

		return returnInfo;
	}

	public void setDeviceId(String id) {
		// Replaces the account key chosen in resetState; a later resetState reads the account
		// again and overrides this.
		deviceId = id;
	}

}
