/*
 * Parses a danmaku JSON response off the main thread, turns it into TextDanmaku items and adds
 * them to the adapter's danmakuView. It then posts DanmakuRefreshTask to the adapter's handler so
 * the view is started from that handler's thread. Work happens only when result is "true" and the
 * DanmakuToggle2 preference is "0". Any exception is printed and dropped, so in that case nothing
 * is added or started.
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

class DanmakuParseTask implements Runnable{
    final MessageHandler handler;
    final String json;

    DanmakuParseTask(MessageHandler handler, String json) {
        this.handler = handler;
        this.json = json;
    }

    public  void run() {
        try {
            // Locking on the shared context makes overlapping parse tasks add their items one
            // batch at a time.
            synchronized (handler.fragment.context) {
                JSONObject jsonObject = new JSONObject(json);
                String result = jsonObject.optString("result");
                if (TextUtils.equals(result, "true")) {
                    if ("0".equals(PreferenceUtils.getString("DanmakuToggle2", "-1"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("msg");
                        ArrayList<DanmakuItem> items = new ArrayList<>();
                        // A missing msg array leaves jsonArray null and ends the run in the catch
                        // below.
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            Iterator<String> it = jobj.keys();
                            // Each key/value pair becomes one danmaku. The key becomes the item
                            // key, and the value becomes the text, which starts at the view's
                            // current width.
                            while (it.hasNext()) {
                                String s = it.next();
                                String value = jobj.getString(s);
                                DanmakuItem dan = new TextDanmaku(MyApplication.instance, new SpannableString(value),
                                        handler.fragment.danmakuView.getWidth(), 0, R.color.white, 0, 1.0f);
                                dan.setKey(s);
                                items.add(dan);
                            }
                        }
                        handler.fragment.danmakuView.addItems(items, false);
                        // If no speed has been saved, 3.0 is used.
                        float speed = PreferenceUtils.getFloat("danmakuSpeed", 3.0f);
                        handler.fragment.danmakuView.setDanmakuBaseSpeed(speed);
                        handler.fragment.handler.post(new DanmakuRefreshTask(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
