/*
 * Lets the user share a movie picture to the channel given by the "share_type" intent extra. The
 * picture is one of the movie's server images, a camera photo or a gallery pick. initViews reads
 * the ticket and sends request 7 for the movie detail. handleMessage fills a four-column grid from
 * the detail's comma-separated image list and reacts to grid messages 1 (open the pager popup) and
 * 2 (share the picked image). Camera and gallery results arrive in onActivityResult, are decoded
 * into cameraBitmap and shared as a local image. shareByChannel maps channel and image type to a
 * ShareHelper call, and a local broadcast with the share action finishes the activity.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.adapter.ImagePagerAdapter;
import com.talravo.movie.adapter.SharePhotoAdapter;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.MovieDetail;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电影分享页面
 */
public class MovieShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PHOTO_LIB = 2;
    public static final int REQUEST_EXTRA = 3;
    /**
     * Built once when the class loads; it ends with a separator so a file name can be appended
     * directly.
     */
    private static final String PHOTO_TEMP_DIR = Environment.getExternalStorageDirectory() + "/photo_temp/";
    public static int currentPosition = -1;
    private UserTicketDetailInfo ticketInfo;
    private String movieId;
    private MovieDetail movieDetail;
    private ImageView openCameraIcon;   //打开相机
    private ImageView openPhotoLibIcon; //打开相册
    private RelativeLayout contentLayout;
    private EditText inputEdit;   //输入框
    private Bitmap photoBitmap;
    /**
     * Read from the "share_type" extra: 1 calls shareToWeixinCircle, 2 shareToSina, 3
     * shareToQZone, and any other value makes shareByChannel do nothing.
     */
    private int shareType;//分享类型
    private RecyclerView photoGridView;
    private ImageView avatarView;
    /**
     * Size in dp, passed through ViewUtils.dp2px as the requested size when the camera photo is
     * decoded by loadRotatedBitmap.
     */
    private final int widthPx = 160;
    private final int heightPx = 160;
    String[] imageUrls;
    String shareImageUrl;
    boolean isSharing = false;
    /**
     * Server image URLs in grid order; selectedPhotoIndex indexes into this list.
     */
    private ArrayList<String> imageList = new ArrayList<>();  //数据源
    int photoCount;    //照片数目
    PopupWindow photoPopup;
    ViewPager movieImagePager;
    HashMap<String, Object> shareParams = new HashMap<>();
    String defaultImageUrl = "";
    private RelativeLayout baseLayout;
    private RelativeLayout headerLayout;
    private ImageView bottomIcon;
    private ImageView topIcon;
    private ImageView closeIcon;
    TextView stageIndicator;

    private boolean showCloseButton = true;

    private Dialog loadingDialog2;

    private UMShareAPI shareApi;
    private RelativeLayout titleBar;
    private RelativeLayout titleLayout;
    private ImageView selectedButton;
    private TextView titleView3;
    private ImageView shareSelectIcon;
    private ImageView sharePreviewIcon;
    private int lastPosition = -1;   //上一次选择的照片位置
    /**
     * -1 means no grid photo has been picked, and buildShareParams then falls back to
     * defaultImageUrl.
     */
    private int selectedPhotoIndex = -1;
    private ShareFinishReceiver shareReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * 待分享的本地图片
     */
    private Bitmap cameraBitmap;
    /**
     * Names the camera output file; it is kept so onActivityResult can rebuild the same path.
     */
    private long captureTime;
    /**
     * Written by loadRotatedBitmap and also read by decodeScaledStream.
     */
    Bitmap decodedBitmap;
    private int selectedImageType = -1;     //表示选定分享的图片类型   1表示其来自本地  2表示来自服务端


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareApi = UMShareAPI.get(this);
        //把返回按钮放到右侧
        menuButton.setVisibility(View.VISIBLE);
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        backButton.setVisibility(View.INVISIBLE);
        menuLayout.setOnClickListener(this);

        // Registered before the ticket check below, so the receiver exists for onDestroy to
        // unregister even when onCreate returns early.
        registerShareReceiver();
        // ticketInfo is assigned only in initViews; without it no title is set.
        if (ticketInfo == null)
            return;
        //设置标题
        String movieName = ticketInfo.moviename;
        // Names longer than four characters are cut: a six-character name keeps its first four
        // characters and gets "..." appended.
        if (movieName.length() > 4)
            movieName = movieName.substring(0, 4) + "...";
        String titleSring = movieName + "";
        setTitle(titleSring);
    }

    @Override
    public void initViews() {
        // The ticket and channel come from the launching intent; without a ticket the activity
        // closes at once and nothing else is built.
        ticketInfo = (UserTicketDetailInfo) getIntent().getSerializableExtra("userTicketDetailInfo");
        shareType = getIntent().getIntExtra("share_type", -1);
        if (ticketInfo == null) {
            finish();
            return;
        }
        movieId = ticketInfo.movieId;
        View movieShareView = LayoutInflater.from(this).inflate(R.layout.activity_movie_share, null);
        //相机按钮
        openCameraIcon = (ImageView) movieShareView.findViewById(R.id.open_camera);
        openCameraIcon.setOnClickListener(this);
        //照片库按钮
        openPhotoLibIcon = (ImageView) movieShareView.findViewById(R.id.open_photo_lib);
        openPhotoLibIcon.setOnClickListener(this);
        photoGridView = (RecyclerView) movieShareView.findViewById(R.id.show_photo_grid_view);
        //设置网格及模式
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        photoGridView.setLayoutManager(layoutManager);
        //加载电影图片
        if (!TextUtils.isEmpty(movieId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("movieid", movieId);
            // Request 7 with the movie id; the MovieDetail comes back through handler as message
            // 7.
            RequestHelper.request(this, 7,
                    handler, new Object[]{params});
        }
        contentContainer.addView(movieShareView);
        ShareHelper.getInstance().setCallback2(new ShareFinishListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The select button inside the popup pager shares a server image (type 2), using
            // selectedPhotoIndex or the default URL.
            case R.id.pic_selected:
                //选中大图分享
                shareByChannel(2);
                break;
            case R.id.base_menu_rl:
                finish();
                break;
            case R.id.open_camera:
                // The camera writes its photo under PHOTO_TEMP_DIR, so mounted external storage is
                // required; otherwise only a toast is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureTime = System.currentTimeMillis();
                    File tempDir = new File(PHOTO_TEMP_DIR);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    // EXTRA_OUTPUT makes the camera write the full photo to this file, which
                    // onActivityResult reads back using the same captureTime.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_TEMP_DIR + captureTime + ".jpg")));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    ToastUtils.showToast("");
                }
                break;
            case R.id.open_photo_lib:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);   // "android.intent.action.GET_CONTENT"
                // Any image type is accepted; the chosen item's Uri arrives in onActivityResult as
                // data.getData().
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_PHOTO_LIB);
                break;
            default:
                break;
        }
    }

    /**
     * 组合分享参数
     *
     * @param shareType 图片类型 1本地 2服务端
     */
    private HashMap<String, Object> buildShareParams(int shareType) {
        // Type 2 sends the picked server URL, or defaultImageUrl when nothing is picked; type 1
        // sends cameraBitmap itself. Every map carries the movie name as title, and any other type
        // carries only the title.
        HashMap<String, Object> params = new HashMap<>();
        if (shareType == 2) {
            if (selectedPhotoIndex != -1) {
                params.put("img_url", imageList.get(selectedPhotoIndex));
            } else {
                params.put("img_url", defaultImageUrl);
            }
        } else if (shareType == 1) {
            params.put("bitmap", cameraBitmap);
        }
        params.put("title", ticketInfo.moviename);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the share SDK sees every result, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            //相机拍照的结果
            if (resultCode == Activity.RESULT_OK) {
                // The path matches the EXTRA_OUTPUT file set in onClick; if the file cannot be
                // decoded, cameraBitmap is null and nothing is shared.
                cameraBitmap = loadRotatedBitmap(new File(PHOTO_TEMP_DIR + "/" + captureTime + ".jpg"), ViewUtils.dp2px(this, widthPx), ViewUtils.dp2px(this, widthPx));
                if (cameraBitmap != null) {
                    shareByChannel(1);
                }
            }
        } else if (requestCode == REQUEST_PHOTO_LIB) {
            //图库的结果
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                try {
                    // decodeUriBitmap subsamples and recompresses the picked image; an IOException
                    // is only logged, and shareByChannel is then skipped.
                    cameraBitmap = decodeUriBitmap(this, uri);
                    shareByChannel(1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Bitmap decodeScaledStream(InputStream inputStream, int widthPx, int heightPx) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        byte[] bytes = MovieShareActivity.readStreamBytes(inputStream);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        opts.inJustDecodeBounds = false;
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = 0;
        float scaleHeight = 0;
        if (imgWidth <= imgHeight) {
            scaleWidth = widthPx / imgWidth;
            scaleHeight = heightPx / imgHeight;
        } else {
            scaleWidth = heightPx / imgWidth;
            scaleHeight = widthPx / imgHeight;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, imgWidth, imgHeight, matrix, true);
        return resizeBitmap;
    }

    /**
     * 按分享渠道分享图片
     *
     * @param shareType 图片类型 1本地 2服务端
     */
    private void shareByChannel(int shareType) {
        // Records the image type before dispatch; the Sina branch reads this field while the other
        // two read the parameter, and both hold the same value.
        this.selectedImageType = shareType;
        // The outer switch picks the channel; inside it, local images (type 1) go with code 6 and
        // server images (type 2) with code 5.
        switch (this.shareType) {
            case 1:
                if (shareType == 1) {
                    ShareHelper.getInstance().shareToWeixinCircle(this, 6, buildShareParams(shareType));
                } else if (shareType == 2) {
                    ShareHelper.getInstance().shareToWeixinCircle(this, 5, buildShareParams(shareType));
                }
                break;
            case 2:
                //选择图片类型
                if (this.selectedImageType == 1) {
                    ShareHelper.getInstance().shareToSina(this, 6, buildShareParams(selectedImageType));
                } else if (this.selectedImageType == 2) {
                    ShareHelper.getInstance().shareToSina(this, 5, buildShareParams(selectedImageType));
                }
                break;
            case 3:
                if (shareType == 1) {
                    ShareHelper.getInstance().shareToQZone(this, 6, buildShareParams(shareType));
                } else if (shareType == 2) {
                    ShareHelper.getInstance().shareToQZone(this, 5, buildShareParams(shareType));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从本地加载图片按照指定的宽高加载
     *
     * @param dir 文件
     */
    private Bitmap loadRotatedBitmap(File dir, double reqWidth, double reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // The first pass reads only the bounds into opts.outWidth and opts.outHeight without
        // allocating pixels.
        BitmapFactory.decodeFile(dir.getAbsolutePath(), opts);
        // The sample size is the smaller of the two shrink ratios, truncated and at least 1: a
        // 3000×4000 photo with a 480×480 request gives min(6.25, 8.33) = 6.25, so 6.
        opts.inSampleSize = (int) Math.max(1, Math.min(opts.outWidth / reqWidth, opts.outHeight / reqHeight));
        opts.inJustDecodeBounds = false;
        decodedBitmap = BitmapFactory.decodeFile(dir.getAbsolutePath(), opts);
        // A file that cannot be decoded yields null, which onActivityResult treats as nothing to
        // share.
        if (decodedBitmap == null) {
            return null;
        }

        int imgWidth = decodedBitmap.getWidth();
        int imgHeight = decodedBitmap.getHeight();

        Matrix matrix = new Matrix();
        ExifInterface exif = null;
        int degree = 0;
        try {
            // EXIF orientation becomes a rotation angle; flips, normal and undefined orientations
            // leave it at 0, and a read failure is only logged.
            exif = new ExifInterface(dir.getPath());
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        float scaleWidth = 0;
        float scaleHeight = 0;
        // Portrait or square images scale width to reqWidth and height to reqHeight, while
        // landscape ones swap the targets, so in both cases the long side maps to reqHeight.
        if (imgWidth <= imgHeight) {
            scaleWidth = (float) (reqWidth / imgWidth);
            scaleHeight = (float) (reqHeight / imgHeight);
        } else {
            scaleWidth = (float) (reqHeight / imgWidth);
            scaleHeight = (float) (reqWidth / imgHeight);
        }
        // Rotation is posted first, so the scale factors act on the rotated image's axes; at 90 or
        // 270 degrees those axes are the swapped sides.
        matrix.postRotate(degree);
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap applies the rotation and scale with filtering, while decodedBitmap still
        // holds the unscaled decode.
        Bitmap resizeBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, imgWidth, imgHeight, matrix, true);
        return resizeBitmap;
    }

    /**
     * 处理消息
     */
    @Override
    public void handleMessage(Message msg) {
        // 7 delivers the movie detail, 1 opens the pager popup at the item in arg1, and 2 stores
        // arg1 as the picked photo and shares it as a server image.
        switch (msg.what) {
            case 7:
                movieDetail = (MovieDetail) msg.obj;
                // Images are bound only when the detail and its name are both present.
                if (movieDetail != null) {
                    if (!TextUtils.isEmpty(movieDetail.name)) {
                        bindMovieImages(movieDetail);
                    }
                }
                break;
            //显示大图
            case 1:
                showPhotoPopup(0, msg.arg1);
                break;
            case 2:
                //图片被选择
                selectedPhotoIndex = msg.arg1;
                shareByChannel(2);
                break;
        }
    }

    /**
     * 绑定电影图片
     * <p/>
     * 显示到下层网格
     */
    private void bindMovieImages(MovieDetail movieDetail) {
        // imgs is a comma-separated URL list; the URLs are appended, so a second message 7 adds
        // them again after the first set.
        imageUrls = movieDetail.imgs.split(",");
        for (int i = 0; i < imageUrls.length; i++) {
            imageList.add(imageUrls[i]);
        }
        // The adapter gets the activity's handler, whose cases 1 and 2 open the popup and record a
        // selection.
        SharePhotoAdapter adapter = new SharePhotoAdapter(this, imageList, handler);
        //绑定adapter
        photoGridView.setAdapter(adapter);
    }

    /**
     * Both are created at field initialisation with a reference to this activity; the popup pager
     * installs the listener and sends its first message to shareHandler.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new SharePageChangeListener(this);
    private Handler shareHandler = new ShareHandler(this);

    /**
     * 显示大图
     */
    private void showPhotoPopup(int position, int lastItem) {
        // lastItem is saved as lastPosition in every case, but only position 0 builds and shows
        // the popup.
        this.lastPosition = lastItem;
        if (position == 0) {
            View withBitmapView = LayoutInflater.from(this).inflate(R.layout.movie_stage_view2, null);
            photoCount = imageList.size();
            //页码指示
            stageIndicator = (TextView) withBitmapView.findViewById(R.id.movie_stage_indicator);
            //缩小按钮
            RelativeLayout closeLayout = (RelativeLayout) withBitmapView.findViewById(R.id.movie_stage_exit);
            movieImagePager = (ViewPager) withBitmapView.findViewById(R.id.movie_image_viewpager);
            selectedButton = (ImageView) withBitmapView.findViewById(R.id.pic_selected);
            selectedButton.setOnClickListener(this);
            // A focusable popup at full width and content height; ImagePagerAdapter also receives
            // the popup, and the popup is shown anchored below immersionHeadLayout.
            photoPopup = new PopupWindow(withBitmapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            photoPopup.setBackgroundDrawable(new BitmapDrawable());
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, imageList, photoPopup);
            movieImagePager.setAdapter(pagerAdapter);
            movieImagePager.setOnPageChangeListener(pageChangeListener);
            //显示
            Message message = shareHandler.obtainMessage();
            message.what = 0;
            message.arg1 = lastItem;
            shareHandler.sendMessage(message);

            closeLayout.setOnClickListener(new ShareDialogDismissClickListener(this));
            photoPopup.showAsDropDown(immersionHeadLayout);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap; other drawables are drawn at their intrinsic
     * size into a new ARGB_4444 bitmap, so they need a positive intrinsic width and height, since
     * createBitmap rejects zero or negative sizes.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);

            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. A read error is logged and the
     * bytes read so far are returned; the input stream is closed in every case, and closing a
     * ByteArrayOutputStream does not stop toByteArray from working.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            for (int index = inputStream.read(buffer); index != -1; index = inputStream.read(buffer)) {
                bytes.write(buffer, 0, index);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                bytes.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * 通过URI解码图片
     */
    public static Bitmap decodeUriBitmap(Activity activity, Uri uri) throws FileNotFoundException, IOException {
        // The stream is opened twice: the bounds-only decode consumes the first one, and the
        // second open feeds the real decode.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inDither = true;     //optional
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;   //optional
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        in = null;
        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        //二次取样
        int maxWidth = 480;
        int maxHeight = 800;
        // Bounds of -1 mean the data could not be decoded as an image, so null is returned before
        // any pixel decode.
        if (imgWidth == -1 || imgHeight == -1) {
            return null;
        }
        int sampleFactor = 1;

        // Landscape images wider than 480 are divided by the width, and portrait images taller
        // than 800 by the height, truncated: 4000×3000 gives 8 and 1200×1600 gives 2. Square
        // images are never subsampled.
        if (imgWidth > imgHeight && imgWidth > maxWidth) {
            sampleFactor = (int) (imgWidth / (maxWidth * 1.0f));
        } else if (imgWidth < imgHeight && imgHeight > maxHeight) {
            sampleFactor = (int) (imgHeight / (maxHeight * 1.0f));
        }

        if (sampleFactor <= 0) {
            sampleFactor = 1;
        }


        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = sampleFactor;
        opts2.inDither = true;     //optional
        opts2.inPreferredConfig = Bitmap.Config.ARGB_8888;

        in = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts2);
        in.close();
        //再次压缩
        bitmap = compressBitmap(bitmap);
        return bitmap;
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        // Encodes as JPEG and, while the size in whole kilobytes exceeds 100 (at least 103424
        // bytes), re-encodes with quality lowered by 10. The first pass in the loop still uses
        // 100, so the qualities run 100, 100, 90, 80 and so on.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //参数100 表示不压缩     92 就是压缩8%
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //压缩到100KB以内
        int quality = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        // The final JPEG bytes are decoded into a new bitmap, so the result carries JPEG loss and
        // no alpha, and the input bitmap is left unchanged.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(bais, null, null);
        return bitmap;
    }

    private void registerShareReceiver() {
        // Listens for the share action only on the app-local LocalBroadcastManager;
        // ShareFinishReceiver then just finishes the activity.
        IntentFilter f = new IntentFilter("com.talravo.movie.WXSHAREBROADCAST");
        shareReceiver = new ShareFinishReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(shareReceiver, f);
    }

    private void unregisterShareReceiver() {
        localBroadcastManager.unregisterReceiver(shareReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterShareReceiver();
    }

    /**
     * 分享结束接收器
     */
    public class ShareFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

}
