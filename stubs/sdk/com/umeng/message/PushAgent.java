// Stand-in for the Umeng push SDK (not served by any registry): registers nothing, receives no push.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
    }

    public void enable() {
    }

    public void setAlias(String alias, String type) {
    }

    public void setExclusiveAlias(String alias, String type) {
    }
}
