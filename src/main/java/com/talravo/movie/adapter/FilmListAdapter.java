/*
 * Binds a mixed ListView of films and two kinds of native ads, and runs a scrolling comment
 * overlay (danmaku) on whichever film row is currently "shown". A scroll listener is expected to
 * feed updateShowPosition while scrolling and onScrollIdle once scrolling stops; these move
 * showPosition and restart danmaku through setupDanmaku on the matching child row. setupDanmaku
 * stores that row's DanmakuView in the shared danmakuView field, which the empty listener,
 * onScrollIdle and saveDanmakuComment all read. Clicks from every row and from the send dialog go
 * through one onClick, which opens detail, cinema, video or comment screens, or posts a new
 * danmaku and records it locally.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.CommentReplyActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.VideoPlayActivity;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.DanmakuTotal;
import com.talravo.movie.models.Film;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.utils.AnalyticsUtils;
import com.talravo.movie.utils.BitmapUtils;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ReviewDao;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.VideoPlayerView;
import com.talravo.movie.widget.openDanmaku.DanmakuItem;
import com.talravo.movie.widget.openDanmaku.DanmakuView;
import com.talravo.movie.widget.openDanmaku.TextDanmaku;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.tendcloud.tenddata.TCAgent;
import com.transition.launcher.TransitionLauncher;
import com.umeng.analytics.MobclickAgent;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Acts as the click listener for every film-row control and for the dialog's send button, telling
 * them apart by view id in onClick.
 */
public class FilmListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Input field of the send dialog; showDanmakuDialog replaces it each time it inflates a fresh
     * dialog layout, so it refers to the latest dialog.
     */
    EditText commentEditText;
    /**
     * 弹幕
     */
    DanmakuTotal danmakuTotal;
    private float rowHeight;
    private int pendingIndex = 0;
    private final int imageWidth = 720;
    private final int imageHeight = 400;
    /**
     * Public so that request callbacks started here (request codes 134, 135 and 169) can be posted
     * to it from outside.
     */
    public Handler handler;
    private DanmakuEmptyListener emptyListener;
    /**
     * Row whose send button was pressed last; set before the dialog opens so the send handler
     * knows which DanmakuView gets the new item.
     */
    private FilmViewHolder selectedHolder;
    /**
     * Type 3 is returned as the view type count, so only types 0 to 2 are used as real row
     * layouts.
     */
    private final int typeFilm = 0, typeGdtAd = 1, typeBaiduAd = 2, typeOther = 3;
    /**
     * Rows actually displayed; each entry is a Film, a NativeADDataRef or a NativeResponse, and
     * getItemViewType picks the layout from that class.
     */
    ArrayList<Object> items = new ArrayList<>();
    Context context;
    private ArrayList<Film> films;
    private Dialog danmakuDialog;
    private Timer keyboardTimer;
    private Button sendDanmakuButton;
    /**
     * Adapter position of the row treated as current for danmaku, computed by updateShowPosition
     * from the first visible child.
     */
    private int showPosition = 0;
    /**
     * The showPosition at the last idle scroll; onScrollIdle compares against it to skip work when
     * the current row did not change.
     */
    private int lastShowPosition = 0;
    /**
     * Danmaku is enabled only when this equals "0"; "1" also stops all running views in
     * refreshDanmakuSetting, and the default "-1" counts as disabled.
     */
    private String danmakuToggle;
    /**
     * Keyed by film id; holds the "#"-joined danmaku text saved by saveDanmakuComment, and the
     * entry is removed when the user posts a new danmaku for that film.
     */
    private HashMap<String, String> commentCache = new HashMap<>();
    /**
     * Every DanmakuView inflated for a film row, added once per inflated row, so global stop calls
     * can reach views that are off screen or recycled.
     */
    public ArrayList<DanmakuView> danmakuViews = new ArrayList<>();
    private ListView listView;
    public ArrayList<VideoPlayerView> danmakuOverlays = new ArrayList<>();
    private String cityId;
    private boolean useAnimation = true;
    private AQuery adHelper;
    /**
     * Guards the empty listener: true while a history request started by it is outstanding, so
     * repeated empty callbacks send no duplicate requests.
     */
    boolean handlingEmpty;
    int unusedFlag;

    /**
     * Both list arguments are kept as given rather than copied, and items is the list whose
     * contents drive getCount and getView.
     */
    public FilmListAdapter(Context context, ArrayList<Film> films, ArrayList<Object> itemList) {
        handler = new DanmakuHandler(this);
        emptyListener = new DanmakuEmptyListener();
        this.context = context;
        this.films = films;
        this.items = itemList;
        // The danmaku toggle is read once here and again only in refreshDanmakuSetting, so
        // preference changes take effect only after that call.
        danmakuToggle = PreferenceUtils.getString("DanmakuToggle2", "-1");
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each entry's class to a layout type: Film to 0, NativeADDataRef to 1,
        // NativeResponse to 2, and anything else falls back to BaseAdapter's own type.
        return items.get(position) instanceof Film ? typeFilm : items.get(position) instanceof NativeADDataRef ? typeGdtAd : items.get(position) instanceof NativeResponse ? typeBaiduAd : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Returns 3, the number of layouts getView can inflate (types 0, 1 and 2).
        return typeOther;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the view-holder pattern: a new row is inflated, its child views looked up and its
     * listeners attached only when convertView is null, and every call then rebinds the holder's
     * views and tags for the given position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == typeFilm) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_film3, null);
                FilmViewHolder filmViewHolder = new FilmViewHolder();
                filmViewHolder.danmakuFrame = (FrameLayout) convertView.findViewById(R.id.item_film_danmaku_fl);
                filmViewHolder.posterImage = (ImageView) convertView.findViewById(R.id.item_film_image3);
                filmViewHolder.nameView = (TextView) convertView.findViewById(R.id.item_film_name3);
                filmViewHolder.bookingView = (TextView) convertView.findViewById(R.id.item_file_booking3);
                filmViewHolder.typeView = (TextView) convertView.findViewById(R.id.item_film_type3);
                filmViewHolder.playtimeView = (TextView) convertView.findViewById(R.id.item_film_playtime);
                filmViewHolder.buyContainer = (RelativeLayout) convertView.findViewById(R.id.item_film_buy);
                filmViewHolder.topLine = convertView.findViewById(R.id.item_film_top_line);
                filmViewHolder.movieInfoContainer = (RelativeLayout) convertView.findViewById(R.id.item_film_movie_info_container);
                filmViewHolder.gewaraGradeView = ((TextView) convertView.findViewById(R.id.film_adapter_gewara_grade));
                filmViewHolder.doubanGradeView = ((TextView) convertView.findViewById(R.id.film_adapter_douban_grade));
                filmViewHolder.timeGradeView = ((TextView) convertView.findViewById(R.id.film_adapte_time_grade));
                filmViewHolder.gewaraGradeContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapter_gewara_grade_content));
                filmViewHolder.doubanGradeContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapter_douban_grade_content));
                filmViewHolder.timeGradeContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapte_time_grade_content));
                filmViewHolder.wantLikeView = ((TextView) convertView.findViewById(R.id.film_adapter_no_grade_want_like));
                filmViewHolder.noGradeContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapter_no_grade_content));
                filmViewHolder.allGradeContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapter_all_grade_content));
                filmViewHolder.commentContentView = ((TextView) convertView.findViewById(R.id.film_adapter_comment_content));
                filmViewHolder.commentContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapter_movie_comment_container));
                filmViewHolder.commentCountView = ((TextView) convertView.findViewById(R.id.film_adapter_comment_count_view));
                filmViewHolder.commentCountContainer = ((LinearLayout) convertView.findViewById(R.id.film_adapter_comment_count_container));

                filmViewHolder.tagView = convertView.findViewById(R.id.film_view_tag);
                filmViewHolder.danmakuView = (DanmakuView) convertView.findViewById(R.id.danmakuView);
                // Registers each newly inflated DanmakuView once; recycled rows reuse a view
                // already in the list, so the registry grows with inflated rows, not with
                // positions.
                if (danmakuViews != null && !danmakuViews.contains(filmViewHolder.danmakuView)) {
                    danmakuViews.add(filmViewHolder.danmakuView);
                }
                filmViewHolder.sendDanmakuButton = (Button) convertView.findViewById(R.id.film_send_danmaku);
                // These click listeners are attached only at inflation; the tags set during
                // binding below tell onClick which position or holder a click belongs to.
                filmViewHolder.sendDanmakuButton.setOnClickListener(this);
                filmViewHolder.playVideoButton = (Button) convertView.findViewById(R.id.film_play_video);
                filmViewHolder.playVideoButton.setOnClickListener(this);
                filmViewHolder.movieInfoContainer.setOnClickListener(this);
                filmViewHolder.buyContainer.setOnClickListener(this);
                filmViewHolder.posterImage.setOnClickListener(this);
                // The poster pre-draw listener is tied to this holder for the lifetime of the
                // inflated row.
                filmViewHolder.posterImage.getViewTreeObserver().addOnPreDrawListener(new PosterPreDrawListener(this, filmViewHolder));
                convertView.setTag(filmViewHolder);
            } else if (type == typeGdtAd) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_film_advertise_view, null);
                GdtAdHolder gdtAdHolder = new GdtAdHolder();
                gdtAdHolder.nameView = (TextView) convertView.findViewById(R.id.item_film_advert_name);
                gdtAdHolder.descView = (TextView) convertView.findViewById(R.id.item_film_advert_desc);
                gdtAdHolder.imageView = (ImageView) convertView.findViewById(R.id.item_film_advert_image);
                gdtAdHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_film_advert_content);
                gdtAdHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ThumbPreDrawListener(this, gdtAdHolder));
                convertView.setTag(gdtAdHolder);
            } else if (type == typeBaiduAd) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_film_advertise_view, null);
                BaiduAdHolder baiduHolder = new BaiduAdHolder();
                baiduHolder.nameView = (TextView) convertView.findViewById(R.id.item_film_advert_name);
                baiduHolder.descView = (TextView) convertView.findViewById(R.id.item_film_advert_desc);
                baiduHolder.imageView = (ImageView) convertView.findViewById(R.id.item_film_advert_image);
                baiduHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_film_advert_content);
                baiduHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new BannerPreDrawListener(this, baiduHolder));
                convertView.setTag(baiduHolder);
            }
        }
        if (type == typeFilm) {
            FilmViewHolder filmViewHolder = (FilmViewHolder) convertView.getTag();
            if (filmViewHolder == null)
                return convertView;
            // Only the first row tries to start danmaku during binding; setupDanmaku returns early
            // unless showPosition is also 0 and the toggle is "0".
            if (position == 0) {
                setupDanmaku(filmViewHolder, position, false, position);
            }


            filmViewHolder.sendDanmakuButton.setVisibility(View.GONE);

            Film film = (Film) items.get(position);
            // Tags are refreshed on every bind because the row may be recycled; the buy button
            // stores the position, the poster stores it under R.id.loadPosition, and the other
            // buttons store the holder itself.
            filmViewHolder.buyContainer.setTag(position);
            filmViewHolder.posterImage.setTag(R.id.loadPosition, position);
            // Clears any danmaku left from the film this recycled row showed before.
            filmViewHolder.danmakuView.clear();
            filmViewHolder.position = position;
            filmViewHolder.sendDanmakuButton.setTag(filmViewHolder);
            filmViewHolder.playVideoButton.setTag(filmViewHolder);
            filmViewHolder.movieInfoContainer.setTag(filmViewHolder);
            Object object = items.get(position);
            if (object instanceof Film) {
                Film movie = (Film) object;
                if (movie.videoList.size() > 0) {
                    filmViewHolder.playVideoButton.setVisibility(View.VISIBLE);
                } else {
                    filmViewHolder.playVideoButton.setVisibility(View.GONE);
                }
            } else {
                filmViewHolder.playVideoButton.setVisibility(View.GONE);
            }
            filmViewHolder.posterImage.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImageByType(context, film.scenes, filmViewHolder.posterImage, R.mipmap.film_default_icon, 4);
            filmViewHolder.bookingView.setText(film.bookingTime);
            // Names of 10 or more characters are cut to their first 10 characters followed by
            // "...", so a 12-character name shows 10 characters plus the ellipsis.
            if (film.name.length() >= 10) {
                String name = film.name.substring(0, 10);
                StringBuffer nameStringBuffer = new StringBuffer();
                nameStringBuffer.append(name + "...");
                filmViewHolder.nameView.setText(nameStringBuffer.toString());
            } else {
                filmViewHolder.nameView.setText(film.name);
            }

            filmViewHolder.typeView.setText(" " + film.type + " ");
            filmViewHolder.playtimeView.setText(" " + film.mtime + "");
            // Grade and comment binding is wrapped so that a missing field, such as a null like
            // string or movieComment, only prints a stack trace instead of failing the whole row.
            try {
                filmViewHolder.allGradeContainer.setVisibility(View.VISIBLE);
                filmViewHolder.noGradeContainer.setVisibility(View.GONE);
                // Counts the three optional grades that are empty; each empty grade also hides its
                // own container.
                int noGradeCount = 0;
                if (!TextUtils.isEmpty(film.maoyanusergrade)) {
                    filmViewHolder.gewaraGradeContainer.setVisibility(View.VISIBLE);
                    filmViewHolder.gewaraGradeView.setText(film.maoyanusergrade);
                } else {
                    filmViewHolder.gewaraGradeContainer.setVisibility(View.GONE);
                    noGradeCount++;
                }
                if (!TextUtils.isEmpty(film.doubangrade)) {
                    filmViewHolder.doubanGradeContainer.setVisibility(View.VISIBLE);
                    filmViewHolder.doubanGradeView.setText(film.doubangrade);
                } else {
                    filmViewHolder.doubanGradeContainer.setVisibility(View.GONE);
                    noGradeCount++;
                }
                if (!TextUtils.isEmpty(film.mtimegrade)) {
                    filmViewHolder.timeGradeContainer.setVisibility(View.VISIBLE);
                    filmViewHolder.timeGradeView.setText(film.mtimegrade);
                } else {
                    filmViewHolder.timeGradeContainer.setVisibility(View.GONE);
                    noGradeCount++;
                }
                // Only when all three grades are missing is the grade block swapped for the
                // want-like count.
                if (noGradeCount == 3) {
                    filmViewHolder.allGradeContainer.setVisibility(View.GONE);
                    filmViewHolder.noGradeContainer.setVisibility(View.VISIBLE);
                    if (film.like.length() < 5) {
                        filmViewHolder.wantLikeView.setText(film.like + "");
                    } else {
                        // Shifts the decimal point four places and keeps one decimal digit: for
                        // like "123456", integerPart is 2, giving "12" + "." + "3" = "12.3".
                        int integerPart = film.like.length() - 4;
                        CharSequence wantLike = film.like.substring(0, integerPart) + "." + film.like.substring(integerPart, integerPart + 1) + "";
                        SpannableString ss = new SpannableString(wantLike);
                        filmViewHolder.wantLikeView.setText(ss);
                    }
                }
                // A featured comment shows both the comment text and its count, and only then does
                // the container get its position tag and click listener.
                if (!TextUtils.isEmpty(film.movieComment.commentContent)) {
                    filmViewHolder.commentContainer.setVisibility(View.VISIBLE);
                    filmViewHolder.commentContentView.setText(film.movieComment.commentContent);
                    filmViewHolder.commentCountContainer.setVisibility(View.VISIBLE);
                    filmViewHolder.commentCountView.setText(film.movieComment.commentNumber + "");
                    filmViewHolder.commentContainer.setTag(position);
                    filmViewHolder.commentContainer.setOnClickListener(this);
                } else {
                    filmViewHolder.commentContainer.setVisibility(View.GONE);
                    filmViewHolder.commentCountContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == typeGdtAd) {
            GdtAdHolder gdtAdHolder = (GdtAdHolder) convertView.getTag();
            NativeADDataRef adDataRef = (NativeADDataRef) items.get(position);
            // A new AQuery is built for each bind and kept in adHelper, so that field always
            // refers to the last bound ad row of this type.
            adHelper = new AQuery(convertView);
            // With AQuery's image(url, memCache, fileCache) form, the image is cached on file but
            // not in memory.
            adHelper.find(R.id.item_film_advert_image).image(adDataRef.getImgUrl(), false, true);
            adHelper.find(R.id.item_film_advert_desc).text((CharSequence) adDataRef.getDesc());
            adHelper.find(R.id.item_film_advert_name).text((CharSequence) adDataRef.getTitle());
            // Reports the ad exposure on every bind, including rebinding a recycled row.
            adDataRef.onExposured(gdtAdHolder.contentLayout);
            // AdClickListener gets this adapter and the position so the click can be resolved to
            // the ad item.
            adHelper.find(R.id.item_film_advert_content).clicked(new AdClickListener(this, position));
        } else if (type == typeBaiduAd) {
            BaiduAdHolder viewHolder = (BaiduAdHolder) convertView.getTag();
            NativeResponse nativeResponse = (NativeResponse) items.get(position);
            AQuery mViewHelper = new AQuery(convertView);

            // sdk布局填充
            mViewHelper.find(R.id.item_film_advert_image).image(nativeResponse.getImageUrl(), false, true);//封面图加载
            mViewHelper.find(R.id.item_film_advert_desc).text((CharSequence) nativeResponse.getDesc());
            mViewHelper.find(R.id.item_film_advert_name).text((CharSequence) nativeResponse.getTitle());
            mViewHelper.find(R.id.item_film_advert_logo).image(nativeResponse.getBaiduLogoUrl(), false, true);

            // 需要设置被点击view并为组件注册监听器
            nativeResponse.recordImpression(convertView);
            viewHolder.contentLayout.setOnClickListener(new BaiduAdClickListener(this, nativeResponse, viewHolder));
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_danmaku:
                // Handles the send button of the danmaku dialog; the text is trimmed, so input
                // made only of spaces is rejected as empty.
                String content = commentEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    if (content.length() > 20) {
                        ToastUtils.showToast("评论内容不能超过20个字");
                        return;
                    }
                    // The new danmaku starts at the selected view's current width, in orange, and
                    // is shown locally before the server request is made.
                    TextDanmaku textDanmaku = new TextDanmaku(context, new SpannableString(content), selectedHolder.danmakuView.getWidth(), 0, R.color.orange, 0, 1.0f);
                    if (selectedHolder != null) {
                        selectedHolder.danmakuView.addDanmaku(textDanmaku);
                        commentEditText.setText("");
                        dismissDanmakuDialog();
                        // The post, the local review record and the cache removal all use the film
                        // at showPosition, not the row stored in selectedHolder.
                        if (items.get(showPosition) instanceof Film) {
                            RequestHelper.request(context, 134, handler, buildRequestParams(2, ((Film) items.get(showPosition)).id, content));
                            long time = System.currentTimeMillis();
                            // Stored locally with type 2 and the current time in milliseconds as
                            // text; saveDanmakuComment later deletes type-2 records for the same
                            // film.
                            ReviewDao.insertReview(((Film) items.get(showPosition)).id, content, 2, time + "");
                            // Dropping the cache entry forces the film's danmaku text to be
                            // rebuilt after this new post.
                            commentCache.remove(((Film) items.get(showPosition)).id);
                        }
                    }
                } else {
                    ToastUtils.showToast("评论内容不能为空!");
                    return;
                }
                break;
            case R.id.film_send_danmaku:
                // The send button carries its holder as its tag, so the dialog's later send knows
                // which row to add the danmaku to.
                selectedHolder = (FilmViewHolder) view.getTag();
                showDanmakuDialog();
                break;
            case R.id.item_film_buy:
                // Ignores a second tap within 500 ms so one tap cannot open the cinema list twice.
                if (ClickThrottle.isRapidClickWithin(500))
                    return;
                Integer position = (Integer) view.getTag();
                if (items != null && items.size() != 0) {
                    Intent intent = new Intent(context, CinemasActivity.class);
                    intent.putExtra("movieid", ((Film) items.get(position)).id);
                    intent.putExtra("moviename", ((Film) items.get(position)).name);
                    ((Activity) context).startActivityForResult(intent, 2);

                    // 电影列表购票按钮点击统计
                    HashMap<String, String> mDataForStatistics = new HashMap<>();
                    mDataForStatistics.put("filmName", ((Film) items.get(position)).name);
                    AnalyticsUtils.trackEvent(context, "Movielist_page_ticketbuttonclick", mDataForStatistics);
                }
                break;
            case R.id.item_film_image3:
                // The position is read before the throttle check, from the R.id.loadPosition tag
                // set during binding.
                final Integer cityPosition = (Integer) view.getTag(R.id.loadPosition);
                if (ClickThrottle.isRapidClickWithin(500))
                    return;
                if (items == null || items.size() == 0) {
                    return;
                }
                Intent intent = new Intent(context, MovieDetailActivity.class);
                intent.putExtra("movieid", ((Film) items.get(cityPosition)).id);
                intent.putExtra("intro", ((Film) items.get(cityPosition)).comment);
                // With animation on, the running danmaku is stopped first and the poster's current
                // drawable is turned into a bitmap for the shared-image transition bundle;
                // overridePendingTransition(0, 0) then turns off the window's default animation.
                if (useAnimation) {
                    pauseOtherDanmaku();
                    intent.putExtra("url", ((Film) items.get(cityPosition)).scenes);
                    final MovieActivity activity = (MovieActivity) context;
                    intent.putExtras(TransitionLauncher.with(activity).from(view).image(BitmapUtils.drawableToBitmap(((ImageView) view).getDrawable())).createBundle());
                    // Both branches cast the context to MovieActivity and use request code 3, so
                    // this adapter must be hosted by that activity for poster clicks to work.
                    activity.startActivityForResult(intent, 3);
                    activity.overridePendingTransition(0, 0);
                } else {
                    ((MovieActivity) context).startActivityForResult(intent, 3);
                }
                AnalyticsUtils.trackEvent(context, "Movielist_page_movieclick");
                break;
            case R.id.film_play_video:
                FilmViewHolder holder = (FilmViewHolder) view.getTag();
                Object object = items.get(holder.position);
                if (object instanceof Film) {
                    Intent videoIntent = new Intent(context, VideoPlayActivity.class);
                    SimpleActivityItem movie = new SimpleActivityItem();
                    // The video list and film name are copied into a SimpleActivityItem passed to
                    // VideoPlayActivity under the "model" extra.
                    movie.videoUrl = ((Film) items.get(holder.position)).videoList;
                    movie.movieName = ((Film) items.get(holder.position)).name;
                    videoIntent.putExtra("model", movie);
                    context.startActivity(videoIntent);

                    AnalyticsUtils.trackEvent(context, "Movielist_page_videoclick");
                }
                break;
            case R.id.item_film_movie_info_container:
                holder = (FilmViewHolder) view.getTag();
                // Forwards the click to the poster, so the info area shares the poster's throttle,
                // animation and detail screen.
                holder.posterImage.callOnClick();
                break;
            case R.id.film_adapter_movie_comment_container:
                // Position was stored on the comment container during binding, and only when the
                // film had comment text.
                int commentPosition = (Integer) view.getTag();
                Object movieObject = items.get(commentPosition);
                if (movieObject instanceof Film) {
                    Film movie = (Film) movieObject;
                    Intent intent3 = new Intent(context, CommentReplyActivity.class);
                    intent3.putExtra("datatypemsg", movie.movieComment.image);
                    intent3.putExtra("nickName", movie.movieComment.nickname);
                    intent3.putExtra("isWatch", movie.movieComment.iswatch);
                    intent3.putExtra("grade", movie.movieComment.grade);
                    intent3.putExtra("modifytime", movie.movieComment.modifytime);
                    intent3.putExtra("commentid", movie.movieComment.commentid);
                    intent3.putExtra("context", movie.movieComment.commentContent);
                    // Reply and praise counts are converted to strings before being put in the
                    // intent, while the other comment fields are passed as stored.
                    intent3.putExtra("relynum", movie.movieComment.relynum + "");
                    intent3.putExtra("userPraisecount", movie.movieComment.userPraisecount);
                    intent3.putExtra("praisecount", movie.movieComment.praisecount + "");
                    intent3.putExtra("movieId", movie.moviewId);
                    intent3.putExtra("movieName", movie.name);
                    intent3.putExtra("movieImageUrl", movie.scenes);
                    context.startActivity(intent3);

                    AnalyticsUtils.trackEvent(context, "Movielist_page_commentclick");
                }
                break;
            case R.id.film_recommend_content:
                // Sends an event with an empty name to both analytics agents before opening the
                // cinema details.
                reportFilmListEvent("");
                int recommendPosition = (Integer) view.getTag();
                if (items.get(recommendPosition) instanceof Film) {
                    Intent intent4 = new Intent(context, CinemaDetailsActivity.class);
                    intent4.putExtra("cinemaId", ((Film) items.get(recommendPosition)).recommendCInemaId);
                    intent4.putExtra("cinemaName", ((Film) items.get(recommendPosition)).recommendCinemaName);
                    intent4.putExtra("movieId", ((Film) items.get(recommendPosition)).id);
                    // cityId comes from setCityId and stays null until that has been called.
                    intent4.putExtra("cityid", cityId);
                    intent4.putExtra("hasgroupon", ((Film) items.get(recommendPosition)).hasGroupOn);
                    context.startActivity(intent4);
                }
                break;
        }
    }

    /**
     * Holds the child views of one film row together with the position it was last bound to;
     * onClick reads that position back through the holder tags.
     */
    class FilmViewHolder {
        int position;
        RelativeLayout buyContainer, movieInfoContainer;
        ImageView posterImage;
        TextView nameView, gewaraGradeView, doubanGradeView, timeGradeView, wantLikeView, commentContentView, commentCountView;
        TextView bookingView, typeView, playtimeView, infoView, labelView, hintView, noteView, tipView;
        LinearLayout gewaraGradeContainer, doubanGradeContainer, timeGradeContainer, noGradeContainer, allGradeContainer, commentContainer, commentCountContainer, extraContainer;
        Button sendDanmakuButton, playVideoButton;
        FrameLayout danmakuFrame;
        DanmakuView danmakuView;
        VideoPlayerView danmakuOverlay;
        View tagView, topLine;

    }

    class GdtAdHolder {
        TextView nameView, descView;
        ImageView imageView;
        LinearLayout contentLayout;
    }

    class BaiduAdHolder {
        TextView nameView, descView;
        ImageView imageView;
        LinearLayout contentLayout;
    }

    /**
     * Returns null, not an empty list, when no DanmakuView has been registered yet, so callers
     * must check for null.
     */
    public ArrayList<DanmakuView> getDanmakuViews() {
        if (danmakuViews != null && danmakuViews.size() != 0) {
            return danmakuViews;
        }
        return null;
    }

    /**
     * Only restarts danmaku when the current row is a film, which keeps ad rows from triggering
     * setupDanmaku.
     */
    private void refreshCurrentDanmaku() {
        if (items.get(showPosition) instanceof Film) {
            updateVisibleDanmaku(listView);
        }
    }

    /**
     * Maps showPosition to a child index: child 0 when showPosition is 0, otherwise child 1
     * (showPosition 1 gives 1, and 2 or more is capped at 1). That child gets setupDanmaku with
     * the force flag, and every other film child is stopped and has its send button hidden. Any
     * exception is silently ignored.
     */
    public void updateVisibleDanmaku(ListView listView) {
        try {
            int position = showPosition;
            if (showPosition >= 2) {
                position = 1;
            }
            int childrenCount = listView.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                View childContent = listView.getChildAt(i);
                if (childContent.getTag() instanceof FilmViewHolder) {
                    FilmViewHolder holder = (FilmViewHolder) childContent.getTag();
                    if (i == position) {
                        setupDanmaku(holder, showPosition, true, showPosition);
                    } else {
                        holder.danmakuView.stop();
                        holder.sendDanmakuButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A child whose tag is not a film holder, such as an ad row, triggers a full
                    // rebind of the list.
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fires when the shared danmakuView runs out of items and requests more history, using the key
     * of its last danmaku as the end key.
     */
    class DanmakuEmptyListener implements DanmakuView.OnDanmakuEmptyListener {

        @Override
        public void onDanmakuEmpty() {
            if (handlingEmpty)
                return;
            // The flag stays set after a request is sent; each path that sends no request clears
            // it again so the next empty event is handled.
            handlingEmpty = true;
            if (items.get(showPosition) instanceof Film) {
                Film film = (Film) items.get(showPosition);
                if (danmakuView != null) {
                    TextDanmaku danmaku = danmakuView.getLastDanmaku();
                    if (danmaku != null) {
                        String lastId = danmaku.getKey();
                        requestDanmakuHistory(film.id, lastId);
                    } else {
                        handlingEmpty = false;
                    }
                } else {
                    handlingEmpty = false;
                }
            } else {
                handlingEmpty = false;
            }
        }
    }

    private ArrayList<String> tagList = new ArrayList<String>();
    private ArrayList<DanmakuItem> danmakuDataList = new ArrayList<DanmakuItem>();
    /**
     * 1,200,000 ms, which is twenty minutes.
     */
    public final int refreshIntervalMillis = 1200000;
    private int retryCount;

    /**
     * Splits on "#"; a null string gives an empty list, and String.split drops trailing empty
     * parts, so "a#b#" gives ["a", "b"].
     */
    private ArrayList<String> splitList(String text) {
        ArrayList<String> resultList = new ArrayList<>();
        if (text != null) {
            String[] parts = text.split("#");
            for (int i = 0; i < parts.length; i++)
                resultList.add(parts[i]);
        }
        return resultList;
    }

    /**
     * Joins with "#" between entries but not after the last, so ["a", "b"] gives "a#b", the
     * inverse of splitList for strings without trailing separators.
     */
    private String joinList(ArrayList<String> ArrayList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ArrayList.size(); i++) {
            builder.append(ArrayList.get(i));
            if (i != -1 + ArrayList.size())
                builder.append("#");
        }
        return builder.toString();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    private int lastPendingCount;
    public boolean paused = false;

    /**
     * Picks the row counted as current: the first visible position, moved on by one when more than
     * half the first child has scrolled off, and moved on again when that row is a NativeResponse
     * ad. It snaps back to 0 while the top row is within a tenth of its height. Example: child
     * height 400 and top -250 give 250 > 200, so the next row becomes current.
     */
    public void updateShowPosition(AbsListView mListView, int firstVisibleItem) {
        View firstVisibleChild = mListView.getChildAt(0);
        int firstPosition = showPosition = mListView.getFirstVisiblePosition();
        if (firstVisibleChild != null) {
            int top = firstVisibleChild.getTop();
            int childHeight = firstVisibleChild.getHeight();
            if (Math.abs(top) > childHeight / 2) {
                showPosition = showPosition + 1;
            }
            if (showPosition < items.size() && (items.get(showPosition) instanceof NativeResponse
                    || items.get(showPosition) instanceof NativeResponse)) {
                showPosition++;
            }
            if (firstPosition == 0 && -top < childHeight / 10) {
                showPosition = 0;
            }
            Log.d("filmAdatper", "当前showPosition:" + showPosition);
        }
    }

    /**
     * Acts only once scrolling is idle, the current row has changed and danmaku is enabled. It
     * first saves the last danmaku key of the shared view under the film id at lastShowPosition,
     * so setupDanmaku can resume that film from there, then stops every registered view and
     * restarts danmaku on the new row.
     */
    public void onScrollIdle(int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (showPosition == lastShowPosition || !"0".equals(danmakuToggle)) {
                return;
            }
            {
                Object object = items.get(lastShowPosition);
                if (object instanceof Film) {
                    Film movie = (Film) object;
                    if (danmakuView != null) {
                        TextDanmaku lastDanmaku = danmakuView.getLastDanmaku();
                        if (lastDanmaku != null) {
                            String lastLocalId = lastDanmaku.getKey();
                            PreferenceUtils.setString(movie.id, lastLocalId);
                        }
                    }
                }
            }
            // Needs at least one registered DanmakuView, because getDanmakuViews returns null for
            // an empty registry.
            for (int i = 0; i < getDanmakuViews().size(); i++) {
                getDanmakuViews().get(i).stop();
            }
            lastShowPosition = showPosition;
            refreshCurrentDanmaku();
        }
    }

    /**
     * Estimates the scroll distance in pixels by assuming every row has the height of the first
     * visible child: first visible position 3, height 400 and top -100 give 100 + 3 * 400 = 1300.
     */
    public int getScrollOffset(AbsListView listView) {
        int result = 0;
        View firstVisibleItem = listView.getChildAt(0);
        if (firstVisibleItem != null) {
            int top = -firstVisibleItem.getTop();
            int firstVisibleItemNo = listView.getFirstVisiblePosition();
            int itemHeight = firstVisibleItem.getHeight();
            top += firstVisibleItemNo * itemHeight;
            result = top;
        }
        return result;
    }

    /**
     * The Dialog is created once and reused, but a fresh content layout, send button and EditText
     * are inflated on each call. The window spans the full display width and sits at the bottom,
     * and it closes on an outside touch.
     */
    public void showDanmakuDialog() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (danmakuDialog == null) {
            danmakuDialog = new Dialog(this.context, R.style.danmakuDialog);
        }
        danmakuDialog.show();
        View view = View.inflate(this.context, R.layout.content_dialog, null);
        sendDanmakuButton = (Button) view.findViewById(R.id.btn_send_danmaku);
        sendDanmakuButton.setOnClickListener(this);
        danmakuDialog.setContentView(view);
        commentEditText = (EditText) view.findViewById(R.id.et);
        Window window = danmakuDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = wm.getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        danmakuDialog.setCanceledOnTouchOutside(true);
        if (keyboardTimer == null) {
            keyboardTimer = new Timer();
        }
        // The keyboard task runs 130 ms later on a reused Timer, after the dialog has been shown
        // and its EditText created.
        keyboardTimer.schedule(new ShowKeyboardTask(this), 130L);
    }

    public void dismissDanmakuDialog() {
        if (danmakuDialog != null) {
            danmakuDialog.dismiss();
        }
    }

    /**
     * Request code 1 sends only the movie id; code 2 adds the current user's uid, the text and a
     * fixed step of "30", so it needs MyApplication.currentUser to be set. Any other code gives an
     * empty map.
     */
    private HashMap<String, Object> buildRequestParams(int requestCode, String moviedId, String text) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (requestCode == 1) {
            params.put("movieid", moviedId);
        } else if (requestCode == 2) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("movieid", moviedId);
            params.put("msg", text);
            params.put("step", 30 + "");
        }
        return params;
    }

    /**
     * Starts danmaku on the given holder only when danmaku is enabled and either position equals
     * showPosition or the force flag uePos is set; otherwise it just hides the send button. On
     * start, the holder's view becomes the shared danmakuView, gets the empty listener, and
     * history for the film at showPosition is requested, starting from the key saved in
     * preferences, or "" if none was saved.
     */
    public void setupDanmaku(final FilmViewHolder holder, final int position, boolean uePos, int pos) {
        if (!((showPosition == position || uePos) && "0".equals(danmakuToggle))) {
            holder.sendDanmakuButton.setVisibility(View.GONE);
            return;
        }
        danmakuView = holder.danmakuView;
        danmakuView.setVisibility(View.VISIBLE);
        danmakuView.setOnDanmakuEmptyListener(emptyListener);
        holder.danmakuView.start();
        holder.sendDanmakuButton.setVisibility(View.VISIBLE);
        if (items.get(showPosition) instanceof Film) {
            Film movie = (Film) (items.get(showPosition));
            String lastId = PreferenceUtils.getString(movie.id, "");
            requestDanmakuHistory(movie.id, lastId);
        }
    }

    /**
     * Casts without a type check, so the item at showPosition must be a Film.
     */
    public void requestDanmakuList() {
        RequestHelper.request(context, 135, handler, buildRequestParams(1, ((Film) items.get(showPosition)).id, null));
    }

    public void saveDanmakuComment() {
        if (items.get(showPosition) instanceof Film) {
            StringBuilder danmakuPart = new StringBuilder();
            String str;
            // Produces the same "#"-joined text as joinList, e.g. ["x", "y"] gives "x#y".
            for (int i = 0; i < danmakuTotal.list.size(); ++i) {
                if (i == 0) {
                    str = danmakuTotal.list.get(i);
                    danmakuPart.append(str);
                } else {
                    str = "#" + danmakuTotal.list.get(i);
                    danmakuPart.append(str);
                }
            }
            //保存弹幕
            ReviewDao.saveComment(((Film) items.get(showPosition)).id, danmakuPart.toString());
            // Saves the server list for the film, then removes its locally inserted type-2
            // reviews, which that list is taken to replace.
            ReviewDao.deleteReview(((Film) items.get(showPosition)).id, 2);
            //更新评论缓存
            commentCache.put(((Film) items.get(showPosition)).id, danmakuPart.toString());
            refreshCurrentDanmaku();
        }
    }

    /**
     * Rereads the toggle; "1" stops every registered view, and the rebind then lets setupDanmaku
     * apply the new value to the rows.
     */
    public void refreshDanmakuSetting() {
        danmakuToggle = PreferenceUtils.getString("DanmakuToggle2", "-1");
        if(danmakuViews != null){
            if ("1".equals(danmakuToggle)) {
                for (int i = 0; i < danmakuViews.size(); ++i) {
                    DanmakuView view = danmakuViews.get(i);
                    view.stop();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stops the danmaku of the child that updateVisibleDanmaku treats as current (child 0 for
     * showPosition 0, otherwise child 1); if that child is not a film row, the failed cast is
     * caught and printed.
     */
    public void pauseOtherDanmaku() {
        try {
            if (showPosition == 0) {
                View currentContent = listView.getChildAt(0);
                FilmViewHolder currentHolder = (FilmViewHolder) currentContent.getTag();
                currentHolder.danmakuView.stop();
            } else if(showPosition == 1 || showPosition >= 2){
                View currentContent = listView.getChildAt(1);
                FilmViewHolder currentHolder = (FilmViewHolder) currentContent.getTag();
                currentHolder.danmakuView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCurrentItem(){
        refreshCurrentDanmaku();
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Sends the same data map under the event "filmList" to both analytics agents.
     */
    private void reportFilmListEvent(String event) {
        HashMap<String, String> data = new HashMap<>();
        data.put("onEvent", event);
        MobclickAgent.onEvent(context, "filmList", data);
        TCAgent.onEvent(context, "filmList", "", data);
    }

    /**
     * Uses the application context rather than the adapter's context for request 169, and the
     * reply is delivered to handler.
     */
    private void requestDanmakuHistory(String movieId, String lastId) {
        RequestHelper.request(MyApplication.getContext(), 169, handler, buildDanmakuParams(movieId, lastId));
    }

    /**
     * Sends an empty start key and the given end key, which is the last known danmaku key or ""
     * when none is stored.
     */
    private HashMap<String, Object> buildDanmakuParams(String movieId, String lastId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("movieid", movieId);
        params.put("endkey", lastId);
        params.put("startkey", "");
        return params;
    }

    int showNum = 0;
    private VideoPlayerView danmakuOverlay;
    int placeholderIndex = 0;
    private String[] placeholders = new String[]{"", "", "", ""};
    /**
     * The DanmakuView currently running, set by setupDanmaku and read by the empty listener and
     * onScrollIdle; it is null until danmaku has started once.
     */
    DanmakuView danmakuView;

    public VideoPlayerView getDanmakuOverlay() {
        return danmakuOverlay;
    }
}
