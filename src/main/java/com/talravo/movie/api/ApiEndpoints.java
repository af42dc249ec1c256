/*
 * Turns integer request codes into server request URLs. buildFullUrl asks getUrlGroup which group
 * a code is in. Groups 1, 2 and 3 go under api/v1, api/v2 and api/v3 of the manman base, and other
 * codes go to a LightAppSystem or ManmanInterface base. It then adds the path from getPath, a "?"
 * or "&" separator and the string from ApiParams.getParams(). buildParams builds a parameter
 * string separately: grouped codes are signed through UserSessionUtils, and other codes take the
 * first argument as is. Every public URL getter passes its result through withServer, so one
 * system property can redirect all of them to another host. All state is static final constants,
 * so nothing depends on call order.
 */
package com.talravo.movie.api;

import android.os.Environment;

import com.talravo.movie.utils.UserSessionUtils;

import java.io.File;

public class ApiEndpoints {

	/**
	 * Relative path with six positional %s slots, in the order cid, mid, tid, day, playid, uid. It
	 * has no scheme or host, and nothing in this class formats it or passes it through withServer.
	 */
	public static final String MOVIE_REDIRECT_FORMAT = "movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s";

	/**
	 * The two manman roots differ only in host. Every base below is built from one of them, and
	 * DEBUG_ENABLED decides which one is used.
	 */
	private static final String BASE_URL_WEBAPI2 = "https://webapi2.example/manman/index.php/";
	private static final String BASE_URL_IP = "https://203.0.113.10/manman/index.php/";
	/**
	 * The templates still contain their two %s slots (cid, grouponid) when getGrouponRedirectUrl
	 * returns them. Callers must fill them with String.format, and withServer leaves the slots
	 * untouched because it only rewrites the scheme and host.
	 */
	private static final String GROUPON_REDIRECT_FORMAT_IP = "https://203.0.113.10/manman/index.php/movies/groupon_redirect?cid=%s&grouponid=%s";
	private static final String GROUPON_REDIRECT_FORMAT = "https://webapi2.example/manman/index.php/movies/groupon_redirect?cid=%s&grouponid=%s";

	private static final String BASE_V1_IP = BASE_URL_IP + "api/v1/";
	private static final String BASE_V2_IP = BASE_URL_IP + "api/v2/";
	private static final String BASE_V3_IP = BASE_URL_IP + "api/v3/";
	
	private static final String BASE_V1_WEBAPI2 = BASE_URL_WEBAPI2 + "api/v1/";
	private static final String BASE_V2_WEBAPI2 = BASE_URL_WEBAPI2 + "api/v2/";
	private static final String BASE_V3_WEBAPI2 = BASE_URL_WEBAPI2 + "api/v3/";

	// light app base
	private static final String LIGHT_APP_BASE = "https://webapi.example/LightAppSystem/";
	/**
	 * This base also carries a port. withServer's pattern matches everything up to the first "/"
	 * after "://", so an override replaces host and port together.
	 */
	private static final String LIGHT_APP_BASE_IP = "https://203.0.113.10:8080/LightAppSystem/";

	/**
	 * A compile-time switch: while false, every getter and buildFullUrl use the named-host bases;
	 * set to true, all of them switch to the IP-address bases at once.
	 */
	private static final boolean DEBUG_ENABLED = false;

	/**
	 * Ends in ".action", so buildFullUrl joins the parameters to it with "?".
	 */
	private static final String UPDATE_ACTION_PATH = "update/updateV2.action";
	private static final String EMPTY_PATH = "";
	/**
	 * Already contains a query string, so for code 15 buildFullUrl joins the common parameters
	 * with "&" instead of "?".
	 */
	private static final String SAVE_PROBLEM_FORMAT = "saveproblem.action?content=%s&type=%s&contact=%s";

	private static final String CITY_LIST_MOVIE_PATH = "movie/citylist";
	private static final String CITY_LIST_PATH = "city/citylist";
	private static final String CITY_REGIONS_PATH = "movie/cityregions";
	private static final String V2_CINEMAS_PATH = "movie/v2cinemas";
	private static final String MOVIES_TWO_PATH = "recommend/moviestwo";
	private static final String MOVIE_INFO_PATH = "movie/movie_info";
	private static final String CINEMAN_MOVIES_PATH = "movie/cineman_movies";
	private static final String MOVIES_PLAYS_PATH = "movies/plays";
	private static final String SEAT_LEFT_PATH = "movie/seat_left";
	private static final String LOGIN_PHONE_PATH = "user/login_phone";
	private static final String GET_SMS_CODE_PATH = "user/get_sms_code";
	private static final String SMS_VERIFY_PATH = "user/user_login_sms_verify";
	private static final String TEMP_LOGIN_PATH = "user/user_temp_login";
	private static final String TEMP_WEIXIN_LOGIN_PATH = "user/user_tempweixin_login";
	private static final String MOVIE_COMMENTS_UPGRADE_PATH = "movie/movie_comments_upgrade";
	private static final String RECOMM_ACTIVITY_PATH = "recommactivity/recommactivity";
	private static final String ACTIVE_LIST_PATH = "actives/active_list";
	private static final String ACTIVITY_DETAILS_PATH = "actives/activity_details";
	private static final String ACTIVITY_ADD_PATH = "actives/activity_add";
	private static final String USER_LOTTERY_PATH = "user/user_lottery";
	private static final String MOVIE_TICKETS_PATH = "movieticket/movie_tickets";
	private static final String MOVIE_SEATMAP_PATH = "movie/seatmap";
	private static final String SEAT_MAP_PATH = "seat/map";
	private static final String USER_TICKETS_PATH = "movieticket/usertickets";
	private static final String USER_TICKET_INFO_PATH = "movieticket/user_ticket_info";
	private static final String CHECK_TICKET_PATH = "movieticket/check_ticket";
	private static final String BUY_TICKET_PATH = "movieticket/buyticket";
	// 支付
	public static final String ALIPAY_URL_IP = BASE_URL_IP + "api/v1/pay/alipay";
	/**
	 * These public constants hold the raw URLs. Reading them directly skips the withServer
	 * override that getAlipayUrl applies.
	 */
	public static final String ALIPAY_URL_WEBAPI2 = BASE_URL_WEBAPI2 + "api/v1/pay/alipay";
	private static final String TICKET_ERROR_PATH = "movieticket/error";
	private static final String BUSINESS_INSERT_PATH = "business/insert";
	private static final String BUSINESS_SECONDHAND_PATH = "business/secondhand";
	private static final String CHANGE_BUY_TICKET_PATH = "movieticket/changbuyticket";

	private static final String REPORT_USER_STATE_PATH = "logs/report_user_state";
	private static final String PLAYINFO_COUPON_PATH = "Playinfo/coupon";
	private static final String CHECK_SERVER_TASK_PATH = "clienttask/check_server_task";
	private static final String REPORT_TASK_RESULT_PATH = "clienttask/report_task_result";
	private static final String WEIXIN_PAY_PATH = "Weixinpay/weixinpay";
	private static final String WEIXIN_SELECT_PATH = "Weixinpay/weixinselect";
	private static final String KOMOVIE_ORDER_DATA_PATH = "clienttask/get_komovie_add_order_data";
	private static final String EXCHANGE_CDKEY_PATH = "user/exchange_cdkey";
	private static final String MEIGONGHE_PAY_PATH = "movieticket/meigonghepay";
	private static final String UNSET_ORDER_CDKEY_PATH = "movieticket/unsetordercdkeyid";
	private static final String AD_CONFIG_PATH = "adconfig/index";
	private static final String SPLASH_SCREEN_PATH = "Splashscreen/index";
	private static final String SAVE_ORDER_FILE_PATH = "h5userticket/save_order_file";

	// 威票
	private static final String WEIPIAO_ENAI_URL_PATH = "weipiao/weipiaoEnaiUrl";
	private static final String WEIPIAO_COOKIE_SAVE_PATH = "weipiao/cookiesave";

	private static final String EXCHANGE_DATATYPE_PATH = "movies/exchangeDatatype";
	private static final String UNCLOSE_KEY_PATH = "redis/unclosekey";
	private static final String IF_USER_TICKET_PATH = "userticket/ifuserticket";
	private static final String CROWN_SEAT_PATH = "seat/crownseat";
	private static final String SYSTEM_PROBLEM_PATH = "system/problem";
	private static final String SYSTEM_ERROR_PATH = "system/erroross";
	private static final String TAOBAO_MISSION_PATH = "taobao/taobao_mission";
	private static final String USER_TICKET_DEL_PATH = "movieticket/user_ticket_del";
	private static final String TOUCH_OLD_PLACE_PATH = "logs/touch_old_place";
	private static final String ORDER_STATUS_PATH = "movieticket/get_order_status";
	private static final String ABOUT_US_PATH = "system/aboutus";
	private static final String SYSTEM_PHONE_PATH = "system/phone";
	private static final String SAVE_USER_COMMENT_PATH = "movie/save_movie_user_comment";
	private static final String COLLECT_ADD_PATH = "collect/add";
	private static final String MOVIES_COLLECT_PATH = "movies/collect";
	private static final String MOVIES_CINEMAS_PATH = "movies/cinemas";
	private static final String RECOMMEND_CINEMAS_PATH = "recommend/cinemas";
	private static final String RECOMMEND_PATH = "recommend/recommend";
	/**
	 * Holds the same value as RECOMMEND_PATH. Codes 24 and 31 are both in group three, so they
	 * produce identical URLs.
	 */
	private static final String RECOMMEND_PATH_ALT = "recommend/recommend";
	private static final String RECOMMEND_CINEMAS_ALT = "recommend/cinemas";
	private static final String RECOMMEND_PLAYS_DEL_PATH = "recommend/plays_del";
	private static final String COLLECT_DEL_PATH = "collect/del";
	private static final String SEAT_INFO_PATH = "seat/info";
	private static final String MOVIES_LIKE_PATH = "movies/like";
	private static final String SEARCH_INDEX_PATH = "search/index";
	private static final String MESSAGE_USER_PATH = "message/user";
	private static final String MESSAGE_DEL_PATH = "message/del";
	private static final String UPLOAD_ORDER_PATH = "movieticket/upload_order";
	private static final String CHANNEL_SWITCH_PATH = "config/channel_switch";
	private static final String ADD_TASK_PATH = "addcontent/addtask";
	private static final String PUSH_COUPON_PATH = "movieticket/push_coupon";
	private static final String BARRAGE_MOVIE_PATH = "barrage/movie";
	private static final String BARRAGE_ADD_PATH = "barrage/add";
	private static final String UPDATE_ORDER_PRICE_PATH = "performance/updateOrderPrice";
	private static final String PERF_IF_USER_TICKET_PATH = "performance/ifuserticket";
	private static final String CANCEL_ORDER_PATH = "performance/cancleOrder";
	private static final String TAOBAO_COOKIES_STORE_PATH = "taobao/cookiesstore";
	private static final String NEAR_PLAY_USER_MOVIE_PATH = "userticket/nearplayusermovie";
	private static final String BARRAGE_FIRST_OPERATION_PATH = "barrage/firstoperation";
	private static final String CUT_PLAYS_PATH = "plays/cutplays";
	private static final String CUT_CHANNELS_PATH = "plays/cutchannels";
	private static final String REFUND_CHECK_PATH = "userticket/refundcheck";
	private static final String OVERTIME_WAIT_PATH = "userticket/overtimeWait";
	private static final String REFUND_REDPACKET_PATH = "userticket/refundredpacket";
	private static final String GET_ORDER_PRICE_PATH = "userticket/getOrderPrice";

	private static final String TAOBAO_DATA_PATH = "taobao/taobao_data";

	private static final String GET_CITY_ID_PATH = "city/get_cityid";

	private static final String COMPARE_PLAYTIME_PATH = "addcontent/compare_playtime";
	private static final String USER_MESSAGE_UPDATE_PATH = "user/usermessage_update";
	private static final String GROUP_BUY_TICKET_PATH = "groupticket/buyticket";
	private static final String GROUP_TICKET_INFO_PATH = "groupticket/group_ticket_info";
	private static final String DISCOUNT_ID_APP_PATH = "movies/discountidapp";
	private static final String USER_INSTALL_APP_PATH = "userticket/userinstallapp";

	// 弹幕
	private static final String BARRAGE_MOVIE_BARRAGE_PATH = "barrage/movie_barrage";
	// 电影评论
	private static final String COMMENTS_LABEL_PATH = "movie/movie_comments_lable";
	private static final String COMMENT_REPLYS_PATH = "movie/comment_replys";
	private static final String ADD_COMMENT_PATH = "movie/add_comment";
	private static final String COMMENT_PRAISE_PATH = "movie/comment_praise";
	private static final String ADD_REPLY_PATH = "movie/add_reply";
	private static final String ONOFF_BARRAGE_PATH = "barrage/onoffbarrage";
	private static final String GET_GIFT_BAG_PATH = "recommactivity/getgiftbag";

	// 演出
	private static final String PERF_GET_CATEGORIES_PATH = "performance/getcategories";
	private static final String PERF_SHOW_LIST_PATH = "performance/getshowlist";
	private static final String PERF_SHOW_DETAILS_PATH = "performance/getshowdetails";
	private static final String PERF_GET_PLAYS_PATH = "performance/getplays";
	private static final String PERF_CREATE_ORDER_PATH = "performance/createOrder";
	private static final String PERF_ORDER_LIST_PATH = "performance/orderList";
	private static final String PERF_ORDER_DETAILS_PATH = "performance/orderDetails";
	private static final String PERF_RECOMMEND_PATH = "performance/recommend";
	private static final String PERF_LACK_PATH = "performance/lack";
	private static final String PERF_UPDATE_ORDER_PATH = "performance/updateOrder";

	// ManmanInterface base
	private static final String MANMAN_INTERFACE_BASE = "https://webapi2.example/ManmanInterface/";
	/**
	 * Reached only for an ungrouped code found in EXEMPT_CODES.
	 */
	private static final String MANMAN_INTERFACE_BASE_IP = "https://203.0.113.10/ManmanInterface/";

	/**
	 * Because this array is empty, isInExemptList returns false for every code. Every ungrouped
	 * code therefore goes to a LightAppSystem base, never to ManmanInterface.
	 */
	private static final int[] EXEMPT_CODES = {};

	/**
	 * Codes here are built under api/v1 and signed in buildParams. Array order does not matter,
	 * since getUrlGroup scans the whole list.
	 */
	private static final int[] GROUP_ONE_CODES = { 4, 5, 7, 8, 16, 17, 2, 108,
			109, 110, 113, 112, 111, 116, 18, 19, 117, 118, 119, 20, 21, 22, 120,
			23, 121, 107, 32, 141, 36, 145, 146, 147, 158, 159, 164, 170, 171,
			172, 173, 174, 177, 178, 179, 180, 181, 182, 183, 184, 185, 186,
			187, 188, 189 };

	/**
	 * Codes here are built under api/v2. If a code also appeared in GROUP_ONE_CODES, getUrlGroup
	 * would report group 1, because that list is checked first.
	 */
	private static final int[] GROUP_TWO_CODES = { 125, 3, 126, 127, 25, 128,
			9, 129, 6, 26, 27, 28, 29, 130, 131, 132, 30, 133, 135, 134, 136,
			115, 138, 139, 140, 142, 33, 34, 143, 35, 144, 148, 150, 151, 152,
			153, 154, 155, 156, 157, 160, 161, 162, 163, 165, 166, 167, 168,
			169, 175, 176, 190, 191, 192, 193, 196, 197, 198, 199 };

	/**
	 * Codes here are built under api/v3: two "recommend/recommend" codes and the two plays/cut*
	 * paths.
	 */
	private static final int[] GROUP_THREE_CODES = { 24, 31, 194, 195 };

	/**
	 * Gets the path for a request code.
	 * 
	 * @param code
	 *            the code
	 * @param objects
	 *            the objects
	 * @return the path, or null for an unknown code
	 */
	public static String getPath(int code, Object... objects) {
		// The switch maps each known code to a relative path, and any other code falls to the
		// empty default and returns null. Only code 15 reads objects. Of the codes handled here,
		// only 1 and 15 are outside the three groups.
		String url = null;
		switch (code) {
		case 1:
			url = UPDATE_ACTION_PATH;
			break;
		case 15:
			// Needs at least three arguments, otherwise objects[2] throws
			// ArrayIndexOutOfBoundsException. Values go in through toString without URL encoding,
			// and a null becomes "null". For example, ("hi", 2, "x") gives
			// "saveproblem.action?content=hi&type=2&contact=x".
			url = String.format(SAVE_PROBLEM_FORMAT, objects[0], objects[1], objects[2]);
			break;
		case 3:
			url = CITY_LIST_PATH;
			break;
		case 4:
			url = CITY_REGIONS_PATH;
			break;
		case 5:
			url = V2_CINEMAS_PATH;
			break;
		case 6:
			url = MOVIES_TWO_PATH;
			break;
		case 7:
			url = MOVIE_INFO_PATH;
			break;
		case 8:
			url = CINEMAN_MOVIES_PATH;
			break;
		case 9:
			url = MOVIES_PLAYS_PATH;
			break;
		case 107:
			url = LOGIN_PHONE_PATH;
			break;
		case 108:
			url = GET_SMS_CODE_PATH;
			break;
		case 109:
			url = SMS_VERIFY_PATH;
			break;
		case 2:
			url = TEMP_LOGIN_PATH;
			break;
		case 36:
			url = TEMP_WEIXIN_LOGIN_PATH;
			break;
		case 16:
			url = SEAT_LEFT_PATH;
			break;
		case 17:
			url = MOVIE_COMMENTS_UPGRADE_PATH;
			break;
		case 115:
			url = RECOMM_ACTIVITY_PATH;
			break;
		case 176:
			url = GET_GIFT_BAG_PATH;
			break;
		case 110:
			url = ACTIVE_LIST_PATH;
			break;
		case 111:
			url = ACTIVITY_DETAILS_PATH;
			break;
		case 112:
			url = ACTIVITY_ADD_PATH;
			break;
		case 113:
			url = USER_LOTTERY_PATH;
			break;
		case 116:
			url = MOVIE_TICKETS_PATH;
			break;
		case 117:
			url = MOVIE_SEATMAP_PATH;
			break;
		case 118:
			url = CHECK_TICKET_PATH;
			break;
		case 119:
			url = BUY_TICKET_PATH;
			break;
		case 18:
			url = USER_TICKETS_PATH;
			break;
		case 19:
			url = USER_TICKET_INFO_PATH;
			break;
		case 22:
			url = ORDER_STATUS_PATH;
			break;
		case 136:
			url = TICKET_ERROR_PATH;
			break;
		case 20:
			url = USER_TICKET_DEL_PATH;
			break;
		case 138:
			url = BUSINESS_INSERT_PATH;
			break;
		case 139:
			url = BUSINESS_SECONDHAND_PATH;
			break;
		case 140:
			url = RECOMMEND_PLAYS_DEL_PATH;
			break;
		case 21:
			url = TOUCH_OLD_PLACE_PATH;
			break;
		case 120:
			url = ABOUT_US_PATH;
			break;
		case 23:
			url = SYSTEM_PHONE_PATH;
			break;
		case 121:
			url = SAVE_USER_COMMENT_PATH;
			break;
		case 125:
			url = COLLECT_ADD_PATH;
			break;
		case 126:
			url = MOVIES_COLLECT_PATH;
			break;
		case 127:
			url = RECOMMEND_CINEMAS_PATH;
			break;
		case 24:
			url = RECOMMEND_PATH;
			break;
		case 128:
			url = COLLECT_DEL_PATH;
			break;
		case 129:
			url = SEAT_INFO_PATH;
			break;
		case 26:
			url = MOVIES_LIKE_PATH;
			break;
		case 27:
			url = SEARCH_INDEX_PATH;
			break;
		case 28:
			url = MESSAGE_USER_PATH;
			break;
		case 29:
			url = MESSAGE_DEL_PATH;
			break;
		// Codes 25 and 127 share RECOMMEND_CINEMAS_PATH and are both in group two, so they produce
		// the same URL.
		case 25:
			url = RECOMMEND_CINEMAS_PATH;
			break;
		case 130:
			url = UPLOAD_ORDER_PATH;
			break;
		case 131:
			url = CHANNEL_SWITCH_PATH;
			break;
		case 132:
			url = ADD_TASK_PATH;
			break;
		case 133:
			url = SEAT_MAP_PATH;
			break;
		case 30:
			url = PUSH_COUPON_PATH;
			break;
		case 134:
			url = BARRAGE_ADD_PATH;
			break;
		case 135:
			url = BARRAGE_MOVIE_PATH;
			break;
		case 31:
			url = RECOMMEND_PATH_ALT;
			break;
		case 32:
			url = CHANGE_BUY_TICKET_PATH;
			break;
		case 33:
			url = CHECK_SERVER_TASK_PATH;
			break;
		case 34:
			url = REPORT_TASK_RESULT_PATH;
			break;
		case 141:
			url = REPORT_USER_STATE_PATH;
			break;
		case 142:
			url = PLAYINFO_COUPON_PATH;
			break;
		case 143:
			url = WEIXIN_PAY_PATH;
			break;
		case 35:
			url = WEIXIN_SELECT_PATH;
			break;
		case 144:
			url = KOMOVIE_ORDER_DATA_PATH;
			break;
		case 145:
			url = EXCHANGE_CDKEY_PATH;
			break;
		case 146:
			url = MEIGONGHE_PAY_PATH;
			break;
		case 147:
			url = UNSET_ORDER_CDKEY_PATH;
			break;
		case 148:
			url = AD_CONFIG_PATH;
			break;
		case 150:
			url = SPLASH_SCREEN_PATH;
			break;
		case 151:
			url = SAVE_ORDER_FILE_PATH;
			break;
		case 152:
			url = WEIPIAO_ENAI_URL_PATH;
			break;
		case 153:
			url = WEIPIAO_COOKIE_SAVE_PATH;
			break;
		case 154:
			url = EXCHANGE_DATATYPE_PATH;
			break;
		case 155:
			url = UNCLOSE_KEY_PATH;
			break;
		case 156:
			url = IF_USER_TICKET_PATH;
			break;
		case 157:
			url = CROWN_SEAT_PATH;
			break;
		case 158:
			url = SYSTEM_PROBLEM_PATH;
			break;
		case 159:
			url = SYSTEM_ERROR_PATH;
			break;
		case 160:
			url = TAOBAO_MISSION_PATH;
			break;
		case 161:
			url = TAOBAO_DATA_PATH;
			break;
		case 162:
			url = GET_CITY_ID_PATH;
			break;
		case 163:
			url = COMPARE_PLAYTIME_PATH;
			break;
		case 164:
			url = USER_MESSAGE_UPDATE_PATH;
			break;
		case 165:
			url = GROUP_BUY_TICKET_PATH;
			break;
		case 166:
			url = GROUP_TICKET_INFO_PATH;
			break;
		case 167:
			url = DISCOUNT_ID_APP_PATH;
			break;
		case 168:
			url = USER_INSTALL_APP_PATH;
			break;
		case 169:
			url = BARRAGE_MOVIE_BARRAGE_PATH;
			break;
		case 170:
			url = COMMENTS_LABEL_PATH;
			break;
		case 171:
			url = COMMENT_REPLYS_PATH;
			break;
		case 172:
			url = ADD_COMMENT_PATH;
			break;
		case 173:
			url = COMMENT_PRAISE_PATH;
			break;
		case 174:
			url = ADD_REPLY_PATH;
			break;
		case 175:
			url = ONOFF_BARRAGE_PATH;
			break;
		case 177:
			url = PERF_GET_CATEGORIES_PATH;
			break;
		case 178:
			url = PERF_SHOW_LIST_PATH;
			break;
		case 179:
			url = PERF_SHOW_DETAILS_PATH;
			break;
		case 180:
			url = PERF_GET_PLAYS_PATH;
			break;
		case 181:
			url = PERF_CREATE_ORDER_PATH;
			break;
		case 182:
			url = PERF_ORDER_LIST_PATH;
			break;
		case 183:
			url = PERF_ORDER_DETAILS_PATH;
			break;
		case 184:
			url = PERF_RECOMMEND_PATH;
			break;
		case 185:
			url = PERF_LACK_PATH;
			break;
		case 186:
			url = PERF_UPDATE_ORDER_PATH;
			break;
		case 187:
			url = UPDATE_ORDER_PRICE_PATH;
			break;
		case 188:
			url = PERF_IF_USER_TICKET_PATH;
			break;
		case 189:
			url = CANCEL_ORDER_PATH;
			break;
		case 190:
			url = TAOBAO_COOKIES_STORE_PATH;
			break;
		case 191:
			url = NEAR_PLAY_USER_MOVIE_PATH;
			break;
		case 192:
			url = BARRAGE_FIRST_OPERATION_PATH;
			break;
		case 193:
			url = MOVIES_CINEMAS_PATH;
			break;
		case 194:
			url = CUT_PLAYS_PATH;
			break;
		case 195:
			url = CUT_CHANNELS_PATH;
			break;
		case 196:
			url = REFUND_CHECK_PATH;
			break;
		case 197:
			url = OVERTIME_WAIT_PATH;
			break;
		case 198:
			url = REFUND_REDPACKET_PATH;
			break;
		case 199:
			url = GET_ORDER_PRICE_PATH;
			break;
		default:
		}
		return url;
	}

	/**
	 * Chooses the Alipay endpoint under api/v1 of the active base, then applies the
	 * movie.server.url override.
	 */
	public static String getAlipayUrl() {
		if (DEBUG_ENABLED) {
			return withServer(ALIPAY_URL_IP);
		}
		return withServer(ALIPAY_URL_WEBAPI2);
	}

	/**
	 * A linear scan that stops at the first match. With EXEMPT_CODES empty, the loop never runs
	 * and the result is false.
	 */
	private static boolean isInExemptList(int code) {
		boolean inList = false;
		for (int i = 0; i < EXEMPT_CODES.length; i++) {
			if (code == EXEMPT_CODES[i]) {
				inList = true;
				break;
			}
		}
		return inList;
	}

	/**
	 * Builds the url.
	 * 
	 * @param code
	 *            the code
	 * @param objects
	 *            the objects
	 * @return the string
	 */
	public static String buildFullUrl(int code, Object... objects) {
		// The URL is built in four steps: the base chosen by group and DEBUG_ENABLED, then the
		// path from getPath, then a separator, then ApiParams.getParams(). The whole string
		// finally goes through withServer. getUrlGroup is recomputed for each comparison below and
		// scans the code arrays every time.
		StringBuffer sb = new StringBuffer();
		// Each group picks a versioned base. A code returning -1 falls through to the exempt check
		// in the else branch.
		if (getUrlGroup(code) == 1) {
			// Group one Base URL
			if (DEBUG_ENABLED) {
				sb.append(BASE_V1_IP);
			} else {
				sb.append(BASE_V1_WEBAPI2);
			}
		} else if (getUrlGroup(code) == 2) {
			// Group two Base URL
			if (DEBUG_ENABLED) {
				sb.append(BASE_V2_IP);
			} else {
				sb.append(BASE_V2_WEBAPI2);
			}
		} else if (getUrlGroup(code) == 3) {
			// Group three Base URL
			if (DEBUG_ENABLED) {
				sb.append(BASE_V3_IP);
			} else {
				sb.append(BASE_V3_WEBAPI2);
			}
		} else {
			// Ungrouped codes split here between ManmanInterface (exempt) and LightAppSystem. With
			// the empty exempt list, codes 1 and 15 both take the LightAppSystem branch.
			if (isInExemptList(code)) {
				if (DEBUG_ENABLED) {
					// debug
					sb.append(MANMAN_INTERFACE_BASE_IP);
				} else {
					// release
					sb.append(MANMAN_INTERFACE_BASE);
				}
			} else {
				// Base URL
				if (DEBUG_ENABLED) {
					sb.append(LIGHT_APP_BASE_IP);
				} else {
					sb.append(LIGHT_APP_BASE);
				}
			}
		}
		sb.append(EMPTY_PATH);
		// A null path (unknown code) is skipped, so the base is followed directly by the
		// separator.
		String method = getPath(code, objects);
		if (method != null) {
			sb.append(method);
		}
		// "?" starts a new query string. "&" continues one the path already opened. Code 1 gives
		// ".../LightAppSystem/update/updateV2.action?" because of its suffix. Code 7 gives
		// ".../api/v1/movie/movie_info?" because it is grouped. Code 15's path ends in its contact
		// value, so it gets "&".
		if (sb.toString().endsWith(".action") || sb.toString().endsWith(".php")
				|| getUrlGroup(code) == 1 || getUrlGroup(code) == 2
				|| getUrlGroup(code) == 3) {
			sb.append("?");
		} else {
			sb.append("&");
		}
		// The common parameters come from ApiParams and not from buildParams. The objects argument
		// reaches the URL only through getPath.
		String params = ApiParams.getParams();
		sb.append(params);

		// The override is applied last, so it sees the complete URL including the query.
		return withServer(sb.toString());
	}

	/**
	 * With the Java system property movie.server.url set (e.g. http://127.0.0.1:8765), the
	 * scheme and host of a base URL are replaced by it; unset, the URL stays as it is.
	 */
	private static String withServer(String url) {
		// Reads the property on each call, so a change takes effect for URLs built afterwards.
		String server = System.getProperty("movie.server.url");
		if (server == null || server.length() == 0) {
			return url;
		}
		return url.replaceFirst("^[a-z]+://[^/]+", java.util.regex.Matcher.quoteReplacement(server.replaceAll("/+$", "")));
	}

	/** 分组接口的参数经签名生成，其余接口直接取第一个参数 */
	public static String buildParams(int code, Object... objects) {
		// A StringBuffer is used either way, so the result is always a String. A grouped code
		// passes the whole argument array to the signer.
		StringBuffer sb = new StringBuffer();
		if (getUrlGroup(code) == 1 || getUrlGroup(code) == 2
				|| getUrlGroup(code) == 3) {
			if (code == 159) {
				sb.append(UserSessionUtils.signParams(objects));
			} else {
				sb.append(UserSessionUtils.signParams(objects));
			}
		} else {
			// Ungrouped codes need at least one argument, otherwise objects[0] throws
			// ArrayIndexOutOfBoundsException. A null first argument is appended as the text
			// "null".
			sb.append(objects[0]);
		}
		return sb.toString();
	}

	public static String passThrough(String temp) {
		return temp;
	}

	private static boolean isDebugMode() {
		String sdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File debug = new File(sdCardPath + "/Manman/debug.flag");
		return debug.exists();
	}

	/** 获取请求的组，请求号码来自GROUP_ONE_CODES、GROUP_TWO_CODES以及GROUP_THREE_CODES，不在其中返回-1 */
	public static int getUrlGroup(int code) {
		// The three lists are checked in order and the first match wins, so each code resolves to
		// exactly one group.
		for (int i = 0; i < GROUP_ONE_CODES.length; i++) {
			if (code == GROUP_ONE_CODES[i]) {
				return 1;
			}
		}
		for (int i = 0; i < GROUP_TWO_CODES.length; i++) {
			if (code == GROUP_TWO_CODES[i]) {
				return 2;
			}
		}
		for (int i = 0; i < GROUP_THREE_CODES.length; i++) {
			if (code == GROUP_THREE_CODES[i]) {
				return 3;
			}
		}
		// -1 sends the code to buildFullUrl's ungrouped branch, and buildParams then uses
		// objects[0] instead of signing.
		return -1;
	}

	/**
	 * Returns the manman root without any api/vN segment, with the override applied.
	 */
	public static String getBaseUrl() {
		if (DEBUG_ENABLED) {
			return withServer(BASE_URL_IP);
		} else {
			return withServer(BASE_URL_WEBAPI2);
		}
	}
	
	/**
	 * The returned template still needs String.format with cid and grouponid.
	 */
	public static String getGrouponRedirectUrl() {
		if (DEBUG_ENABLED) {
			return withServer(GROUPON_REDIRECT_FORMAT_IP);
		} else {
			return withServer(GROUPON_REDIRECT_FORMAT);
		}
	}

	/**
	 * Uses its own fixed http host and is not passed through withServer. newMovieId is
	 * concatenated without encoding, so null gives ".../moviedeails/null?...".
	 */
	public static String getMovieShareUrl(String newMovieId) {
		return "http://h5.example/movie2/moviedeails/" + newMovieId + "?fm=share&td_channelid=share";
	}

}
