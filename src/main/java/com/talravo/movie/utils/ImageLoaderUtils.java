/*
 * Wraps Glide requests into ImageViews with presets for placeholder, cropping, fading, rounded
 * corners and blur, and keeps a small disk cache of downloaded images on external storage. The
 * blur presets pass the bitmap to package-private targets whose pre-draw listeners call back into
 * blurIntoBackground, blurIntoImage or setBlurredBackground once the view has a size. The disk
 * cache is keyed by the MD5 hex of the URL under CACHE_DIR. prefetchImage checks isCached and, on
 * a miss, runs CacheDownloadTask, which uses clearCache, openImageStream and saveBitmap;
 * loadCachedBitmap reads the file back. Many load methods do nothing off the main thread.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.models.BlurFinishListener;
import com.talravo.movie.other.RoundedCornersTransform;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoaderUtils {

    private final static int PLACEHOLDER_ICON = R.mipmap.defualt_app_icon;
    /**
     * A single instance is shared by every loadImageTransformed call. It is built once at class
     * load with argument 8, so MyApplication.getContext() must already return a context when this
     * class initialises.
     */
    private static RoundedCornersTransform blurTransform = new RoundedCornersTransform(MyApplication.getContext(), 8);
    /**
     * All cache files sit directly in this external-storage directory, named by toCacheKey.
     * isCached and saveBitmap create it with mkdir, which does not create missing parent
     * directories.
     */
    private static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/download_test/";

    /**
     * When Util.isOnMainThread() is false nothing is requested and the view keeps what it shows. Exceptions are
     * printed, not rethrown.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                Glide.with(context).load(url).placeholder(R.mipmap.defualt_app_icon).error(R.mipmap.defualt_app_icon).centerCrop().crossFade().into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap is center-cropped, then ScaledBitmapTarget sets the view to targetHeight with a
     * width that follows the bitmap's aspect ratio.
     */
    public static void loadImageSized(Context context, String url, ImageView imageView, int targetHeight, int placeHolderRes){
        if (Util.isOnMainThread()){
            Glide.with(context).load(url).asBitmap().placeholder(placeHolderRes).error(placeHolderRes).centerCrop().into(new ScaledBitmapTarget(targetHeight, imageView));
        }
    }

    /**
     * Same preset and guards as loadImage, but the source is an app resource id.
     */
    public static void loadResourceImage(Context context, int drawableId, ImageView imageView) {
        try {
            if (Util.isOnMainThread()) {
                Glide.with(context).load(drawableId).placeholder(R.mipmap.defualt_app_icon).error(R.mipmap.defualt_app_icon).centerCrop().crossFade().into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike loadImage, this is not gated by Util.isOnMainThread() and has no try/catch, so the request always
     * starts and exceptions reach the caller.
     */
    public static void loadImageTransformed(Context context, String url, ImageView imageView, int diskCacheStrategy) {
        Glide.with(context).load(url).placeholder(diskCacheStrategy).error(diskCacheStrategy).transform(blurTransform).into(imageView);
    }

    /**
     * A new transform is built on every call with the given cornerRadius; there is no main-thread
     * check and no try/catch.
     */
    public static void loadResourceImageTransformed(Context context, int drawableId, ImageView imageView, int cornerRadius, int placeHolderId) {
        Glide.with(context).load(drawableId).placeholder(placeHolderId).error(placeHolderId).transform(new RoundedCornersTransform(MyApplication.getContext(), cornerRadius)).into(imageView);
    }

    public static void loadResourceImageSource(Context context, int drawableId, ImageView imageView, int placeHolderRes) {
        if (Util.isOnMainThread()){
            // No placeholder is set, only an error image. DiskCacheStrategy.SOURCE caches the
            // undecoded source, and dontAnimate turns off the fade.
            Glide.with(context).load(drawableId).dontAnimate().error(placeHolderRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }

    public static void loadImageNoCache(Context context, String url, final ImageView imageView, int palceholderRes) {
        // Skips Glide's disk cache, so each load that misses memory goes back to the network;
        // RoundedBitmapTarget rounds the corners.
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new RoundedBitmapTarget(imageView, context, imageView));
    }

    /**
     * The blur and the call to listener.blurFinish happen on the view's next pre-draw, not by the
     * time this method returns.
     */
    public static void loadBlurredImage(Context context, String url, final ImageView imageView, final int placeholderResId, final BlurFinishListener listener) {
        if (Util.isOnMainThread()){
            Glide.with(context).load(url).asBitmap().placeholder(placeholderResId).error(placeholderResId).centerCrop().into(new BlurFinishTarget(imageView, listener));
        }
    }

    /**
     * Loads as a bitmap with no crop or fade and no main-thread check.
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView, int placeHolderId) {
        Glide.with(context).load(url).asBitmap().placeholder(placeHolderId).error(placeHolderId).into(imageView);
    }

    /**
     * Types 2 and 3 blur the image into the view content or background. Types 5 and 6 send the
     * same request. Type 9 skips the Util.isOnMainThread() check. Any other value falls to the last branch.
     */
    public static void loadImageByType(Context context, String url, final ImageView imageView, int placeHolderId, int type) {
        try {
            if (type == 3) {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(url).asBitmap().placeholder(placeHolderId).error(placeHolderId).centerCrop().into(new BackgroundBlurTarget(imageView));
                }
            } else if (type == 5) {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(url).placeholder(placeHolderId).error(placeHolderId).crossFade().into(imageView);
                }
            } else if (type == 6) {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(url).placeholder(placeHolderId).error(placeHolderId).crossFade().into(imageView);
                }
            } else if (type == 7) {
                if (Util.isOnMainThread()){
                    // Type 7 sets no placeholder or error image.
                    Glide.with(context).load(url).crossFade().into(imageView);
                }
            } else if (type == 8) {
                if (Util.isOnMainThread()){
                    Glide.with(context).load(url).placeholder(placeHolderId).error(placeHolderId).into(imageView);
                }
            } else if (type == 9) {
                // Type 9 goes through DrawableTarget, which sets the loaded drawable on the view
                // directly.
                Glide.with(context).load(url).placeholder(placeHolderId).into(new DrawableTarget(imageView));
            } else if (type == 2){
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(url).asBitmap().placeholder(placeHolderId).error(placeHolderId).centerCrop().into(new ImageBlurTarget(imageView));
                }
            } else {
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(url).placeholder(placeHolderId).crossFade().centerCrop().into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On parentView's next pre-draw, the image height is fitted to its width and the same bitmap
     * is blurred into parentView's background.
     */
    public static void loadBackgroundImage(Context context, String url, final ImageView imageView, int placeholderResId, final View parentView) {
        try {
            if (Util.isOnMainThread()) {
                Glide.with(context).load(url).asBitmap().placeholder(placeholderResId).error(placeholderResId).centerCrop().into(new ImageHeightTarget(parentView, imageView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the bitmap to the view's exact size, draws it into an RGB_565 buffer 1/40 of that
     * size, blurs it via BitmapBlur with 7, and sets the result as the background. For example, a
     * 400x200 view gives a 10x5 buffer that the background stretches back up. A view under 40 px
     * on either side yields a zero dimension, and createBitmap throws.
     */
    static void blurIntoBackground(Bitmap bitmap, View v) {
        Matrix matrix = new Matrix();
        // The scale is non-uniform, so the aspect ratio is not kept and the bitmap fills the view
        // exactly.
        matrix.postScale((float) v.getWidth() / (float) bitmap.getWidth(), (float) v.getHeight() / (float) bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap originalBitmap = Bitmap.createBitmap((int) (v.getWidth() / 40.0f), (int) (v.getHeight() / 40.0f), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(originalBitmap);
        // Scaling the canvas by 1/40 makes the full-size stretched bitmap fit exactly into the
        // small buffer.
        canvas.scale(1 / 40.0f, 1 / 40.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(newBitmap, 0, 0, paint);
        Bitmap blurBitmap = BitmapBlur.blur(originalBitmap, 7, true);
        v.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
        // The stretched intermediate is recycled once it has been drawn into the buffer.
        newBitmap.recycle();
        System.gc();
    }

    /**
     * Same pipeline as blurIntoBackground, but at half size with 3 passed to the blur, and the
     * result becomes the view's image; for example, a 400x200 view gives a 200x100 buffer.
     */
    static void blurIntoImage(Bitmap bitmap, ImageView view) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) view.getWidth() / (float) bitmap.getWidth(), (float) view.getHeight() / (float) bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap originalBitmap = Bitmap.createBitmap((int) (view.getWidth() / 2.0f), (int) (view.getHeight() / 2.0f), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(originalBitmap);
        canvas.scale(1 / 2.0f, 1 / 2.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(newBitmap, 0, 0, paint);
        Bitmap blurBitmap = BitmapBlur.blur(originalBitmap, 3, true);
        Bitmap temp = Bitmap.createBitmap(blurBitmap, 0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
        view.setImageDrawable(new BitmapDrawable(temp));
        newBitmap.recycle();
        blurBitmap.recycle();
        System.gc();
    }

    /**
     * Unlike the other two blurs, the bitmap is not stretched first; the buffer is sized from the
     * view's measured size and scale = (densityDpi / 640) * 20. At 320 dpi the scale is 10, so a
     * 1080x600 view gets a 108x60 buffer.
     */
    public static void setBlurredBackground(Bitmap bitmap, View v) {
        long start = System.currentTimeMillis();
        float scale_num = 20;
        float scale = getDensityScale() * scale_num;
        Bitmap originalBitmap = Bitmap.createBitmap((int) (v.getMeasuredWidth() / scale), (int) (v.getMeasuredHeight() / scale),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(originalBitmap);
        // Together with the scale below, bitmap point (left, top) maps to buffer (0, 0), so the
        // buffer covers the part of the bitmap behind the view's position in its parent.
        canvas.translate(-(v.getLeft()) / scale, -(v.getTop()) / scale);
        // This matches the 1/scale buffer.
        canvas.scale(1 / scale, 1 / scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Bitmap blurBitmap = BitmapBlur.blur(originalBitmap, 20, true);
        v.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
        // Prints the elapsed milliseconds to standard output.
        System.out.println((System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Returns densityDpi / 640, for example 0.5 at 320 dpi; the new DisplayMetrics object is
     * replaced by the resources' instance.
     */
    private static float getDensityScale() {
        DisplayMetrics dm = new DisplayMetrics();
        Context context = MyApplication.getContext();
        dm = context.getResources().getDisplayMetrics();
        float density = dm.densityDpi / 640.0f;
        return density;
    }

    /**
     * The task object is built every time, but a thread starts only on a cache miss, and each miss
     * gets its own new thread.
     */
    public static void prefetchImage(String url) {
        CacheDownloadTask cacheDownloadTask = new CacheDownloadTask(url);
        if (!isCached(url)) {
            new Thread(cacheDownloadTask).start();
        }
    }

    /**
     * Sends a GET with a 10-second connect timeout and returns the body stream on HTTP 200; any
     * other status disconnects and returns null. URL and network errors are thrown, and the caller
     * must close the returned stream.
     */
    public static InputStream openImageStream(String imgUrl) throws Exception {
        URL url = new URL(imgUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setRequestMethod("GET");
        if (connection.getResponseCode() == 200) {
            InputStream inputStream = connection.getInputStream();
            return inputStream;
        }
        connection.disconnect();
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 80 to CACHE_DIR + key, replacing any file of that name;
     * the finally block closes the stream even if compress throws.
     */
    protected static void saveBitmap(Bitmap bitmap, String key) throws IOException {
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File imageFile = new File(CACHE_DIR + key);
        BufferedOutputStream bos;
        bos = new BufferedOutputStream(new FileOutputStream(imageFile));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * Checks only that the file exists, not that it decodes, and creates the cache directory as a
     * side effect.
     */
    public static boolean isCached(String imageUrl) {
        String key = toCacheKey(imageUrl);
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File imageFile = new File(CACHE_DIR + key);
        return imageFile.exists();
    }

    /**
     * Keys are the MD5 hex of the full URL string, so URLs that differ only in query parameters
     * map to different files.
     */
    static String toCacheKey(String imageUrl) {
        return FileUtils.md5HexOfString(imageUrl);
    }

    /**
     * Returns null when the file is missing or cannot be decoded, and never touches the network.
     */
    public static Bitmap loadCachedBitmap(String imageUrl) {
        String key = toCacheKey(imageUrl);
        Bitmap bitmap = BitmapFactory.decodeFile(CACHE_DIR + key);
        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }

    /**
     * Deletes the entries at the top level of CACHE_DIR and ignores whether each delete succeeded.
     */
    public static void clearCache() {
        File dir = new File(CACHE_DIR);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }
}
