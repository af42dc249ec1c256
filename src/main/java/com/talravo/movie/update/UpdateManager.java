/*
 * Runs in the service process and answers update requests. requestUpdateInfo builds a plain-text
 * parameter string and sends it through RequestHelper, and the result reaches handleUpdateList
 * through UpdateResultHandler. The list is split by type, and UpdateDownloader fetches the file
 * items. The first package item is broadcast as a new version to every registered IUpdateStatus
 * callback; with no package item, completion is broadcast. Clients reach the binder from getBinder
 * through IUpdateService.
 */
package com.talravo.movie.update;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.utils.DeviceUtils;
import com.talravo.movie.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class UpdateManager {
	private Context context;
	private static UpdateManager instance;
	/**
	 * RemoteCallbackList holds the client callbacks registered through UpdateBinder, and it drops
	 * those whose process has died.
	 */
	RemoteCallbackList<IUpdateStatus> callbacks = new RemoteCallbackList<IUpdateStatus>();
	private ArrayList<UpdateItem> fileItems = new ArrayList<UpdateItem>();
	private ArrayList<UpdateItem> packageItems = new ArrayList<UpdateItem>();
	private IUpdateService.IUpdateServiceStub binder = new UpdateBinder(this); 
	private Handler handler = new UpdateResultHandler(this);

	public UpdateManager(Context context) {
		this.context = context;
		
	}

	/**
	 * Creates one shared instance lazily, with the first context passed; later contexts are
	 * ignored.
	 */
	public static UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}

		return instance;
	}
	
	public IBinder getBinder(){
		return binder;
	}

	/**
	 * result must be an ArrayList of UpdateItem or null. A null or empty list still clears both
	 * lists and ends in broadcastComplete.
	 */
	final void handleUpdateList(Object result) {
		@SuppressWarnings("unchecked")
		ArrayList<UpdateItem> list = (ArrayList<UpdateItem>) result;
		fileItems.clear();
		packageItems.clear();
		if ((list != null) && (list.size()) > 0) {
			for (UpdateItem item : list) {
				// Types other than file and package are ignored.
				if ("file".equals(item.type)) {
					fileItems.add(item);
				} else if ("package".equals(item.type)) {
					packageItems.add(item);
				}
			}
		}

		// 开始更新文件类别的文件
		if (fileItems.size() > 0) {
			UpdateDownloader downloader = new UpdateDownloader(context);
			downloader.download(fileItems);
		}

		// 有新版本则通知客户端升级
		if (packageItems.size() > 0) {
			// Example: a list of one file item and two package items starts one download and
			// broadcasts only the first package item.
			broadcastNewVersion(packageItems.get(0));
		} else {
			broadcastComplete();
		}
	}

	/**
	 * 发送升级请求
	 */
	final void requestUpdateInfo() {
		String updateData = buildRequestParams();
		RequestHelper.request(context, 1, handler, new Object[] {updateData});
	}

	// 报告有新版本
	private void broadcastNewVersion(UpdateItem item) {
		// beginBroadcast must be paired with finishBroadcast, which runs after the loop even when
		// the loop stops early. An exception from one callback ends the loop, so the callbacks
		// after it are not notified.
		int N = callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				callbacks.getBroadcastItem(i).onNewVersion(item);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		callbacks.finishBroadcast();

	}

	final void broadcastComplete() {
		int N = callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				callbacks.getBroadcastItem(i).onComplete();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}
		callbacks.finishBroadcast();
	}

	/**
	 * 检测文件目录中所有文件的MD5，并合成相应的参数值
	 * 
	 * @return updateParams
	 */
	private String buildRequestParams() {
		// The result is params= followed by key:value lines ending in CRLF, then a ## separator,
		// then fileName:md5 lines.
		StringBuilder sb = new StringBuilder();
		sb.append("params=");
		sb.append("version:");
		sb.append("");
		sb.append("\r\n");

		sb.append("channel:");
		sb.append(ApiParams.getChannel());
		sb.append("\r\n");

		String imei = DeviceUtils.getDeviceId2();
		sb.append("imei:");
		sb.append(imei);
		sb.append("\r\n");
		sb.append("model:");
		sb.append(android.os.Build.MODEL);
		sb.append("\r\n");
		sb.append("android:");
		sb.append(android.os.Build.VERSION.SDK_INT);
		sb.append("\r\n");
		sb.append("wifi:");
		sb.append(DeviceUtils.getNetworkType());
		sb.append("\r\n");
		sb.append("platform:");
		sb.append("android_movie");
		sb.append("\r\n");
		sb.append("##");
		// 加入文件的md5
		appendFileHashes(sb);

		return sb.toString();
	}

	/**
	 * 文件的md5 命名为fileName:md5值 ，多个由\r\n分割
	 * 
	 * @param sb
	 */
	private void appendFileHashes(StringBuilder sb) {
		// Reads the application's files directory, the same place UpdateDownloader writes, so the
		// hashes describe the downloaded files.
		File dir = MyApplication.instance.getFilesDir();
		if (dir != null) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().indexOf("") != -1) {
					continue;
				}
				sb.append(files[i].getName() + ":" + FileUtils.getFileMd5(files[i].getAbsolutePath()));
				sb.append("\r\n");

			}
		}
	}
}
