/*
 * Routes message results to ComingFilmAdapter on the handler's thread. It shows a toast for
 * request errors, applies like and unlike results (what 26) to the matching Film, sends danmaku
 * JSON (what 169) to a pool thread for parsing, and stores and saves a DanmakuTotal (what 135).
 * Other message codes are ignored.
 */
package com.talravo.movie.adapter;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.DanmakuTotal;
import com.talravo.movie.models.Film;
import com.talravo.movie.utils.ThreadPoolManager;
import com.talravo.movie.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends Handler {
    final ComingFilmAdapter fragment;

    MessageHandler(ComingFilmAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case RequestHelper.ERROR_TEXT_WHAT:
                ToastUtils.showToast("网络请求失败");
                break;
            // The response names a movieid and a type. Type "0" marks the film liked and raises
            // like by one, for example "12" to "13". Type "1" unmarks it and lowers the count.
            case 26:
                String responsestr = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(responsestr);
                    String type = obj.optString("type");
                    String movieid = obj.optString("movieid");
                    obj.optString("num");
                    // Only Film entries are checked. The loop stops at the first film whose id
                    // matches.
                    for (int i = 0; i < fragment.items.size(); i++) {
                        Object object = fragment.items.get(i);
                        if (object instanceof Film) {
                            Film film = (Film) object;
                            if (film.id.equals(movieid)) {
                                if (type.equals("0")) {
                                    film.isMyLike = "1";
                                    film.like = "" + (Integer.parseInt(film.like) + 1);
                                    ToastUtils.showToast("将在上映前一天10：00提醒");
                                    fragment.notifyDataSetChanged();
                                } else if (type.equals("1")) {
                                    film.isMyLike = "0";
                                    film.like = "" + (Integer.parseInt(film.like) - 1);
                                    ToastUtils.showToast("已取消想看");
                                    fragment.notifyDataSetChanged();
                                }
                                // When the list view is known, only the changed row is redrawn;
                                // otherwise the whole adapter is refreshed.
                                if (fragment.listView != null) {
                                    fragment.refreshItem(fragment.listView, i);
                                } else {
                                    fragment.notifyDataSetChanged();
                                }

                                break;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 169:
                String jsonstr = (String) msg.obj;
                fragment.emptyHandling = false;
                // Parsing runs on the thread pool so large danmaku lists do not block this
                // handler's thread.
                ThreadPoolManager.getInstance().execute(new DanmakuParseTask(this, jsonstr));
                break;
            case 135:
                // The total is stored on the adapter before saveDanmakuComments runs, which lets
                // that method read it.
                fragment.danmakuTotal = (DanmakuTotal) msg.obj;
                fragment.saveDanmakuComments();
                break;
        }
    }
}
