// Stand-in for the Umeng share SDK's image media (not served by any registry): holds the image's address or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private Object image;

    public UMImage(Context context, String url) {
        this.image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.image = bitmap;
    }
}
