// Stand-in for the Umeng share SDK (not served by any registry): a share request; no platform is reachable, so share() reports an error to its listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onError(platform, new Throwable("no share platform available"));
        }
    }
}
