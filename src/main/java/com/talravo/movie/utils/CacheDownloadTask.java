/*
 * A background job started by prefetchImage. It empties the cache directory, downloads the image
 * over HTTP, decodes it and writes it under the URL's MD5 key.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class CacheDownloadTask implements Runnable {
    final String url;

    CacheDownloadTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // Every file already in the cache directory is deleted before this download starts.
            ImageLoaderUtils.clearCache();
            String key = ImageLoaderUtils.toCacheKey(url);
            InputStream inputStream = ImageLoaderUtils.openImageStream(url);
            // A null stream means a non-200 response, so nothing is saved. The first stream only
            // probes availability, a second request supplies the decoded bytes, and
            // try-with-resources closes both.
            if (inputStream != null) {
                try (InputStream probeStream = inputStream;
                     InputStream bitmapStream = ImageLoaderUtils.openImageStream(url)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                    ImageLoaderUtils.saveBitmap(bitmap, key);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, since the thread started by prefetchImage gives the
            // caller no way to see them.
            e.printStackTrace();
        }
    }

}
