package com.talravo.movie.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

/**
 * 第三方分享 (umeng share). params keys: "title", "text", "target_url"/"url", "img_url",
 * "bitmap"; type tells which of them the caller filled (2 web page, 3/6 bitmap, 5 image url).
 * The result reaches the callback set with setCallback2 through ShareListenerAdapter.
 */
public class ShareHelper {

    private static ShareHelper instance;

    private Context context;
    ShareCallback callback;

    public interface ShareCallback {
        void onShareStart();

        void onShareSuccess();

        void onShareError();
    }

    private ShareHelper() {
    }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback2(ShareCallback callback) {
        this.callback = callback;
    }

    public void shareToWeixin(Activity activity, int type, HashMap<String, Object> params) {
        share(activity, SHARE_MEDIA.WEIXIN, type, params);
    }

    public void shareToWeixinCircle(Activity activity, int type, HashMap<String, Object> params) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, type, params);
    }

    public void shareToSina(Activity activity, int type, HashMap<String, Object> params) {
        share(activity, SHARE_MEDIA.SINA, type, params);
    }

    public void shareToQQ(Activity activity, int type, HashMap<String, Object> params) {
        share(activity, SHARE_MEDIA.QQ, type, params);
    }

    public void shareToQZone(Activity activity, int type, HashMap<String, Object> params) {
        share(activity, SHARE_MEDIA.QZONE, type, params);
    }

    private void share(Activity activity, SHARE_MEDIA platform, int type, HashMap<String, Object> params) {
        if (callback != null) {
            callback.onShareStart();
        }
        String text = (String) params.get("text");
        if (TextUtils.isEmpty(text)) {
            text = (String) params.get("title");
        }
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .withText(text)
                .setCallback(new ShareListenerAdapter(this));
        UMImage image = null;
        Object bitmap = params.get("bitmap");
        String imgUrl = (String) params.get("img_url");
        if (bitmap instanceof Bitmap) {
            image = new UMImage(activity, (Bitmap) bitmap);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            image = new UMImage(activity, imgUrl);
        }
        String url = (String) params.get("target_url");
        if (TextUtils.isEmpty(url)) {
            url = (String) params.get("url");
        }
        if (type == 2 && !TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            web.setTitle((String) params.get("title"));
            web.setDescription(text);
            if (image != null) {
                web.setThumb(image);
            }
            action.withMedia(web);
        } else if ((type == 3 || type == 5 || type == 6) && image != null) {
            action.withMedia(image);
        }
        action.share();
    }
}
