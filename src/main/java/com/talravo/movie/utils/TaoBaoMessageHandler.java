/*
 * Handler that dispatches on message.what for TaoBaoDataUtils. Code 0 starts the owner's task with
 * an empty argument unless loaded is already true, and code 1 starts it with the message string
 * Base64-encoded. Code 161 parses a JSON reply, and code 3 runs the static androidJs script in the
 * static webView when both exist. Other codes are ignored.
 */
package com.talravo.movie.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

class TaoBaoMessageHandler extends Handler {
    final TaoBaoDataUtils owner;

    TaoBaoMessageHandler(TaoBaoDataUtils taoBaoDataUtils) {
        owner = taoBaoDataUtils;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (!owner.loaded) {
                    owner.startTask("");
                    return;
                }
                return;
            case 1:
                // obj must be a String; Base64 flag 0 is DEFAULT, which wraps the output every 76
                // characters.
                owner.startTask(Base64.encodeToString(((String) message.obj).getBytes(), 0));
                return;
            case 161:
                try {
                    new JSONObject((String) message.obj).optString("status");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                if (!TextUtils.isEmpty(TaoBaoDataUtils.androidJs) && TaoBaoDataUtils.webView != null) {
                    TaoBaoDataUtils.webView.loadUrl("javascript:" + TaoBaoDataUtils.androidJs);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
