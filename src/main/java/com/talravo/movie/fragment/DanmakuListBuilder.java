/*
 * Rebuilds the danmaku view's items from a JSON reply, but only when the stored "DanmakuToggle2"
 * setting is "0". Each element of the "msg" array is an object, and each of its key/value pairs
 * becomes one text item, keyed by the JSON key and colored by the current movie index. The view is
 * cleared and refilled while its lock is held, so code that also synchronizes on the view never
 * sees it half filled.
 */
package com.talravo.movie.fragment;

import android.text.SpannableString;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.widget.openDanmaku.DanmakuItem;
import com.talravo.movie.widget.openDanmaku.TextDanmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DanmakuListBuilder implements Runnable{

    final MainFragment fragment;
    final JSONObject json;

    DanmakuListBuilder(MainFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public void run() {
        synchronized (fragment.danmakuView) {
            String danmakuState = PreferenceUtils.getString(
                    "DanmakuToggle2", "-1");
            if ("0".equals(danmakuState)) {
                JSONArray danmakuArr = json.optJSONArray("msg");
                List<DanmakuItem> danmakuList = new ArrayList<DanmakuItem>();
                for (int i = 0; i < danmakuArr.length(); i++) {
                    try {
                        JSONObject object = danmakuArr.getJSONObject(i);
                        Iterator keys = object.keys();
                        while (keys.hasNext()) {
                            Object key = keys.next();
                            // A malformed element throws JSONException, which skips the rest of
                            // that element's keys but not the later elements.
                            String dm = object.getString(key.toString());
                            DanmakuItem danmakuItem = new TextDanmaku(
                                    MyApplication.instance, new SpannableString(dm),
                                    fragment.danmakuView.getWidth(), 0, R.color.white, 0, 1);
                            // Example: with 5 colors and currentMovieIndex 7 the index is 2, so
                            // every item from one build uses danmakuColors[2].
                            int index = fragment.currentMovieIndex % fragment.danmakuColors.length;
                            danmakuItem.setColor(fragment.danmakuColors[index]);
                            danmakuItem.setKey(key.toString());
                            danmakuList.add(danmakuItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fragment.danmakuView.clear();
                fragment.danmakuView.addItems(danmakuList, false);
            }
        }
    }
}
