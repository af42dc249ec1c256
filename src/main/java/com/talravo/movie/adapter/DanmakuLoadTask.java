/*
 * Background job that turns a danmaku JSON reply into text items for the owner's danmakuView. It
 * applies the saved speed, then posts a DanmakuReadyTask to owner.handler so the view is started
 * on that handler's thread.
 */
package com.talravo.movie.adapter;

import android.text.SpannableString;
import android.text.TextUtils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.widget.openDanmaku.DanmakuItem;
import com.talravo.movie.widget.openDanmaku.TextDanmaku;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class DanmakuLoadTask implements Runnable {
	final DanmakuHandler	handler;
	final String				json;

	DanmakuLoadTask(DanmakuHandler handler, String json) {
		this.handler = handler;
		this.json = json;
	}

	@Override
	public void run() {
		JSONObject obj;
		try {
			// Locking on the owner's context makes loads for the same context run one at a time.
			synchronized (handler.owner.context) {
				obj = new JSONObject(json);
				// Items load only when "result" is "true" and the DanmakuToggle2 preference is
				// "0". If the preference is unset it reads "-1", so nothing loads.
				if (TextUtils.equals(obj
						.optString("result"), "true")) {
					if ("0".equals(PreferenceUtils
							.getString("DanmakuToggle2", "-1"))) {
						JSONArray msg = obj.optJSONArray("msg");
						ArrayList<DanmakuItem> danmakuRawDataList = new ArrayList<DanmakuItem>();
						// Every key/value pair of every msg element becomes one item, with the key
						// kept on it; {"a":"x","b":"y"} yields two items.
						for (int o = 0; o < msg.length(); o++) {
							JSONObject item = msg.getJSONObject(o);
							Iterator<String> keys = item.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								String text = item.getString(key);

								DanmakuItem danmakuItem = new TextDanmaku(
										MyApplication.instance,
										new SpannableString(text),
										handler.owner.danmakuView.getWidth(),
										0,
										R.color.white,
										0,
										1.0F);
								danmakuItem.setKey(key);
								danmakuRawDataList.add(danmakuItem);

							}
						}
						handler.owner.danmakuView.addItems(danmakuRawDataList, false);
						// Falls back to a speed of 3.0 when no speed has been saved.
						final float speed = PreferenceUtils.getFloat(
								"danmakuSpeed", 3.0F);
						handler.owner.danmakuView.setDanmakuBaseSpeed(speed);
						handler.owner.handler.post(new DanmakuReadyTask(this));

					}
				}

			}

		} catch (Exception e) {
			// A missing msg array or a bad element ends up here, so no items are added and the
			// view is not started.
			e.printStackTrace();
		}

	}

}
