/*
 * Feeds a ListView of upcoming films mixed with date header strings and two kinds of native ad
 * objects, choosing one of four row layouts from the runtime type of each entry in items. Scroll
 * callbacks go to updateCurrentPosition and onPageChanged, which track the film row treated as
 * active in currentPosition. That row starts its DanmakuView and shows its send button while the
 * DanmakuToggle2 preference reads "0". Danmaku history and posted comments go through
 * RequestHelper with handler as the result target, and the last shown danmaku key per film id is
 * kept in preferences so the next history request resumes from it. Taps on row controls arrive in
 * the single onClick, which finds the row through view tags set in getView.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.CommentReplyActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.VideoPlayActivity;
import com.talravo.movie.models.DanmakuTotal;
import com.talravo.movie.models.Film;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.AnalyticsUtils;
import com.talravo.movie.utils.BitmapUtils;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ReviewDao;
import com.talravo.movie.widget.openDanmaku.DanmakuItem;
import com.talravo.movie.widget.openDanmaku.DanmakuView;
import com.talravo.movie.widget.openDanmaku.TextDanmaku;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * The adapter itself is the click listener for every row control and for the dialog's send button,
 * dispatching on view id.
 */
public class ComingFilmAdapter extends BaseAdapter implements View.OnClickListener {
	public boolean autoPlay = false;
	ArrayList<Object> items; // 所有的data
	private String category; // 类别
	private FilmHolder selectedHolder;// 选中的一项
	Context context; // 上下文
	Handler handler; // 请求的处理
	private final int designWidth = 720; // 设计的宽度
	private final int designHeight = 400; // 设计的高度
	ListView listView; // ListView
	/**
	 * Index into items of the film row treated as active; the position methods index items with it
	 * directly, so items must be set first.
	 */
	private int currentPosition = 0; // 当前的Poistion
	private float touchLastX;
	private float touchStartX;
	private float touchStartY;
	/**
	 * Position most recently bound by bindFilmInfo; refreshItem passes it back in.
	 */
	private int position; // 最近装载的电影的Position
	private int visibleCount;
	/**
	 * Created once by showDanmakuDialog and reused for later shows.
	 */
	private Dialog dialog; // 弹窗
	/**
	 * Shared timer that runs the delayed keyboard task after the dialog opens.
	 */
	private Timer keyboardTimer;
	private int pendingPosition;
	/**
	 * Active index at the last handled page change, so onPageChanged can tell whether the active
	 * film moved.
	 */
	private int lastPosition = 0;
	public final int refreshInterval = 60 * 1000 * 20; // 20分钟
	private ArrayList<String> commentList = new ArrayList<String>(); // 评论列表
	/**
	 * "0" turns danmaku on, "1" makes reloadDanmakuToggle stop every view, and the default "-1"
	 * leaves them off because every start check compares with "0".
	 */
	private String danmakuToggle; // 弹幕开关
	EditText danmakuEditText; // 弹幕EditView
	private ArrayList<DanmakuItem> danmakuLists = new ArrayList<DanmakuItem>(); // 弹幕列表
	/**
	 * DanmakuView of the active row, read by the empty listener and onPageChanged for its last
	 * danmaku.
	 */
	DanmakuView danmakuView; // 弹幕View
	/**
	 * Every DanmakuView created by getView, kept so all of them can be stopped together.
	 */
	public ArrayList<DanmakuView> danmakuViews = new ArrayList(); // DanmakuView列表
	/**
	 * Film id to '#'-joined comment text, filled by saveDanmakuComments and cleared for a film
	 * when a new comment is sent.
	 */
	private HashMap<String, String> commentCache = new HashMap();
	private ArrayList<Integer> visibleHolders = new ArrayList<Integer>();
	/**
	 * When true, opening the detail screen adds transition extras and turns off the default window
	 * animation.
	 */
	private boolean useTransition = true; // 判断是否使用动画
	private DanmakuEmptyListener emptyListener = new DanmakuEmptyListener();
	/**
	 * Guard that keeps repeated empty callbacks from sending several history requests at once.
	 */
	boolean emptyHandling = false; // 是否正在处理弹幕为空
	private Button sendDanmakuButton; // 弹幕按钮
	/**
	 * Read by saveDanmakuComments, which needs it to be non-null.
	 */
	DanmakuTotal danmakuTotal; // 弹幕列表
	/**
	 * Row type values must stay within 0..VIEW_TYPE_COUNT-1 because ListView keeps one recycle
	 * pool per value.
	 */
	private static final int TYPE_TIME = 0; // 发布时间的类型
	private static final int TYPE_FILM = 1; // 电影类型
	private static final int TYPE_ADVERT = 2; // 广告类型
	private static final int TYPE_NATIVE = 3; // 广告类型
	private static final int VIEW_TYPE_COUNT = 4; // 类型总数为4

	/**
	 * 构造函数
	 * 
	 * @param context
     */
	public ComingFilmAdapter(Context context) {
		this.context = context;
		// Each RequestHelper.request call in this adapter uses this handler as its result target.
		handler = new MessageHandler(this);
		// The toggle is read once here and again only in reloadDanmakuToggle.
		danmakuToggle = PreferenceUtils.getString("DanmakuToggle2", "-1");
	}

	private String[] sections = new String[]{"","","",""};

	/**
	 * 为ListView赋值
	 * @param listView
     */
	public void setListView(ListView listView) {
		// Needed by refreshCurrentFilm, which walks this list's children.
		this.listView = listView;
	}

	/**
	 * 更新当前的位置
	 * @param view
	 * @param firstVisibleItem
     */
	public void updateCurrentPosition(AbsListView view, int firstVisibleItem) {
		// Picks the active item index from the first visible child. Index 0 always maps to 1;
		// otherwise it takes the first visible index and moves on by one when that child is
		// scrolled more than a tenth of its height out of view. Example: first visible 3, height
		// 400, top -50; 50 > 40, so currentPosition becomes 4.
		View vi = view.getChildAt(0);
		int index = view.getFirstVisiblePosition();
		if (index == 0) {
			currentPosition = index + 1;
		} else {
			currentPosition = index;
		}
		if (vi != null) {
			int top = vi.getTop();
			int hei = vi.getHeight();

			if (index == 0) {
				currentPosition = 1;
			} else if (Math.abs(top) > hei / 10) {
				++currentPosition;
			}

			// If the chosen index lands on a header string or an ad, it steps one entry further.
			// Only one step is taken, so two such entries in a row leave it on the second.
			if (currentPosition < items.size() && (items.get(currentPosition) instanceof NativeResponse || items.get(currentPosition) instanceof NativeADDataRef || items.get(currentPosition) instanceof String)) {
				++currentPosition;
			}

			// Near the top, with less than a tenth of the first child scrolled away, the active
			// index is forced back to 1 even if the skip above moved it.
			if (index == 0 && -top < hei / 10) {
				currentPosition = 1;
			}
		}
	}

	/**
	 * 当翻页的时候
	 * 
	 * @param newPosition
	 *            为0时才处理
	 */
	public void onPageChanged(int newPosition) {
		// Acts only when the active index has moved since the last handled change, danmaku are on,
		// and newPosition is 0; any other newPosition is ignored.
		if (currentPosition != lastPosition && "0".equals(danmakuToggle)) {
			if (newPosition == 0) {
				// lastPosition still names the previously active film. Its last danmaku key is
				// stored in preferences under its film id, and updateDanmakuState later reads it
				// back as the point to resume history from.
				Object dataObject = items.get(lastPosition);
				if (dataObject instanceof Film) {
					Film film = (Film) dataObject;
					if (danmakuView != null) {
						TextDanmaku danmaku = danmakuView.getLastDanmaku();
						if (danmaku != null) {
							String nowText = danmaku.getKey();
							PreferenceUtils.setString(film.id, nowText);

						}
					}
				}
				// Stops every registered DanmakuView before the new active row is started.
				for (int i = 0; i < getDanmakuViews().size(); i++) {
					DanmakuView view = getDanmakuViews().get(i);
					view.stop();
				}
				// Updating lastPosition before the refresh means a repeated call with the same
				// currentPosition does nothing.
				lastPosition = currentPosition;
				refreshCurrentFilm();
			}
		}

	}

	public ArrayList<DanmakuView> getDanmakuViews() {
		// Returns null rather than an empty list when no view is registered, so callers must check
		// for null before iterating.
		if (danmakuViews == null || danmakuViews.size() == 0) {
			return null;
		}
		return danmakuViews;
	}

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so they change when items are inserted or removed.
		return position;
	}

	/**
	 * 此列表视图类型的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 through 3, so each layout is recycled
		// only into its own type.
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions and unknown objects fall back to BaseAdapter's default of 0, the
		// same value as TYPE_TIME.
		if (items == null || position >= items.size())
			return super.getItemViewType(position);
		Object dataObject = items.get(position);
		// The runtime class of each entry decides the layout; date headers are plain strings.
		if (dataObject instanceof Film) {
			return TYPE_FILM;
		} else if (dataObject instanceof String) {
			return TYPE_TIME;
		} else if (dataObject instanceof NativeADDataRef) {
			return TYPE_ADVERT;
		} else if (dataObject instanceof NativeResponse) {
			return TYPE_NATIVE;
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FilmHolder holder = null;

		TimeHolder timeHolder = null;
		AdvertHolder advertHolder = null;
		NativeResponseHolder responseHolder = null;
		// 拿到类型
		final int type = getItemViewType(position);
		// Holders are built only when a fresh view is inflated; recycled views carry theirs in the
		// tag, so each row view does its lookups once.
		if (convertView == null) {
			if (type == TYPE_FILM) {

				// Inflating the first row triggers a refresh of the active film, so its danmaku
				// start on first display.
				if (position == 0) {
					refreshCurrentFilm();
				}
				convertView = LayoutInflater.from(context).inflate(R.layout.item_coming, null);
				holder = new FilmHolder();
				holder.coverImage = (ImageView) convertView.findViewById(R.id.item_coming_image);
				holder.coverImage.setOnClickListener(this);
				holder.bottomShadow = convertView.findViewById(R.id.film_bottom_shadow);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_coming_name);
				holder.bookingText = (TextView) convertView.findViewById(R.id.item_coming_booking);
				holder.likeCountText = (TextView) convertView.findViewById(R.id.item_coming_num_of_like);
				holder.wantToLookView = (TextView) convertView.findViewById(R.id.want_to_look_or_not);
				holder.wantToLookView.setOnClickListener(this);
				holder.danmakuView = (DanmakuView) convertView.findViewById(R.id.danmakuView);
				// Each new DanmakuView is registered once, so hideAllDanmaku, reloadDanmakuToggle
				// and onPageChanged can stop all of them, including those in recycled rows.
				if (danmakuViews != null && !danmakuViews.contains(holder.danmakuView)) {
					danmakuViews.add(holder.danmakuView);
				}
				holder.infoContainer = (RelativeLayout) convertView.findViewById(R.id.item_coming_film_movie_info_container);
				holder.infoContainer.setOnClickListener(this);
				holder.sendDanmakuButton = (Button) convertView.findViewById(R.id.film_send_danmaku);
				holder.sendDanmakuButton.setOnClickListener(this);
				holder.playVideoButton = (Button) convertView.findViewById(R.id.coming_film_play_video_btn);
				holder.playVideoButton.setOnClickListener(this);
				holder.commentContentText = (TextView) convertView.findViewById(R.id.coming_adapter_comment_content);
				holder.commentContainer = (LinearLayout) convertView.findViewById(R.id.coming_adapter_movie_comment_container);
				holder.commentCountText = (TextView) convertView.findViewById(R.id.coming_adapter_comment_count_view);
				holder.commentCountContainer = (LinearLayout) convertView.findViewById(R.id.coming_adapter_comment_count_container);
				holder.allGradeContent = (LinearLayout) convertView.findViewById(R.id.coming_film_adapter_all_grade_content);
				holder.doubanGradeContent = (LinearLayout) convertView.findViewById(R.id.coming_film_adatper_douban_grade_content);
				holder.doubanGradeText = (TextView) convertView.findViewById(R.id.coming_film_adapter_douban_grade);
				holder.timeGradeContent = (LinearLayout) convertView.findViewById(R.id.coming_film_adapter_time_grade_content);
				holder.timeGradeText = (TextView) convertView.findViewById(R.id.coming_film_adapter_time_grade);
				holder.maoyanGradeContent = (LinearLayout) convertView.findViewById(R.id.coming_film_adapter_maoyan_grade_content);
				holder.maoyanGradeText = (TextView) convertView.findViewById(R.id.coming_film_adapter_maoyan_grade);
				holder.coverImage.getViewTreeObserver().addOnPreDrawListener(
						new ItemPreDrawSizeListener(this, holder));
				convertView.setTag(holder);
			} else if (type == TYPE_TIME) {
				// 装载时间布局
				convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_coming_time, null);
				timeHolder = new TimeHolder();
				timeHolder.timeText = (TextView) convertView.findViewById(R.id.item_coming_time_txt);
				convertView.setTag(timeHolder);
			}else if (type == TYPE_ADVERT) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_film_advertise_view, null);
				advertHolder = new AdvertHolder();
				advertHolder.nameText = (TextView) convertView.findViewById(R.id.item_film_advert_name);
				advertHolder.descText = (TextView) convertView.findViewById(R.id.item_film_advert_desc);
				advertHolder.image = (ImageView) convertView.findViewById(R.id.item_film_advert_image);
				advertHolder.content = (LinearLayout) convertView.findViewById(R.id.item_film_advert_content);

				advertHolder.image.getViewTreeObserver().addOnPreDrawListener(
						new CoverPreDrawSizeListener(this, advertHolder));

				advertHolder.logo = (ImageView) convertView.findViewById(R.id.item_film_advert_logo);
				convertView.setTag(advertHolder);
			} else if (type == TYPE_NATIVE) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_film_advertise_view, null);

				responseHolder = new NativeResponseHolder();
				responseHolder.nameText = (TextView) convertView.findViewById(R.id.item_film_advert_name);

				responseHolder.descText = (TextView) convertView.findViewById(R.id.item_film_advert_desc);

				responseHolder.image = (ImageView) convertView.findViewById(R.id.item_film_advert_image);
				responseHolder.content = (LinearLayout) convertView.findViewById(R.id.item_film_advert_content);
				 
				responseHolder.image.getViewTreeObserver().addOnPreDrawListener(
						new HolderPreDrawSizeListener(this, responseHolder));
				
				
				responseHolder.logo = (ImageView) convertView.findViewById(R.id.item_film_advert_logo);
				convertView.setTag(responseHolder);
			} else {
				convertView = null;
			}
 
		}
		// The tag is read again for both fresh and recycled views, so the binding code below works
		// the same way in either case.
		if (type == TYPE_FILM) {
			holder = (FilmHolder) convertView.getTag();
		} else if (type == TYPE_TIME) {
			timeHolder = (TimeHolder) convertView.getTag();
		} else if (type == TYPE_ADVERT) {
			advertHolder = (AdvertHolder) convertView.getTag();
		} else if (type == TYPE_NATIVE) {
			responseHolder = (NativeResponseHolder) convertView.getTag();
		}

		if (type == TYPE_FILM && holder != null) {// 装载电影
			// Every film row starts with its send button hidden and its danmaku cleared.
			// updateDanmakuState then turns danmaku on only for the active position, so a recycled
			// view does not keep showing the previous film's danmaku.
			holder.sendDanmakuButton.setVisibility(View.GONE);
			holder.danmakuView.clear();
			updateDanmakuState(holder, position, false, position);
			// The holder is set as the tag of the clickable controls so onClick can recover
			// holder.position for the tapped row.
			holder.position = position;
			holder.sendDanmakuButton.setTag(holder);
			holder.playVideoButton.setTag(holder);
			holder.infoContainer.setTag(holder);
			final Film film = (Film) items.get(position);

			// 如果视频列表不为空则显示
			Object obj = items.get(position);
			if (obj instanceof Film) {
				Film film2 = (Film) obj;
				// The play button is shown only when the film has at least one video.
				if (film2.videoList.size() > 0) {
					holder.playVideoButton.setVisibility(View.VISIBLE);
				} else {
					holder.playVideoButton.setVisibility(View.GONE);
				}
			} else {
				holder.playVideoButton.setVisibility(View.GONE);
			}
			int prePostion = position - 1;
			if (prePostion >= 0) {
				Object obObject = items.get(prePostion);
			}
			// The cover and the want-to-look button carry the plain position, which onClick reads
			// back under the same keys.
			holder.coverImage.setTag(R.id.loadPosition, position);
			holder.wantToLookView.setTag(position);
			ImageLoaderUtils.loadImageByType(context, film.scenes, holder.coverImage, R.mipmap.film_default_icon, 4);

			// Names of 10 characters or more are cut to their first 10 and given "...". A
			// 12-character name shows 10 characters plus the ellipsis, and a name of exactly 10
			// characters also gets the ellipsis.
			if (film.name.length() >= 10) {
				String shortFilmString = film.name.substring(0, 10);
				StringBuffer shortFile = new StringBuffer(shortFilmString);
				shortFile.append("...");
				holder.nameText.setText(shortFile.toString());
			} else {
				holder.nameText.setText(film.name);
			}
			// The comment block and its count appear only when the film has non-empty comment
			// text. The container's tag is the position used by the comment-reply click.
			if (!TextUtils.isEmpty(film.movieComment.commentContent)) {
				holder.commentContainer.setVisibility(View.VISIBLE);
				holder.commentContentText.setText("" + film.movieComment.commentContent);
				holder.commentCountContainer.setVisibility(View.VISIBLE);
				holder.commentCountText.setText("" + film.movieComment.commentNumber);
				holder.commentContainer.setTag(position);
				holder.commentContainer.setOnClickListener(this);
			} else {
				holder.commentContainer.setVisibility(View.GONE);
				holder.commentCountContainer.setVisibility(View.GONE);
			}
			bindFilmInfo(holder, film, position);
			holder.bookingText.setText(film.bookingTime);	

		} else if (type == TYPE_TIME && timeHolder != null) {
			// 装配时间段的数据
			String filmTime = (String) items.get(position);
			timeHolder.timeText.setText(filmTime);

		} else if (type == TYPE_ADVERT && advertHolder != null) {
			// 广告
			advertHolder = (AdvertHolder) convertView.getTag();
			// This ad type is filled by view id through AQuery, and onExposured is called on the
			// content view each time the row is bound.
			com.androidquery.AQuery viewHelper = new com.androidquery.AQuery(convertView);
			viewHelper.id(R.id.item_film_advert_image).image(((NativeADDataRef) items.get(position)).getImgUrl(), false,
					true);
			viewHelper.id(R.id.item_film_advert_desc).text((CharSequence) ((NativeADDataRef) items.get(position)).getDesc());
			viewHelper.id(R.id.item_film_advert_name).text((CharSequence) ((NativeADDataRef) items.get(position)).getTitle());
			((NativeADDataRef) items.get(position)).onExposured(advertHolder.content);
			// The click listener gets this adapter and the row position rather than the ad object.
			viewHelper.id(R.id.item_film_advert_content).clicked(new NativeAdIndexClickListener(this, position));
			advertHolder.logo.setVisibility(View.VISIBLE);

		} else if (type == TYPE_NATIVE && responseHolder != null) {
		 
			// 百度广告
			NativeResponse responseAD = (NativeResponse) items.get(position);
			responseHolder = (NativeResponseHolder) convertView.getTag();

			com.androidquery.AQuery viewHelper = new com.androidquery.AQuery(convertView);
			viewHelper.id(R.id.item_film_advert_image).image(responseAD.getImageUrl(), false, true);
			viewHelper.id(R.id.item_film_advert_desc).text((CharSequence) responseAD.getDesc());
			viewHelper.id(R.id.item_film_advert_name).text((CharSequence) responseAD.getTitle());
			viewHelper.id(R.id.item_film_advert_logo).image(responseAD.getBaiduLogoUrl(), false, true);
			// recordImpression receives the whole row view on every bind; the click listener then
			// gets the ad itself together with its holder.
			responseAD.recordImpression(convertView);
			responseHolder.content.setOnClickListener(new BaiduNativeHolderClickListener(this, responseAD, responseHolder));
		}

		return convertView;
	}

	/**
	 * 装载电影的信息
	 * @param holder
	 * @param film
     * @param position
     */
	private void bindFilmInfo(FilmHolder holder, Film film, int position) {
		// The position is remembered so refreshItem can pass it back when rebinding this row in
		// place.
		this.position = position;
		holder.allGradeContent.setVisibility(View.VISIBLE);
		holder.likeCountText.setVisibility(View.GONE);
		// Counts the missing grades among the three grade fields. When all three are empty, the
		// grade row is hidden and the like count is shown in its place.
		int gradeNotExistCount = 0;
		// 如果猫眼用户评分不为空
		if (!TextUtils.isEmpty(film.maoyanusergrade)) {
			holder.maoyanGradeContent.setVisibility(View.VISIBLE);
			holder.maoyanGradeText.setText(film.maoyanusergrade);
		} else {
			holder.maoyanGradeContent.setVisibility(View.GONE);
			++gradeNotExistCount;
		}

		// 如果时光网不为空
		if (!TextUtils.isEmpty(film.mtimegrade)) {
			holder.timeGradeContent.setVisibility(View.VISIBLE);
			holder.timeGradeText.setText(film.mtimegrade);
		} else {
			holder.timeGradeContent.setVisibility(View.GONE);
			++gradeNotExistCount;
		}
		// 如果豆瓣不为空
		if (!TextUtils.isEmpty(film.doubangrade)) {
			holder.doubanGradeContent.setVisibility(View.VISIBLE);
			holder.doubanGradeText.setText(film.doubangrade);
		} else {
			holder.doubanGradeContent.setVisibility(View.GONE);
			++gradeNotExistCount;
		}

		if (gradeNotExistCount == 3) {
			holder.allGradeContent.setVisibility(View.GONE);
			holder.likeCountText.setVisibility(View.VISIBLE);
		}

		// Like counts of up to four characters are shown as they are. Longer ones drop the last
		// four digits and keep one of them after a dot. Example: like "123456" has length 6, so
		// position1 = 2 and the text becomes "12.3".
		if (film.like.length() < 5) {
			SpannableString ss = new SpannableString(film.like + "");
			holder.likeCountText.setText(ss);
		} else {
			int position1 = film.like.length() - 4;
			SpannableString ss = new SpannableString(film.like.substring(0, position1) + "."
					+ film.like.substring(position1, position1 + 1) + "");
			holder.likeCountText.setText(ss);
		}
		

		// 如果排片为空
		if (film.playCount.equals("0")) {
			// With playCount "0", the background follows isMyLike "0" or "1". Any other isMyLike
			// value leaves the previous background, which can come from a recycled row.
			if (film.isMyLike.equals("0")) {
				holder.wantToLookView.setText("");
				holder.wantToLookView.setBackgroundResource(R.drawable.selector_want_to_look);
			} else if (film.isMyLike.equals("1")) {
				holder.wantToLookView.setText("");
				holder.wantToLookView.setBackgroundResource(R.drawable.selector_have_want_to_look);
			}
		} else {
			// Films that have showings get the compare background, and onClick opens the cinema
			// list for them.
			holder.wantToLookView.setBackgroundResource(R.drawable.selector_film_compare);

			final Film film1 = (Film) items.get(position);
		}
	}


	@Override
	public void onClick(View v) {
		// Each case matches one control id, and rows are found through the tags set in getView.
		switch (v.getId()) {
			case R.id.btn_send_danmaku:
				// The dialog text is trimmed before the checks. Empty text shows a toast, and text
				// over 20 characters is refused with a toast while the dialog stays open.
				String send = danmakuEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(send)) {
					if (send.length() > 20) {
						Toast.makeText(context, "评论内容不能超过20个字", Toast.LENGTH_SHORT).show();
						return;
					}
					// The new danmaku goes straight onto the selected row's view, so it appears
					// before the request is sent.
					TextDanmaku danmaku = new TextDanmaku(context, new SpannableString(send),
							selectedHolder.danmakuView.getWidth(), 0, R.color.orange, 0, 1.0F);
					if (selectedHolder != null) {
						selectedHolder.danmakuView.addDanmaku(danmaku);
						danmakuEditText.setText("");
						dismissDialog();
						// The film is taken from currentPosition, the active film, not from the
						// holder that opened the dialog.
						Object dataObject = items.get(currentPosition);
						if (dataObject instanceof Film) {
							Film film = (Film) dataObject;
							   
							
							// Posts the text with request code 134 using the type-2 comment
							// parameters: uid, movie id, message and step.
							RequestHelper
									.request(context, 134, handler, buildCommentParams(2, film.id, send));
							
							long currentTime = System.currentTimeMillis();
							// A local copy is stored as a type-2 review with the send time in
							// milliseconds. The film's cached joined comments are dropped, and
							// saveDanmakuComments later deletes these type-2 entries.
							ReviewDao.insertReview(((Film) items.get(currentPosition)).id, send, 2, currentTime+"");
							commentCache.remove(((Film) items.get(currentPosition)).id);

						}
					}

				} else {
					Toast.makeText(context, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}

				break;
			case R.id.item_coming_image :
				Integer position = (Integer)v.getTag(R.id.loadPosition);
				// Taps within 1000 ms of the previous one, or on an empty list, are ignored.
				if (ClickThrottle.isRapidClickWithin(1000) || items == null || items.size() == 0) {
					return;
				}
				// All danmaku are stopped before the list is left for the detail screen.
				hideAllDanmaku();
				Film film = (Film) items.get(position);
				// Films with playCount "0" also pass the "from" and "ismylike" extras. Both
				// branches start the detail screen with result code 4.
				if (film.playCount.equals("0")) {
					Intent intent = new Intent(context, MovieDetailActivity.class);
					intent.putExtra("movieid", film.id);
					intent.putExtra("intro", film.comment);
					intent.putExtra("from", "coming");
					intent.putExtra("ismylike", film.isMyLike);
					// With useTransition on, this adds the scene URL and the extras built by
					// com.e.a.b from the activity, the cover bitmap and the clicked view.
					// overridePendingTransition(0,0) turns off the default window animation. The
					// context must be a MovieActivity for these casts.
					if (useTransition) {
						intent.putExtra("url", film.scenes);
						MovieActivity movieActivity = (MovieActivity) context;
						intent.putExtras(com.e.a.b.a(movieActivity)
								.a(BitmapUtils.drawableToBitmap(((ImageView) v).getDrawable()))
								.a(v).a());
						((MovieActivity) context).startActivityForResult(intent, 4);
						movieActivity.overridePendingTransition(0,0);
					} else {
						((MovieActivity) context).startActivityForResult(intent, 4);
					}
					AnalyticsUtils.trackEvent(context, "Movielist_page_movieclick");
					return;
				}
				Intent intent = new Intent(context, MovieDetailActivity.class);
				intent.putExtra("movieid", film.id);
				intent.putExtra("intro", film.comment);
				if (useTransition) {
					intent.putExtra("url", film.scenes);
					MovieActivity movieActivity = (MovieActivity) context;
					intent.putExtras(com.e.a.b.a(movieActivity)
							.a(BitmapUtils.drawableToBitmap(((ImageView) v).getDrawable()))
							.a(v).a());
					((MovieActivity) context).startActivityForResult(intent, 4);
					movieActivity.overridePendingTransition(0,0);
				} else {
					((MovieActivity) context).startActivityForResult(intent, 4);
				}
				AnalyticsUtils.trackEvent(context, "Movielist_page_movieclick");
				break;
			case R.id.coming_film_play_video_btn :
				// The holder tag gives the row position, and the film's video list and name go to
				// the player inside a SimpleActivityItem.
				selectedHolder = (FilmHolder)v.getTag();
				 film = (Film) items.get(selectedHolder.position);
				Intent intent1 = new Intent(context, VideoPlayActivity.class);
				SimpleActivityItem model = new SimpleActivityItem();
				model.videoUrl = film.videoList;
				model.movieName = film.name;
				intent1.putExtra("model", model);
				context.startActivity(intent1);
				AnalyticsUtils.trackEvent(context, "Movielist_page_videoclick");
				break;
			case R.id.film_send_danmaku :
				// selectedHolder remembers which row opened the dialog, so the send case adds its
				// danmaku to that row's view.
				selectedHolder = (FilmHolder)v.getTag();
				Log.i("", "position:" + selectedHolder.position);
				showDanmakuDialog();
				break;
			case R.id.item_coming_film_movie_info_container :
				FilmHolder holder = (FilmHolder)v.getTag();
				// Tapping the info area behaves exactly like tapping the cover, including the
				// throttle and transition.
				holder.coverImage.callOnClick();
				break;
			case R.id.want_to_look_or_not :
				Integer position3 = (Integer)v.getTag();
				if (items == null || items.size() == 0) {
					return;
				}
				final Film film1 = (Film) items.get(position3);
				// With playCount "0", the tap sends request 26 with uid and movie id; otherwise it
				// opens the cinema list for result code 2. Both paths record the film name in
				// analytics.
				if (film1.playCount.equals("0")) {
					RequestHelper.request(context, 26, handler, buildFilmParams(0, film1));
					HashMap<String, String> comingFilm = new HashMap<String, String>();
					comingFilm.put("filmName", film1.name);
					AnalyticsUtils.trackEvent(context, "Movielist_page_wantbuttonclick",
							comingFilm);
				} else {
					Intent intent2 = new Intent(context, CinemasActivity.class);
					intent2.putExtra("movieid", film1.id);
					intent2.putExtra("moviename", film1.name);
					((Activity) context).startActivityForResult(intent2, 2);
					HashMap<String, String> comingFilm = new HashMap<String, String>();
					comingFilm.put("filmName", film1.name);
					AnalyticsUtils.trackEvent(context, "Movielist_page_ticketbuttonclick",
							comingFilm);
				}
				break;
			case R.id.coming_adapter_movie_comment_container:
			int	 position1 = (Integer) v.getTag();
				// Only a Film entry opens the reply screen. Every shown field of its movieComment
				// is copied into extras, with the counts turned into strings.
				Object dataObject = items.get(position1);
				if (dataObject instanceof Film) {
					Film film2 = (Film) dataObject;
					Intent commentIntent = new Intent(context, CommentReplyActivity.class);
					commentIntent.putExtra("datatypemsg", film2.movieComment.image);
					commentIntent.putExtra("nickName", film2.movieComment.nickname);
					commentIntent.putExtra("isWatch", film2.movieComment.iswatch);
					commentIntent.putExtra("grade", film2.movieComment.grade);
					commentIntent.putExtra("modifytime", film2.movieComment.modifytime);
					commentIntent.putExtra("commentid", film2.movieComment.commentid);
					commentIntent.putExtra("context", film2.movieComment.commentContent);
					commentIntent.putExtra("relynum", "" + film2.movieComment.relynum);
					commentIntent.putExtra("userPraisecount", film2.movieComment.userPraisecount);
					commentIntent.putExtra("praisecount", "" + film2.movieComment.praisecount);
					commentIntent.putExtra("movieId", film2.moviewId);
					commentIntent.putExtra("movieName", film2.name);
					commentIntent.putExtra("movieImageUrl", film2.scenes);
					context.startActivity(commentIntent);
					AnalyticsUtils.trackEvent(context, "Movielist_page_commentclick");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 关闭弹窗
	 */
	public void dismissDialog() {
		// Does nothing when no dialog has been created yet; the dialog object stays for reuse.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取ListView的滚动位置
	 * @param listView
	 * @return
     */
	public int getScrollOffset(AbsListView listView) {
		// Estimates the offset by assuming every row is as tall as the first visible one. Example:
		// first visible index 3, height 400, top -120 gives 3 * 400 + 120 = 1320. With no children
		// it returns 0.
		View vi = listView.getChildAt(0);
		int scrollY = 0;
		if (vi != null) {

			// 获取第一个可见view在列表中的位置
			int index = listView.getFirstVisiblePosition();

			// 获取此(第一个)view上面的top，使用负号，因为在移位屏幕上方时top为负
			int top = -vi.getTop();

			scrollY = index * vi.getHeight() + top;

		}
		return scrollY;
	}

	/**
	 * 刷新
	 * @param listView
	 * @param position 位置
     */
	public void refreshItem(ListView listView, int position) {
		try {
			// Rebinds film info in place only when the position is on screen, without a full
			// rebind. Any exception thrown here falls back to notifyDataSetChanged.
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			if (position >= first && position <= last) {
				View view = listView.getChildAt(position - first);
				if (view.getTag() instanceof FilmHolder) {
					FilmHolder holder = (FilmHolder) view.getTag();
					this.bindFilmInfo(holder, (Film) items.get(position), this.position);
				}
			}
		} catch (Exception e) {
			notifyDataSetChanged();
		}
	}


	/**
	 * 构建电影的参数
	 * @param type 类型
	 * @param film Film
     * @return
     */
	private HashMap<String, Object> buildFilmParams(int type, final Film film) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only type 0 fills in values, reading the uid from MyApplication.currentUser; any other
		// type returns an empty map.
		if (type == 0) {
			params.put("uid", MyApplication.currentUser.uid);
			params.put("movieid", film.id);
		}
		return params;
	}

	//显示弹窗
	public void showDanmakuDialog() {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// The dialog is created once and reused, but its content is inflated again on each call,
		// so sendDanmakuButton and danmakuEditText point at the newest layout.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.danmakuDialog);
		}
		// show() runs before setContentView and the window changes. The attributes then stretch
		// the dialog to the display width and pin it to the bottom.
		dialog.show();
		View v = View.inflate(context, R.layout.content_dialog, null);
		sendDanmakuButton = (Button) v.findViewById(R.id.btn_send_danmaku);
		sendDanmakuButton.setOnClickListener(this);
		dialog.setContentView(v);
		danmakuEditText = ((EditText) v.findViewById(R.id.et));
		Window dlgwin = dialog.getWindow();
		WindowManager.LayoutParams lay = dlgwin.getAttributes();
		lay.width = windowManager.getDefaultDisplay().getWidth();
		dlgwin.setAttributes(lay);
		dlgwin.setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);

		// The keyboard task runs 130 ms after the dialog is shown, on the shared Timer's own
		// thread rather than the UI thread.
		if (keyboardTimer == null) {
			keyboardTimer = new Timer();
		}
		keyboardTimer.schedule(new ShowKeyboardTask2(this), 130L);
	}

	//发送弹幕相关请求
	public void reportDanmakuStop() {
		// Sends request 135 with only the active film's id, the type-1 parameters.
		RequestHelper.request(context, 135, handler, buildCommentParams(1, ((Film) items.get(currentPosition)).id, null));
	}

	//更新弹幕的样式
	public void updateDanmakuState(final FilmHolder holder, int position, boolean ignore, int pos) {

		// Acts on the row only when it is the active position, or when ignore is true, as
		// refreshVisibleItems passes it.
		if (currentPosition == position || ignore) {
			 
			// With toggle "0", this row's view becomes danmakuView, gets the shared empty listener
			// and starts. It then loads history for the active film from the key saved in
			// preferences. Any other toggle value hides the send button.
			if ("0".equals(danmakuToggle)) {
				danmakuView = holder.danmakuView;
				danmakuView.setOnDanmakuEmptyListener(emptyListener);
				holder.danmakuView.start();
				holder.sendDanmakuButton.setVisibility(View.VISIBLE);
				Object obj = items.get(currentPosition);
				if (obj instanceof Film) {
					Film film = (Film) obj;
					String danmakuContent = PreferenceUtils.getString(film.id, "");
					loadDanmakuHistory(film.id, danmakuContent);
				}
			} else {
				holder.sendDanmakuButton.setVisibility(View.GONE);
			}
			
		} else {
			holder.sendDanmakuButton.setVisibility(View.GONE);
		}
	}


	//保存弹幕的值
	public void saveDanmakuComments() {
		// Joins danmakuTotal.list with '#', so a, b, c becomes a#b#c, and stores it through
		// ReviewDao. It then deletes the film's type-2 local reviews, caches the same string under
		// the film id and refreshes the active row.
		if (items.get(currentPosition) instanceof Film) {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < danmakuTotal.list.size(); i++) {
				String dramu = danmakuTotal.list.get(i);
				if (i == 0) {
					stringBuilder.append(dramu);
				} else {
					stringBuilder.append("#" + dramu);
				}
			}
			// 修改本地缓存
			ReviewDao.saveComment(((Film) items.get(currentPosition)).id, stringBuilder.toString());
			
			ReviewDao.deleteReview(((Film) items.get(currentPosition)).id, 2);
			commentCache.put(((Film) items.get(currentPosition)).id, stringBuilder.toString());
			refreshCurrentFilm();
		}
	}

	/**
	 * 获取DanmakuList
	 * @return
     */
	public ArrayList<DanmakuView> getDanmakuList() {
		// Same result as getDanmakuViews: null when nothing is registered.
		if (danmakuViews == null || danmakuViews.size() == 0) {
			return null;
		}
		return danmakuViews;
	}

	/**
	 * 刷线当前的电影
	 */
	private void refreshCurrentFilm() {
		// Refreshes only when the active entry is a Film.
		if (items.get(currentPosition) instanceof Film) {
			refreshVisibleItems(listView);
		}
	}

	/**
	 * 刷新其中的item
	 * @param listView
     */
	public void refreshVisibleItems(ListView listView) {
		try {
			int position;
			// The active film is taken to be child currentPosition when that is below 2, otherwise
			// child 1 of the list. Example: currentPosition 7 selects the second visible child.
			// Exceptions in the loop end the pass with no fallback.
			if (currentPosition < 2) {
				position = currentPosition;
			} else {
				position = 1;
			}
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				if (child.getTag() instanceof FilmHolder) {
					FilmHolder holder = (FilmHolder) child.getTag();
					// The chosen child is started with ignore true, which bypasses the position
					// check; every other film child is stopped and its send button made invisible.
					if (i == position) {
						updateDanmakuState(holder, 1, true, currentPosition);
					} else {
						holder.danmakuView.stop();
						holder.sendDanmakuButton.setVisibility(View.INVISIBLE);
					}

				} else {
					// Any child without a FilmHolder, such as a header or ad row, triggers a full
					// notifyDataSetChanged.
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 分割评论
	 * @param comments
	 * @return
     */
	private ArrayList<String> splitComments(String comments) {
		// Splits on '#', so a comment that itself contains '#' comes back as several entries.
		// Java's split drops trailing empty pieces, and null input gives an empty list.
		ArrayList<String> commentList_ = new ArrayList<String>();
		if (comments != null) {
			String[] commentsList = comments.split("#");
			for (int i = 0; i < commentsList.length; i++) {
				commentList_.add(commentsList[i]);
			}
		}
		return commentList_;
	}

	/**
	 * 加入评论
	 * @param commentList_
	 * @return
     */
	private String joinComments(ArrayList<String> commentList_) {
		// Puts '#' between entries but not after the last, matching what splitComments reads back.
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < commentList_.size(); i++) {
			stringBuilder.append(commentList_.get(i));
			if (i != commentList_.size() - 1) {
				stringBuilder.append("#");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * 获取评论的参数
	 * @param type
	 * @param id
	 * @param content
     * @return
     */
	private HashMap<String, Object> buildCommentParams(int type, String id, String content) {
		// Type 1 sends only the movie id, and type 2 adds uid, message and step "30"; any other
		// type gives an empty map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (type == 1) {
			params.put("movieid", id);
		} else if (type == 2) {
			params.put("uid", MyApplication.currentUser.uid);
			params.put("movieid", id);
			params.put("msg", content);
			params.put("step", "30");
		}
		return params;
	}

	//重新加载弹幕开关
	public void reloadDanmakuToggle() {
		// Rereads the preference. A value of "1" stops every registered view, and the full
		// notifyDataSetChanged rebinds rows so the send buttons follow the new value.
		danmakuToggle = PreferenceUtils.getString("DanmakuToggle2", "-1");
		if (danmakuViews != null) {
			if ("1".equals(danmakuToggle)) {
				for (int i = 0; i < danmakuViews.size(); i++) {
					DanmakuView view = danmakuViews.get(i);
					view.stop();
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 隐藏所有的弹幕
	 */
	public void hideAllDanmaku() {
		// Iterates danmakuViews directly rather than through getDanmakuViews, so an empty list
		// simply does nothing.
		for (int i = 0; i < danmakuViews.size(); i++) {
			DanmakuView view = danmakuViews.get(i);
			view.stop();
		}
	}

	//刷新
	public void refresh() {
		// Public entry point that restarts danmaku on the active row.
		refreshCurrentFilm();
	}

	public void setCategory(String category) {
		this.category = category;
	}
 
	/**
	 * 赋值items
	 * @param items
     */
	public void setItems(ArrayList<Object> items) {
		// Keeps the caller's list and does not call notifyDataSetChanged, so the caller must
		// refresh the list afterwards.
		this.items = items;
	}

	//弹幕空监听
	class DanmakuEmptyListener implements DanmakuView.OnDanmakuEmptyListener {

		@Override
		public void onDanmakuEmpty() {
			// The flag is cleared here only on the branches that send nothing. After a request it
			// stays set, so later empty callbacks are ignored until emptyHandling is reset to
			// false.
			if (!emptyHandling) {
				emptyHandling = true;
				Object dataObject = items.get(currentPosition);
				if (dataObject instanceof Film) {
					Film film = (Film) dataObject;
					if (danmakuView != null) {
						// The key of the last danmaku shown becomes the endkey of the next history
						// request.
						TextDanmaku danmaku = danmakuView.getLastDanmaku();
						if (danmaku != null) {
							String nowText = danmaku.getKey();
							loadDanmakuHistory(film.id, nowText);
						} else {
							emptyHandling = false;
						}
					} else {
						emptyHandling = false;
					}
				} else {
					emptyHandling = false;
				}
			}

		}
	}

	/**
	 * 上传事件
	 * @param event
     */
	private void logEvent(String event) {
		// Sends the same event map to both analytics SDKs under the id comingFilmList.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("onEvent", event);
		MobclickAgent.onEvent(context, "comingFilmList", params);
		TCAgent.onEvent(context, "comingFilmList", "", params);
	}

	/**
	 * 加载弹幕的历史记录
	 * @param id 记录ID
	 * @param commentId
     */
	private void loadDanmakuHistory(String id, String commentId) {
		// Uses the application context rather than the adapter's, with request code 169.
		RequestHelper.request(MyApplication.getContext(), 169, handler, buildMovieParams(id, commentId));
	}

	/**
	 * 构建电影的参数
	 * @param id
	 * @param commentId
     * @return
     */
	private HashMap<String, Object> buildMovieParams(String id, String commentId) {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// endkey carries the resume key passed in, and startkey is always sent empty.
		requestParams.put("movieid", id);
		requestParams.put("endkey", commentId);
		requestParams.put("startkey", "");
		return requestParams;
	}

	/**
	 * 百度广告类型的Holder
	 */
	class NativeResponseHolder {

		TextView nameText;
		TextView descText;
		ImageView image;
		ImageView logo;
		LinearLayout content;
	}

	/**
	 * 广告类型的Holder
	 */
	class AdvertHolder {

		TextView nameText;

		TextView descText;

		ImageView image;

		ImageView logo;

		LinearLayout content;
	}

	/**
	 * 时间类型的Holder
	 */
	class TimeHolder {
		TextView timeText;
	}

	/**
	 * 电影类型的Holder
	 */
	class FilmHolder {
		/**
		 * Position bound most recently into this row; getView overwrites it when the row is
		 * recycled.
		 */
		int position;

		RelativeLayout headerLayout;

		RelativeLayout infoContainer;

		LinearLayout contentLayout;

		LinearLayout allGradeContent;

		LinearLayout doubanGradeContent;

		LinearLayout timeGradeContent;

		LinearLayout maoyanGradeContent;

		LinearLayout commentContainer;

		LinearLayout commentCountContainer;

		ImageView coverImage;

		ImageView iconImage;

		TextView nameText;

		TextView bookingText;

		TextView likeCountText;

		TextView wantToLookView;

		TextView titleText;

		TextView subtitleText;

		TextView descText;

		TextView doubanGradeText;

		TextView timeGradeText;

		TextView maoyanGradeText;

		TextView typeText;

		TextView dateText;

		TextView commentContentText;
		Button actionButton;
		Button sendDanmakuButton;
		Button playVideoButton;

		/**
		 * Added to danmakuViews when the row is inflated.
		 */
		DanmakuView danmakuView;

		View bottomShadow;

		TextView noteText;

		TextView extraText;

		TextView commentCountText;
	}

}
