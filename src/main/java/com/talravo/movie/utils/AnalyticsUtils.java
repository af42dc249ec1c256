/*
 * Forwards analytics events to Umeng's MobclickAgent, picking the call with or without a parameter
 * map.
 */
package com.talravo.movie.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsUtils {

    public static void trackEvent(Context context, String eventId, HashMap<String, String> params) {
        // A null params map falls back to the event-only call rather than passing null on.
        if (params != null) {
            MobclickAgent.onEvent(context, eventId, params);
        } else {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
