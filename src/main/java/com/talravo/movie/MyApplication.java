/*
 * Starts every process of the app. It sets up file caching, install-time preferences, crash
 * handling and the request app key, then initialises analytics, map and push SDKs. Only the main
 * process also binds MainService, requests status and user info, restores the saved session and
 * starts StartupTask. Static fields hold process-wide state that MainHandler writes: currentUser,
 * loginState, retryCount and statusText. requestUserInfo and requestStatus send their requests
 * with MainHandler as the reply handler, which in turn calls saveUserInfo to write the user back
 * to preferences.
 */
package com.talravo.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BackgroundWatcher;
import com.talravo.movie.crash.CrashHandler;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.service.MainService;
import com.talravo.movie.service.MainServiceApi;
import com.talravo.movie.utils.ChannelUtils;
import com.talravo.movie.utils.CharClassifier;
import com.talravo.movie.utils.DeviceUtils;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ThreadPoolManager;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.socialize.common.j;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 早加载 单例
 */
public class MyApplication extends MultiDexApplication {
	/**
	 * Set at the start of onCreate; getContext, requestUserInfo and requestStatus pass this value,
	 * so calling them earlier passes null.
	 */
	public static Context instance = null;
	private PushAgent pushAgent;
	/**
	 * Assigned by MainServiceConnection; the bind starts only in the main process, so other
	 * processes keep null here.
	 */
	MainServiceApi mainService = null;
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	public static Resources resources = null;
	/**
	 * Set to true when saveUserInfo sees istmpuser "0" or restoreUserSession restores a stored
	 * uid, and set to false by saveUserInfo for any other istmpuser value.
	 */
	public static boolean loginState;
	public static String doubleCode;
	public static String apiVersion;
	public static double bdLatitude;
	public static double bdLongitude;
	public static String cityName;
	/**
	 * City id of the located city (set with cityName when the location is matched to a city).
	 */
	public static String platform;
	public static UserInfo currentUser = new UserInfo();
	/**
	 * Counts consecutive login-error retries in MainHandler; a successful user reply resets it to
	 * 0.
	 */
	static int retryCount = 0;
	public static String statusText = "";
	/**
	 * Read once when the class loads, so it reflects the external storage path at that moment.
	 */
	public static final String sdcardDir = Environment.getExternalStorageDirectory().toString();
	public final static String imgDir = sdcardDir + File.separator + "demo" + File.separator + "images"
		+ File.separator;
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because the app-key derivation and every request below read instance or
		// resources.
		instance = this;
		resources = getResources();
		FileCacheUtils.init(this);

		// On first install, the version and both timestamps are recorded together. On later
		// launches, a missing version is handled the same way. A different stored version only
		// refreshes currentInstallTime, and because the stored version is not rewritten, that
		// refresh repeats on each launch.
		boolean isFirstInstall = FileCacheUtils.isFirstInstall();
		if (isFirstInstall) {
			FileCacheUtils.writeInstallTime();
			Long currTime = System.currentTimeMillis();
			PreferenceUtils.setString("lastInstallVersion", "3.3.4");
			PreferenceUtils.setLong("lastInstallTime", currTime);
			PreferenceUtils.setLong("currentInstallTime", currTime);
		} else {
			Long currTime = System.currentTimeMillis();
			String lastInstallVersion = PreferenceUtils.getString("lastInstallVersion", "");
			if (TextUtils.isEmpty(lastInstallVersion)) {
				PreferenceUtils.setString("lastInstallVersion", "3.3.4");
				PreferenceUtils.setLong("lastInstallTime", currTime);
				PreferenceUtils.setLong("currentInstallTime", currTime);
			} else if (!lastInstallVersion.equals("3.3.4")) {
				PreferenceUtils.setLong("currentInstallTime", currTime);
			}
		}

		// TextUtils.isEmpty treats null as empty, so both unset and blank values fall back to "2".
		if (TextUtils.isEmpty(apiVersion))
			apiVersion = "2";

		String currProcName = DeviceUtils.getCurrentProcessName(this);
		String pkgName = getPackageName();
		// The crash handler is installed in every process except the one named with the package
		// name plus ":crash".
		if (!currProcName.equals(pkgName + ":crash")) {
			CrashHandler.getInstance(this).init();
		}
		CharClassifier jtun = CharClassifier.getInstance();
		// The new key builds on the current static appKey, so each run prepends again; it relies
		// on onCreate running once per process.
		RequestHelper.appKey = jtun.transliterate(resources.getString(R.string.apple_key_store))
			+ jtun.transliterate(RequestHelper.appKey);

		// Runs only in the process whose name is the package name itself.
		if (currProcName.equals(pkgName)) {
			registerActivityLifecycleCallbacks(new BackgroundWatcher());
			// Binding is asynchronous; mainService is filled in later by MainServiceConnection.
			bindService(new Intent(this, MainService.class), serviceConnection,
						Context.BIND_AUTO_CREATE);
			requestStatus();
			// This may itself call requestUserInfo, so a user request can follow the status
			// request.
			restoreUserSession();

			ShareHelper.getInstance().init(this);
			ApiRequests.loadSwitches();
			// Runs StartupTask on a single background thread, keeping asset copying and city
			// import off the main thread.
			ThreadPoolManager.getInstance().getSingleThreadExecutor().execute(new StartupTask(this));
		}
		// The SDK setup below runs in every process, including the crash process.
		UMConfigure.init(this, "", ChannelUtils.getChannelOrDefault(this, "10001"), UMConfigure.DEVICE_TYPE_PHONE, "");
		MobclickAgent.setSecret(this, "");
		MobclickAgent.openActivityDurationTrack(false);
		UMConfigure.setEncryptEnabled(true);
		UMConfigure.setLogEnabled(false);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		SDKInitializer.initialize(this);
		SDKInitializer.setCoordType(CoordType.BD09LL);
		j.u = "";
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		TCAgent.init(this, "", ChannelUtils.getChannelOrDefault(this, "10001"));
		TCAgent.setReportUncaughtExceptions(true);
	}

	/**
	 * Rebuilds currentUser from preferences. istmpuser defaults to "1", which always fetches a
	 * fresh user. For "0", an empty or "3" status with a saved phone restores the uid from the
	 * user file and forces status "3". For example, file uid "42" gives loginState true,
	 * userStatus "3" and status pref "3". A stored uid of "0" fetches instead. Any other istmpuser
	 * or status value leaves the default user untouched.
	 */
	private void restoreUserSession() {
		final String isTmpUser = PreferenceUtils.getString("istmpuser", "1"); // 登录与否的状态
		final String phone = PreferenceUtils.getString("phone", "");
		final String statusStr = PreferenceUtils.getString("status", ""); //登录与否的状态
		if (isTmpUser.equals("1")) {
			requestUserInfo();
		} else if (isTmpUser.equals("0")) {
			if (statusStr.equals("") || statusStr.equals("3")) {
				if (!phone.equals("")) {
					UserInfo bean = new UserInfo();
					currentUser = bean;
					bean.istmpuser = isTmpUser;
					HashMap objs = UserSessionUtils.loadUserFromFile();
					if (((String) objs.get("uid")).equals("0")) {
						requestUserInfo();
					} else {
						loginState = true;
						currentUser.uid = (String) objs.get("uid");
						currentUser.phone = phone;
						currentUser.userStatus = "3";
						PreferenceUtils.setString("status", "3");
					}
				} else {
					// With status empty or "3" but no phone, the saved user data is cleared before
					// a new user is requested.
					UserSessionUtils.clearUserData();
					requestUserInfo();
				}
			} else if (statusStr.equals("1") || statusStr.equals("2") || statusStr.equals("0")) {
				currentUser = new UserInfo();
				currentUser.istmpuser = isTmpUser;
				HashMap objs = UserSessionUtils.loadUserFromFile();
				if (((String) objs.get("uid")).equals("0")) {
					requestUserInfo();
				} else {
					loginState = true;
					currentUser.uid = (String) objs.get("uid");
					currentUser.userStatus = statusStr;
					currentUser.nickname = PreferenceUtils.getString("nickname", "");
					currentUser.headImage = PreferenceUtils.getString("headimage", "");
				}
			}
		}
	}

	/**
	 * Created when the class initialises; both request methods route their replies to this one
	 * MainHandler.
	 */
	private static Handler handler = new MainHandler();

	public static void requestUserInfo() {
		RequestHelper.request(instance, 2, handler, new Object[]{});
	}

	/**
	 * Clears the stored user first, so the following request starts from an empty session.
	 */
	public static void logout() {
		UserSessionUtils.clearUserData();
		requestUserInfo();
	}

	public static void requestStatus() {
		RequestHelper.request(instance, 23, handler, new Object[]{});
	}

	/**
	 * Writes currentUser back to preferences and updates loginState. A non-temporary user with an
	 * empty status returns early, before loginState and userId are touched. Empty phone, nickname
	 * or head image values are skipped, so previously saved values stay.
	 */
	public static void saveUserInfo() {
		if (currentUser == null)
			return;


		if (currentUser.istmpuser.equals("0")) {
			if (TextUtils.isEmpty(currentUser.userStatus))
				return;
			PreferenceUtils.setString("status", currentUser.userStatus);
			PreferenceUtils.setString("istmpuser", currentUser.istmpuser);
			if (currentUser.userStatus.equals("3")) {
				if (!TextUtils.isEmpty(currentUser.phone))
					PreferenceUtils.setString("phone", currentUser.phone);
			} else if (currentUser.userStatus.equals("1")
				|| currentUser.userStatus.equals("2")
				|| currentUser.userStatus.equals("0")) {
				if (!TextUtils.isEmpty(currentUser.nickname))
					PreferenceUtils.setString("nickname", currentUser.nickname);
				if (!TextUtils.isEmpty(currentUser.headImage))
					PreferenceUtils.setString("headimage", currentUser.headImage);
			}
		} else
			PreferenceUtils.setString("istmpuser", currentUser.istmpuser);

		// Only istmpuser "0" counts as logged in; every other value, including "1", logs out.
		if (currentUser.istmpuser.equals("0")) {
			loginState = true;
		} else {
			loginState = false;
		}

		// Runs for temporary users too, so userId always matches the current uid.
		TicketPrefs.putString("userId", currentUser.uid);
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * Applies a profile reply. Any error value other than "0" returns before any state changes.
	 * Otherwise, profile fields are stored, currentUser is replaced and saved, and push is enabled
	 * with the uid as both alias and exclusive alias.
	 */
	public static void onUserInfoLoaded(Message msg) {
		UserInfo bean = (UserInfo) msg.obj;
		if (!bean.error.equals("0")) {
			ToastUtils.showToast("");
			return;
		}

		PreferenceUtils.setString("userHobby", bean.hobby);
		PreferenceUtils.setString("hobbySing", bean.hobbySign);
		PreferenceUtils.setString("userHeadPic", bean.headurl);
		PreferenceUtils.setString("userId", bean.userid);
		PreferenceUtils.setString("userCity", bean.usecity);
		PreferenceUtils.setString("userBirthday", bean.birthday);
		PreferenceUtils.setString("userNick", bean.nickname2);
		PreferenceUtils.setString("" , bean.sex);
		UserSessionUtils.saveUser(bean);
		// The bean must become currentUser before saveUserInfo, which reads only currentUser.
		currentUser = bean;
		saveUserInfo();

		PushAgent pushAgent = PushAgent.getInstance(getContext());
		pushAgent.setAlias(currentUser.uid, "alias_type_uid");
		pushAgent.setExclusiveAlias(currentUser.uid, "alias_type_uid");
		pushAgent.enable();
	}
}
