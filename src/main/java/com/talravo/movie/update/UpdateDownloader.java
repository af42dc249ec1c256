/*
 * Downloads file-type update items one after another in a background task, into the app's files
 * directory. Each item first goes to a temp_ file, which replaces any existing one. It is renamed
 * to its real name only when the download returns a positive value and its MD5 equals the item's
 * md5 in lower case. After the rename, its update time is recorded and ChannelCache is reloaded
 * and saved.
 */
package com.talravo.movie.update;

import android.content.Context;
import android.os.AsyncTask;

import com.talravo.movie.ext.ticket.impl.ChannelCache;
import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.service.HttpDownloader;
import com.talravo.movie.utils.AssetFiles;
import com.talravo.movie.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class UpdateDownloader {
	private Context context;
	private HttpClient httpClient = null;

	public UpdateDownloader(Context context) {
		this.context = context;
	}

	public void download(ArrayList<UpdateItem> updates) {
		new DownloadTask().execute(updates);
	}

	class DownloadTask extends AsyncTask<ArrayList<UpdateItem>, Integer, Integer> {

		@Override
		protected Integer doInBackground(ArrayList<UpdateItem>... params) {
			ArrayList<UpdateItem> arrayList = params[0];

			for (UpdateItem item : arrayList) {
				try {
					String tmpName = "temp_" + item.fileName;
					File file = context.getFileStreamPath(tmpName);
					// Deleting and recreating the file gives each attempt an empty temp file, with
					// no bytes left from an earlier attempt.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();

					FileOutputStream fos = new FileOutputStream(file);
					httpClient = HttpDownloader.createHttpClient(HttpDownloader.getProxy(context));
					boolean success = HttpDownloader.download(httpClient, item.url, fos, 0L, null) > 0;

					fos.close();

					// 如果文件获取失败，则跳过， 否则进行完整性校验
					if (success == false) {
						continue;
					}

					// A mismatch leaves the file under its temp_ name, and nothing else changes
					// for that item.
					if (FileUtils.getFileMd5(file.getAbsolutePath()).equals(item.md5.toLowerCase())) {
						file.renameTo(context.getFileStreamPath(item.fileName));
						AssetFiles.setFileUpdateTime(
								context,
								item.fileName,
								System.currentTimeMillis());
						ChannelCache.load(context);
						ChannelCache.saveCancelChannels();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

	}

}
