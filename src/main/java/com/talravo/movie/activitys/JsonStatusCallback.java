/*
 * Handles the JSON reply to the channel type 11 account post from LoadSeatDataThread. After a
 * successful transfer, it shows the server's msg as a toast whenever status is not "0".
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JsonStatusCallback implements HttpClient2.HttpCallback {
        final LoadSeatDataThread owner;

        JsonStatusCallback(LoadSeatDataThread owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int status, Object data) {
            // Any status other than 1 is ignored without feedback, and a body that is not valid
            // JSON is only logged.
            if (status == 1) {
                try {
                    JSONObject object = new JSONObject((String) data);
                    String statusCode = object.optString("status");
                    if (!"0".equals(statusCode)) {
                        ToastUtils.showToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
