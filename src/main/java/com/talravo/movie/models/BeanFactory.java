/*
 * Turns raw response strings into model objects, choosing the parser by an integer request code.
 * createModel is the dispatcher: most codes go to a static parse method on a model class, a few go
 * to the small private helpers here that pull out one field, and any unlisted code gets the string
 * back unchanged. checkSign runs a response and its code through UserSessionUtils.verifyResponse
 * and wraps the outcome in a LoginError. The public parserList, parserSingleObject and
 * parserString helpers read JSON arrays, and some of them use reflection to call a static
 * parser(JSONObject) on a given class. Each parsing helper here catches its own exceptions and
 * returns a default or partly filled result instead of throwing.
 */
package com.talravo.movie.models;

import android.util.Log;

import com.talravo.movie.utils.UserSessionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanFactory {
	private static final String TAG = "ModelFactory";

	/**
	 * Public list of request codes in no sorted order. Eight of them (2, 18, 19, 20, 110, 113,
	 * 116, 119) also have their own branch in checkSign.
	 */
	public static final int[] NEED_TO_CHECKED_API = {2, 109, 110, 18, 19, 113, 119,
			20, 116, 5, 125, 126, 127, 128, 107, 28, 30, 24, 25,8,32,147,156};

	/**
	 * Returns Object, so the caller must cast to the type that its request code produces. For
	 * example, code 2 yields a UserInfo, code 128 a boxed Integer and code 15 a boxed Boolean.
	 */
	public static Object createModel(int requestCode, String string) {
		// There is no default branch, so an unlisted code returns the input string itself.
		Object obj = string;
		switch (requestCode) {
		case 3: {// 城市列表
			obj = CityItem.paser(string);
		}
			break;
		case 5: { // 影院列表
			obj = CinemaTotal.parser(string);
		}
			break;
		case 6: { // 电影列表
			obj = FilmTotal.parser(string);
		}
			break;
		case 16: {// 侧滑列表
			obj = LeftItem.paser(string);
		}
			break;
		case 4: {// 区域列表
			obj = RegionList.paser(string);
		}
			break;
		case 9: {// 影院信息
			obj = CinemaDetailsInfo.parser(string);
		}
			break;
		case 8: { // 影院详情电影列表
			obj = CinemaDetailsTotal.parser(string);
		}
			break;

		case 7: {// 电影详情列表
			obj = MovieDetail.paser(string);
		}
			break;
		case 17: { // 电影评论列表
			obj = MovieCommentsTotal.parser(string);
		}
			break;
		// 用户信息
		case 2:
		case 109:
		case 36:
		// These four codes, 2, 109, 36 and 107, all return a UserInfo. Codes 117/133, 33/144,
		// 178/184, 9/194 and 127/193 likewise share a parser.
		case 107: {
			UserInfo userInfo = UserInfo.parser(string);
			obj = userInfo;
		}
			break;
		case 18: // 获取我的电影票
			obj = MyTicketsTotal.parser(string);
			break;
		case 19:
			obj = UserTicketDetailInfo.parser(string);
			break;
		case 120:
			obj = parserAboutUs(string);
			break;
		case 116: { // 电影选座信息
			obj = MovieSeatInfo.paser(string);
		}
			break;
		case 117:
		case 133:
			obj = SeatPicInfoTotal.parse(string);
			break;
		case 119: {// 下单
			obj = BuyTicketOrder.paser(string);
		}
			break;
		// Codes 32, 119, 147 and 199 all produce a BuyTicketOrder through the same paser method.
		case 32:
			obj = BuyTicketOrder.paser(string);
			break;
		// 添加评论
		case 108:
			obj = getCode(string);
			break;
			// 回复
		case 121:
			obj = paserCommentShareId(string);
			break;
		case 125:
			obj = MyCollection.paser(string);
			break;
		case 128:
			obj = paserDeleteCollection(string);
			break;
		case 126:
			obj = CollectionList.parser(string);
			break;
		case 33: // 下单后获取预支付信息
		case 144:
			obj = PayOrderTaskInfo.parser(string);
			break;
		case 127:
			obj = CinemaAndTicket.parser(string);
			break;
		case 23:
			obj = parserCustomerPhone(string);
			break;
		case 1: // 升级接口
			// Returns an ArrayList of UpdateItem objects built from the "updateV2" array. The list
			// is empty when that key is missing.
			obj = parserListObject(string, "updateV2", UpdateItem.class);
			break;
		case 24:
			obj = MainMovieTotal.parser(string);
			break;
		case 25:
			obj = CinemaTotalV2.parser(string);
			break;
		case 27:
			obj = SearchTotal.parser(string);
			break;
		case 20:
			obj = parserDeleteResult(string);
			break;
		case 15:
			// Boxed boolean: true only when "saveproblem" reads as true. A missing key or bad JSON
			// gives false.
			obj = parserResponseState(string, "saveproblem");
			break;
		case 22:
			obj = PayResult.parse(string);
			break;
		case 115:
			obj = ActivityAndOrderNotifyTotal.parser(string);
			break;
			
		case 135:
			obj=DanmakuTotal.parser(string);
			break;
		case 134:
			obj=AddDanmakuResult.parser(string);
			break;
		case 28:
			obj=NewsInfo.parser(string);
			break;
		case 112:
			obj=DetailReceive.parser(string);
			break;
		case 110:
			obj=ActionCenterTotal.parser(string);
			break;
		case 113:
			obj=LotteryRewards.parser(string);
			break;
		case 118:
			obj=getCheckTicketCode(string);
			break;
		case 111:
				obj=DetailActivityItem.parser(string);
			break;
		case 143:
			obj=WxPrePay.parser(string);
			break;
		case 147:
			obj=BuyTicketOrder.paser(string);
			break;
		case 165:
			obj=GroupBuyTicket.parse(string);
			break;
		case 139:
			obj=SecondHandDetail.parser(string);
			break;
		case 166:
			obj=GroupBuyOrderDetail.parse(string);
			break;
		case 171:
			obj=CommentReplyTotal.parse(string);
			break;
			
		case 170:
			obj=CommentDetailTotal.parse(string);
			break;
		case 164:
			obj=UserConfigInfo.parse(string);
			break;
		case 138:
			obj=BusinessCoopResult.parser(string);
			break;
			
		case 145:
			obj=ExchangeCoupon.parse(string);
			break;
		case 150:
			obj=SplashConfigInfo.parse(string);
			break;
		case 142:
			obj = BaiDuChannelInfoTotal.parser(string);
			break;
		case 177:
			obj=PerformCategoryTotal.parse(string);
			break;
		case 178:
			obj=PerformDetailTotal.parse(string);
			break;
		case 179:
			obj=PerformDetailModel.parse(string);
			break;
		case 180:
			obj=PerformPlayTimeTotal.parse(string);
			break;
		case 184:
			obj=PerformDetailTotal.parse(string);
			break;
		case 182:
			obj=PerformOrder.parse(string);
			break;
		case 183:
			obj=PerformOrder.parse2(string);
			break;
		case 156:
			obj=UserUnpayInfo.parse(string);
			break;
		case 194:
			obj=CinemaDetailsInfo.parser(string);
			break;
		case 193:
			obj=CinemaAndTicket.parser(string);
			break;
		case 191:
			obj=UserNearPlayOrder.parse(string);
			break;
		case 192:
			obj=BarrageOperationData.parse(string);
			break;
		case 154:
			obj = MoviePlayInfo.parser(string);
			break;
		case 195:
			obj = MoviePlayInfo.parser2(string);
			break;
		case 199:
			obj=BuyTicketOrder.paser(string);
			break;

		}
		return obj;

	}

	/**
	 * Every branch, the default included, calls verifyResponse with the same requestId. The result
	 * therefore depends only on the code's value, not on which case matched.
	 */
	public static LoginError checkSign(int requestId, String response) {
		String errorJson = response;
		switch (requestId) {
		case 2:
		case 109:
			errorJson = UserSessionUtils.verifyResponse(response,
					requestId);
			break;
		case 18:
			errorJson = UserSessionUtils.verifyResponse(response,
					18);
			break;
		case 19:
			errorJson = UserSessionUtils.verifyResponse(response,
					19);
			break;
		case 20:
			errorJson = UserSessionUtils.verifyResponse(response,
					20);
			break;
		case 110:
			errorJson = UserSessionUtils.verifyResponse(response,
					110);
			break;
		case 113:
			errorJson = UserSessionUtils.verifyResponse(response,
					113);
			break;
		case 116:
			errorJson = UserSessionUtils.verifyResponse(response,
					116);
			break;
		case 119:
			errorJson = UserSessionUtils.verifyResponse(response,
					119);
			break;
		default:
			errorJson = UserSessionUtils.verifyResponse(response, requestId);
			break;
		}
		// Whatever verifyResponse returns, whether the original body or an error JSON, is handed
		// to LoginError.parser.
		return LoginError.parser(errorJson);
	}

	/**
	 * 删除收藏结果
	 */
	private static int paserDeleteCollection(String response) {
		// A result of -1 means the JSON itself failed to parse. A missing "delete" key gives 0,
		// since optInt falls back to 0.
		int res=-1;
		try {
			JSONObject json = new JSONObject(response);
			res = json.optInt("delete");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
		
	}
	/**
	 * 评论回复
	 */
	private static String paserCommentShareId(String string) {
		// The id is read from the nested "result" object. A missing object, a missing key or bad
		// JSON all give "".
		String res="";
		try {
			JSONObject json = new JSONObject(string);
			JSONObject result=json.optJSONObject("result");
			if (result != null) {
				res = result.optString("commentid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 找回密码
	 */
	private static String parserCustomerPhone(String response) {
		String res="";
		try {
			JSONObject json = new JSONObject(response);
			res = json.optString("phone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
		
	}

	/**
	 * 删除结果
	 */
	private static String parserDeleteResult(String response) {
		// Stays "0" unless "error" is exactly "0". A missing "error" reads as "", so it also
		// returns "0".
		String res="0";
		try {
			JSONObject json = new JSONObject(response);
			String error = json.optString("error");
			if (error.equals("0")) {
				// getString throws when "delete" is absent. The catch then keeps res at "0".
				res = json.getString("delete");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
		
	}

	/**
	 * 关于我们
	 */
	private static String parserAboutUs(String response) {
		String tel = "";
		String content = "";
		try {
			JSONObject json = new JSONObject(response);
			tel = json.optString("info");
			content = json.optString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Joins the two values with "##". For example, info "x" and content "y" give "x##y", and
		// bad JSON gives "##".
		return tel + "##" + content;
		
	}

	/**
	 * 获取添加评论的code
	 */
	private static int getCode(String string) {
		// A parse failure and a missing "status" both yield 0, so the caller cannot tell them
		// apart.
		int status=0;
		try {
			JSONObject json = new JSONObject(string);
			status=json.optInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取检验订单能否使用券的状态码
	 */
	private static int getCheckTicketCode(String string) {
		// Reads the "locked" field. A parse failure and a missing key both give 0.
		int status=0;
		try {
			JSONObject json = new JSONObject(string);
			status=json.optInt("locked");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 数组解析--返回泛型对象(不包含键值对的json)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<Object> parserListArr(String response, Class clz) {
		// The response must be a top-level JSON array. An exception at element i keeps elements 0
		// to i-1. For example, three entries with a number in third place yield two items.
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			JSONArray msgArr = new JSONArray(response);
			int msgLength = msgArr.length();
			Method method = null;
			// getDeclaredMethod finds only a parser(JSONObject) declared on clz itself, not one it
			// inherits. invoke(null, ...) needs that method to be static.
			method = clz.getDeclaredMethod("parser", JSONObject.class);
			clz.getFields();
			for (int i = 0; i < msgLength; i++) {
				list.add(method.invoke(null, msgArr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 数组解析--返回泛型对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<Object> parserListObject(String response,
			String listName, Class clz) {
		// Logs the whole response at info level before parsing.
		Log.i("xyz", response);
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			JSONObject dataJson = new JSONObject(response);
			// getJSONArray throws when listName is absent, so the method returns an empty list.
			JSONArray msgArr = dataJson.getJSONArray(listName);
			int msgLength = msgArr.length();
			Method method = null;
			method = clz.getDeclaredMethod("parser", JSONObject.class);
			for (int i = 0; i < msgLength; i++) {
				list.add(method.invoke(null, msgArr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 泛型对象解析
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object parserSingleObject(String response,
			String listName, Class clz) {
		Object obj = null;
		try {
			JSONObject dataJson = new JSONObject(response);
			JSONArray msgArr = dataJson.getJSONArray(listName);
			Method method = null;
			method = clz.getDeclaredMethod("parser", JSONObject.class);
			// Only element 0 is parsed. An empty array makes getJSONObject(0) throw, and the
			// method returns null.
			obj = method.invoke(null, msgArr.getJSONObject(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 字符串数组解析
	 */
	public static ArrayList<String> parserStringArray(String response,
			String listName, String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONObject dataJson = new JSONObject(response);
			JSONArray msgArr = dataJson.getJSONArray(listName);
			// Each element must be an object holding a string under key. The first one that does
			// not stops the loop and keeps the entries already added.
			for (int i = 0; i < msgArr.length(); i++) {
				list.add(msgArr.getJSONObject(i).getString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * 返回结果正确表示成功
	 */
	public static boolean parserResponseState(String response, String key) {
		boolean isSuccess = false;
		try {
			JSONObject json = new JSONObject(response);
			// A missing key or a value that cannot be read as a boolean leaves the result false.
			isSuccess = json.getBoolean(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 返回int类型的结果
	 */
	public static int parserResponseIntState(String response, String key) {
		int result = 0;
		try {
			JSONObject json = new JSONObject(response);
			// A missing key or a non-numeric value leaves the result 0, the same as a real zero.
			result = json.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
