/*
 * Draws a seat grid as one off-screen bitmap and lets the user drag, pinch-zoom and tap seats to
 * select them. The host calls clearSeats, then setLayout with the grid size, then setSeatList with
 * the seats; these fill shared id lists keyed by (row-1)*columnCount+(column-1). onDraw paints the
 * bitmap from createSeatBitmap at rect.left/rect.top, building a fresh one on idle and pinch
 * frames and reusing a cached one while dragging. onTouchEvent moves rect, changes scale through
 * updateLayout, and on a tap toggles single seats or whole love-seat pairs within maxSelectCount,
 * reporting to SeatClickListener and SeatSelectListener.
 */
package com.talravo.movie.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.models.SeatPicInfo;
import com.talravo.movie.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * ImageView whose onDraw adds the seat grid on top of normal ImageView drawing; every seat is
 * addressed by an int id in row-major order, so id 23 in a 10-column grid is row 3, column 4 (both
 * 1-based).
 */
@SuppressLint("DrawAllocation")
public class SeatMapView extends ImageView {
	/**
	 * Values of touchMode: only idle lets ACTION_UP count as a tap, and settle is set when the
	 * second finger lifts and lasts until ACTION_UP resets to idle.
	 */
	final static int modeIdle = 0;
	final static int modeDrag = 1;
	final static int modePinch = 2;
	final static int modeSettle = 3;
	/**
	 * Zoom bounds; the pinch clamp in onTouchEvent uses the same 0.8 and 1.8, and a tap that
	 * selects a single seat jumps straight to maxScale.
	 */
	final static float minScale = 0.8f;
	final static float maxScale = 1.8f;
	public static int savedOffsetX = 0;
	public static int savedOffsetY = 0;
	float initialPinchDistance;
	float baseOffsetY;
	/**
	 * Seat ids under the finger at ACTION_DOWN and ACTION_UP; a tap only counts when they match
	 * and are not -1.
	 */
	int downSeatId;
	int upSeatId;
	Context context;
	/**
	 * Content bitmap reused across drag and settle frames; idle and pinch frames set it to null so
	 * the next drag rebuilds it at the current scale.
	 */
	Bitmap cached;
	private ArrayList<SeatPicInfo> seatList = new ArrayList<SeatPicInfo>();
	private ArrayList<String> seatNames = new ArrayList<String>();
	/**
	 * Grid id to position in seatList, filled by setSeatList; getRowSeatById and getSeatById go
	 * through it, so a cell with no entry has no seat.
	 */
	private HashMap<Integer, Integer> seatIndexMap = new HashMap<Integer, Integer>();
	/**
	 * Row index to 0 for every row with at least one seat; handed to each SeatSelectListener as
	 * is.
	 */
	private HashMap<Integer, Integer> rowStatusMap = new HashMap<Integer, Integer>();
	/**
	 * Distinct text before the first 排 in seat names, in first-seen order; also handed to the
	 * listeners.
	 */
	private ArrayList<String> areaNames = new ArrayList<String>();
	Paint seatPaint = new Paint();
	Bitmap selectedBitmap;//被选中
	Bitmap availableBitmap;//可选的
	Bitmap spareBitmap;
	Bitmap soldBitmap;//已被选
	Bitmap nullSeatBitmap;//空
	Bitmap lockedBitmap;//锁住
	Bitmap loverLeftBitmap;
	Bitmap loverRightBitmap;

	/**
	 * Cell size in px at scale 1; cells are laid out square using seatWidth on both axes, while
	 * seatHeight sizes the seat images, the aisle offset and the height reported to listeners.
	 */
	int seatWidth = 0;
	int seatHeight = 0;
	/**
	 * Defaults replaced by 24dp and 20dp in both constructors before loadBitmaps copies them into
	 * seatWidth and seatHeight.
	 */
	int baseSeatWidth = 50;
	int baseSeatHeight = 40;
	int rowCount = 0;// 行数
	int columnCount = 0;// 列数
	/**
	 * Selected seat ids in tap order and the matching SeatPicInfo objects; the tap and deselect
	 * paths change both together and add or remove the id in obstructSeats as well.
	 */
	List<Integer> checkedSeats = new ArrayList<Integer>();
	List<SeatPicInfo> checkedSeatsList = new ArrayList<SeatPicInfo>();
	/**
	 * Scratch list that setSeatList uses to rebuild the selection after a seat list reload.
	 */
	private List<Integer> tempSelectedSeats = new ArrayList<Integer>();
	/**
	 * Every grid id without a status-0 seat once setLayout and setSeatList have run; taps on these
	 * ids are ignored.
	 */
	private List<Integer> unavailableSeats = new ArrayList<Integer>();
	/**
	 * Starts like unavailableSeats and also holds the currently selected ids; passed to
	 * isSelectionValid as the taken set.
	 */
	List<Integer> obstructSeats = new ArrayList<Integer>();
	/**
	 * Ids that checkRemainingSeats last added to occupiedSeats, kept so the next call can take
	 * them out again first.
	 */
	private List<Integer> remainingSeats = new ArrayList<Integer>();
	private List<Integer> occupiedSeats = new ArrayList<Integer>();
	/**
	 * Row index to that row's seats with loveFlag above zero, sorted with SeatPicColumnComparator;
	 * a seat's position in this list decides whether it is the left or right half of a pair.
	 */
	private HashMap<Integer, ArrayList<SeatPicInfo>> loveSeatList = new HashMap<Integer, ArrayList<SeatPicInfo>>();
	private ArrayList<SeatPicInfo> rowSeatList;
	private boolean containsLoveSeat = false; // 是否包含情侣座
	private boolean rowSeatsChanged = false;
	private int touchMode = 0;
	/**
	 * scale is the live zoom factor; previousScale is the factor at the start of the current
	 * pinch, which pinching multiplies, and is synced on each idle frame and on ACTION_POINTER_UP.
	 */
	float scale = 1.0f;
	float previousScale = scale;
	/**
	 * Growth of content width and height from previousScale to scale; half of each shifts the
	 * pinch frame up and left.
	 */
	private float zoomOffsetX;
	private float zoomOffsetY;
	PointF pinchCenter = new PointF();
	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();
	/**
	 * Only left and top are read: the view-space origin of the content bitmap, negative when the
	 * content has been dragged left or up.
	 */
	RectF rect = new RectF();
	boolean firstDraw = true;
	/**
	 * Grid metrics from setLayout: middleRow is the column count where the aisle sits,
	 * bandStartRow the first band column, bandColumns the band width in cells, bandFirstRow the
	 * band top row and bandEndRow its height in rows.
	 */
	private int middleRow;
	private boolean evenColumns;
	private int bandStartRow;
	private int bandEndRow;
	private int bandColumns;
	private int bandFirstRow;
	/**
	 * Upper bound on selected seats, set by setAstrictCount; a single seat needs room for one more
	 * and a love pair for two.
	 */
	int maxSelectCount = 5;
	/**
	 * Dashed aisle line and band rectangle in content coordinates, recomputed by updateLayout for
	 * each scale.
	 */
	RectF aisleLine = new RectF();
	private float aisleStartX;
	private float aisleStartY;
	private float aisleEndX;
	private float aisleEndY;
	private float aisleOffset;
	private float bandLeft;
	private float bandTop;
	private float bandWidth;
	private float bandHeight;
	RectF band = new RectF(0, 0, 0, 0);
	/**
	 * True when the content is no wider than the screen minus 20dp; then horizontal drag is only
	 * allowed while rect.left is below 20.
	 */
	private boolean fitsScreen;
	private int availableWidth;
	/**
	 * Forwarded to the listeners on each report.
	 */
	boolean showPriceFlag = false;
	private SeatClickListener seatClickListener;
	private Handler parentHandler;
	private Bitmap goldSeatSelectedBitmap;
	private Bitmap cheapSeatNormalBitmap;
	private Bitmap cheapSeatClickedBitmap;
	private Bitmap goldLoveCanSelectLeftBitmap;
	private Bitmap goldLoveCanSelectRightBitmap;
	private Bitmap loverOtherSelectedLeftBitmap;
	private Bitmap loverOtherSelectedRightBitmap;
	private Bitmap goldLoveCanSelectLeft1Bitmap;
	private Bitmap goldLoveCanSelectRight1Bitmap;
	private Bitmap goldLoveNotSelectLeftBitmap;
	private Bitmap goldLoveNotSelectRightBitmap;
	private Bitmap goldLoveSelectedLeftBitmap;
	private Bitmap goldLoveSelectedRightBitmap;
	Bitmap goldSeatBitmap;
	private Canvas c;
	private ArrayList<SeatSelectListener> seatLayoutListeners = new ArrayList<SeatSelectListener>();
	Paint dashedGrayPaint = new Paint();
	Paint dashedOrangePaint = new Paint();
	private boolean containsGoldSeat = false; // 是否包含金牌座
	private List<Integer> linkedSeats = new ArrayList<Integer>();
	List<Integer> noNegative = new ArrayList<Integer>();
	private Paint channelPaint;
	private float channelTextY;
	/**
	 * Width in px of channelName at the current text size, measured in createSeatBitmap and added
	 * to the content height there and in getRealHeight; it stays 0 until a non-empty name is
	 * drawn.
	 */
	private float w;
	/**
	 * When this equals "8", non-gold selectable single seats use the cheap-seat image.
	 */
	private String seatType;
	private String channelName;
	RelativeLayout priceListContainer;

	/**
	 * onSelectionChanged gets the live checkedSeats list after each change, onSelectionValidated
	 * follows each new selection, and onSelectionCleared is called when a tap would exceed
	 * maxSelectCount.
	 */
	public interface SeatClickListener {
		void onSelectionCleared();

		void onSelectionChanged(List<Integer> selectedSeats);

		void onSelectionValidated(boolean valid);
	}

	/**
	 * Receives a message carrying the tap's raw Y 100 ms after a seat is selected.
	 */
	private Handler handler = new SeatPicMoveHandler(this);

	// Constructors
	public SeatMapView(Context context) {
		super(context);
		this.context = context;
		// Must run before loadBitmaps, which copies these base sizes into seatWidth and
		// seatHeight.
		baseSeatWidth = ViewUtils.dp2px(context, 24);
		baseSeatHeight = ViewUtils.dp2px(context, 20);
		loadBitmaps();
	}

	public SeatMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		baseSeatWidth = ViewUtils.dp2px(context, 24);
		baseSeatHeight = ViewUtils.dp2px(context, 20);
		loadBitmaps();
	}

	/**
	 * Empties the id lists and the selection before a new layout; setLayout only appends, so
	 * without this a second layout would stack onto the old ids. loveSeatList, rowStatusMap and
	 * areaNames are reset by setSeatList instead.
	 */
	public void clearSeats() {
		unavailableSeats.clear();
		obstructSeats.clear();
		remainingSeats.clear();
		occupiedSeats.clear();
		seatIndexMap.clear();
		checkedSeats.clear();
		tempSelectedSeats.clear();
		checkedSeatsList.clear();
	}

	/**
	 * Decodes each seat image once at full size and sets up the paints; createSeatBitmap scales
	 * copies of these per build and leaves the originals alive.
	 */
	private void loadBitmaps() { // 加载座位图片
		availableBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.seat_ok);
		soldBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.mipmap.seat_selled);
		selectedBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.seat_select);
		loverLeftBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.lover_seat_left_normal);
		loverRightBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.lover_seat_right_normal);
		goldLoveCanSelectLeftBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.gold_love_seat_can_select_left);
		goldLoveCanSelectRightBitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.mipmap.gold_love_seat_can_select_right);
		loverOtherSelectedLeftBitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.mipmap.lover_seat_other_selected_left);
		loverOtherSelectedRightBitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.mipmap.lover_seat_other_selected_right);
		lockedBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.mipmap.seat_locked);
		goldSeatBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.gold_seat_pic);
		goldSeatSelectedBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.gold_seat_selected);
		cheapSeatNormalBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.cheap_seat_pic_normal);
		cheapSeatClickedBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.cheap_seat_pic_clicked);
		goldLoveCanSelectLeft1Bitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.mipmap.gold_love_seat_can_select_left1);
		goldLoveCanSelectRight1Bitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.mipmap.gold_love_seat_can_select_right1);
		goldLoveNotSelectLeftBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.gold_love_seat_not_can_select_left);
		goldLoveNotSelectRightBitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.mipmap.gold_love_seat_not_can_select_right);
		goldLoveSelectedLeftBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.gold_love_seat_selected_left);
		goldLoveSelectedRightBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.gold_love_seat_selected_right);
		nullSeatBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.mipmap.seat_null);
		// 初始化虚线
		dashedGrayPaint.setColor(Color.parseColor("#777777"));
		dashedGrayPaint.setStyle(Paint.Style.STROKE);
		dashedGrayPaint.setAntiAlias(true);
		dashedGrayPaint.setStrokeWidth(ViewUtils.dp2px(
				MyApplication.getContext(), 1f));
		// Intervals of 6 px drawn and 6 px skipped, starting 1 px into the pattern.
		DashPathEffect effects = new DashPathEffect(new float[] { 6, 6, 6, 6 }, 1);
		dashedGrayPaint.setPathEffect(effects);
		dashedOrangePaint.setColor(Color.parseColor("#ff5500"));
		dashedOrangePaint.setStyle(Paint.Style.STROKE);
		dashedOrangePaint.setAntiAlias(true);
		dashedOrangePaint.setStrokeWidth(ViewUtils.dp2px(
				MyApplication.getContext(), 1f));
		DashPathEffect effect = new DashPathEffect(new float[] { 6, 6, 6, 6 }, 1);
		dashedOrangePaint.setPathEffect(effect);

		// Cell size starts at the base size; nothing in this class changes it afterwards, zoom
		// goes through scale instead.
		seatWidth = baseSeatWidth;
		seatHeight = baseSeatHeight;
		channelPaint = new Paint();
		// Channel name paint; the text size set below is replaced with 15sp times scale each time
		// createSeatBitmap measures the name.
		channelPaint.setColor(Color.parseColor("#cccccc"));
		// 设置画笔的填充样式
		channelPaint.setStyle(Paint.Style.FILL);
		// 设置画笔的粗细
		channelPaint.setStrokeWidth(5f);
		// 设置字体是否加粗
		channelPaint.setFakeBoldText(true);
		// 设置字体大小
		channelPaint.setTextSize(ViewUtils.sp2px(context, 20 * scale));
	}

	// Methods
	public void setLayout(int rows, int cols) {
		// Expects clearSeats first and must precede setSeatList, which needs columnCount to form
		// ids and frees selectable ids from the lists filled here.
		rowCount = rows;
		columnCount = cols;

		// Marks every cell unavailable, obstructed and occupied; setSeatList then frees the cells
		// of status-0 seats, so empty grid cells stay blocked.
		for (int i = 0; i < rowCount * columnCount; i++) {
			unavailableSeats.add(i);
			obstructSeats.add(i);
			occupiedSeats.add(i);
		}

		// The band starts at columnCount/4 and spans half the columns, e.g. 20 columns gives start
		// 5 and width 10; it starts at row 3 and spans rowCount-3-rowCount/10 rows, e.g. 15 rows
		// gives 11.
		bandStartRow = columnCount / 4;
		bandColumns = columnCount / 2;

		bandFirstRow = 3;
		bandEndRow = rowCount - bandFirstRow - rowCount / 10;

		// 20 columns gives 10, the boundary after column 10; 21 gives 11, and updateLayout then
		// pulls the line back half a cell to the middle of column 11.
		if (columnCount % 2 == 1) {
			middleRow = columnCount / 2 + 1;
			evenColumns = false;
		} else {
			middleRow = columnCount / 2;
			evenColumns = true;
		}

		// Computes aisle, band and fitsScreen at the current scale before the centering below
		// reads getRealWidth.
		updateLayout(scale);

		int w = getRealWidth();
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);

		int usableWidth = windowManager.getDefaultDisplay().getWidth()
				- ViewUtils.dp2px(getContext(), 20);

		if (w > usableWidth)
			fitsScreen = false;
		else
			fitsScreen = true;
		// Centers the content with integer division, e.g. usable 700 and content 960 gives -130,
		// so a wide grid starts with both sides cut equally.
		rect.left = (usableWidth - w) / 2;
		Log.i("SeatMapView", "paddingLeft:" + rect.left);
		invalidate();
	}

	/**
	 * Loads the seats for the current layout, rebuilds the per-row love-seat lists and area names,
	 * and tries to keep the previous selection by matching seat names.
	 */
	public void setSeatList(ArrayList<SeatPicInfo> list) {
		loveSeatList.clear();
		containsLoveSeat = false;
		rowStatusMap.clear();
		areaNames.clear();
		seatList = list;
		int index = 0;
		for (SeatPicInfo mSeat : seatList) {
			// Same id formula as getSeatId, e.g. row 3, column 4 with 10 columns is 23.
			Integer id = (mSeat.rowIndex - 1) * columnCount
					+ (mSeat.columnIndex - 1);
			seatIndexMap.put(id, index);
			index++;
			// Only status 0 frees a cell, so sold, locked and any other status stay in
			// unavailableSeats and cannot be tapped.
			if (mSeat.status == 0) {// 0可选
				unavailableSeats.remove(id);
				obstructSeats.remove(id);
				occupiedSeats.remove(id);
			}
			rowStatusMap.put(mSeat.rowIndex, 0);
			// A name without 排 yields the whole name as its area.
			String[] arr1 = mSeat.name.split("排");
			if (!areaNames.contains(arr1[0]))
				// 取出“排”之前的部分
				areaNames.add(areaNames.size(), arr1[0]);
			addLoveSeatInfo(mSeat);

			if (mSeat.typeSeat == 0) {
				containsGoldSeat = true;// 如果单个座位为金牌座标识containsGoldSeat为true
			}
		}

		// A previous selection is restored only if it holds 1 to maxSelectCount seats; otherwise,
		// including after setAstrictCount lowered the limit below it, it is dropped.
		if (checkedSeats.size() > 0 && checkedSeats.size() <= maxSelectCount) {
			tempSelectedSeats.clear();
			ArrayList<SeatPicInfo> restoredSeats = new ArrayList<SeatPicInfo>();
			for (int j = 0; j < checkedSeatsList.size(); j++) {
				SeatPicInfo mInfo = checkedSeatsList.get(j);

				// Matches by name, not id, and keeps a seat only if it is still status 0 in the
				// new list, so seats taken in the meantime drop out of the selection.
				for (int k = 0; k < seatList.size(); k++) {
					if (mInfo.name.equals(seatList.get(k).name)) {
						SeatPicInfo matched = seatList.get(k);
						if (matched.status == 0) {
							int id = (matched.rowIndex - 1) * columnCount
									+ (matched.columnIndex - 1);
							tempSelectedSeats.add(id);
							obstructSeats
									.add((matched.rowIndex - 1) * columnCount
											+ (matched.columnIndex - 1));
							restoredSeats.add(matched);
						}
					}
				}
			}
			checkedSeats.clear();
			// checkedSeats and checkedSeatsList now hold only the restored seats.
			checkedSeats.addAll(tempSelectedSeats);
			checkedSeatsList.clear();
			checkedSeatsList.addAll(restoredSeats);
			if (seatClickListener != null)
				seatClickListener.onSelectionChanged(checkedSeats);

		} else {
			// Nothing to restore, or too many: start with an empty selection.
			tempSelectedSeats.clear();
			checkedSeats.clear();
			checkedSeatsList.clear();
		}
		invalidate();
	}

	/**
	 * 存储情侣座信息
	 * 
	 * @param seat
	 */
	public void addLoveSeatInfo(SeatPicInfo seat) {

		// Null seats and seats with loveFlag of zero or below are skipped; each kept seat is
		// appended to its row list and the list is resorted, so positions follow the comparator's
		// order whatever order seats arrive in.
		if (seat != null && seat.loveFlag > 0) {
			containsLoveSeat = true;
			rowSeatList = loveSeatList.get(seat.rowIndex);
			if (rowSeatList == null) {
				ArrayList<SeatPicInfo> tList = new ArrayList<SeatPicInfo>();
				tList.add(seat);
				sortRowSeats(tList);
				loveSeatList.put(seat.rowIndex, tList);
			} else {
				rowSeatList.add(seat);
				sortRowSeats(rowSeatList);
				loveSeatList.put(seat.rowIndex, rowSeatList);
			}
		}
	}

	/**
	 * Sorts in place; isRightLoveSeat depends on the resulting order.
	 */
	public void sortRowSeats(ArrayList<SeatPicInfo> list) {
		Collections.sort(list, new SeatPicColumnComparator(this));
	}

	/**
	 * Null for an id with no seat; same lookup as getRowSeatById.
	 */
	public SeatPicInfo getSeatById(int id) {
		SeatPicInfo seat = null;
		if (seatIndexMap.containsKey(Integer.valueOf(id))) {
			seat = seatList.get(seatIndexMap.get(Integer.valueOf(id)));
		}
		return seat;
	}

	/**
	 * e.g. row 1, column 1 gives 0, and row 2, column 1 with 12 columns gives 12.
	 */
	public int getSeatId(SeatPicInfo selected) {
		int id = (selected.rowIndex - 1) * columnCount
				+ (selected.columnIndex - 1);
		return id;
	}

	/**
	 * Does nothing unless the id is selected; removes it from checkedSeats, obstructSeats and, by
	 * name, checkedSeatsList, then notifies, without touching a love seat's other half.
	 */
	public void deselectSeat(int id) {
		if (checkedSeats.contains(id)) {
			checkedSeats.remove(checkedSeats.indexOf(id));
			obstructSeats.remove(obstructSeats.indexOf(id));
			SeatPicInfo seat = getRowSeatById(id);
			for (int i = checkedSeatsList.size() - 1; i >= 0; i--) {
				if (seat != null && checkedSeatsList.get(i).name.equals(seat.name)) {
					checkedSeatsList.remove(i);
				}
			}
			if (seatClickListener != null) {
				seatClickListener.onSelectionChanged(checkedSeats);
			}
			invalidate();
		}
	}

	/**
	 * Unboxes the map value, so an id with no seat throws NullPointerException.
	 */
	public int getSeatIndex(int id) {
		return seatIndexMap.get(id);
	}

	/**
	 * Grid id of the seat at a seatList position, using the same formula as getSeatId.
	 */
	private Integer computeSeatId(int index) {

		int id = (seatList.get(index).rowIndex - 1) * columnCount
				+ (seatList.get(index).columnIndex - 1);
		return id;
	}

	/**
	 * Listeners get onSeatStateChanged with the scaled cell size and content origin after idle
	 * frames, on the first seat draw and on every touch move.
	 */
	public void addSeatLayoutListener(SeatSelectListener listener) {
		seatLayoutListeners.add(listener);
	}

	public void setHandler(Handler handler) {
		this.parentHandler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = measureSize(widthMeasureSpec);
		int h = measureSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	/**
	 * EXACTLY and AT_MOST both take the full spec size; UNSPECIFIED gives 0, so the view needs a
	 * bounded parent.
	 */
	private int measureSize(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		}
		return result;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
	}

	/**
	 * Draws nothing beyond the ImageView until both a layout and a non-empty seat list exist. Idle
	 * and pinch frames build a fresh content bitmap and recycle it right after drawing; drag and
	 * settle frames draw the cached one.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rowCount > 0 && columnCount > 0) {
			if (seatList != null && seatList.size() > 0) {
				if (touchMode == modePinch) {// 放大缩小
					Bitmap bitmap = createSeatBitmap();
					// Centers the zoom by shifting half the size change up and left, e.g. from 1.0
					// to 1.2 with 20 columns of 48 px gives 0.2*1160=232, drawn 116 px further
					// left; abs makes shrinking shift up-left too.
					zoomOffsetX = (scale - previousScale) * getRealWidth();
					zoomOffsetY = (scale - previousScale) * getRealHeight();
					float offsetX = Math.abs(zoomOffsetX / 2);
					float offsetY = Math.abs(zoomOffsetY / 2);
					canvas.drawBitmap(bitmap, rect.left - offsetX, rect.top
							- offsetY, seatPaint);

					bitmap.recycle();
					cached = null;

				} else if (touchMode == modeIdle) {
					// 初始图片
					Bitmap bitmap = createSeatBitmap();
					// Idle frames draw at rect with no offset and make the current scale the base
					// for the next pinch.
					canvas.drawBitmap(bitmap, rect.left, rect.top, seatPaint);
					bitmap.recycle();
					cached = null;
					previousScale = scale;
					for (int i = 0; i < seatLayoutListeners.size(); i++) {
						seatLayoutListeners.get(i).onSeatStateChanged(
								rowCount, columnCount,
								Math.round(seatWidth * scale),
								Math.round(seatHeight * scale), rect.left,
								rect.top, zoomOffsetX, rowStatusMap,
								showPriceFlag, areaNames);
					}
				} else {// 拖动
					// Built once per drag so each move only draws it; pinch and idle frames reset
					// it to null.
					if (cached == null) {
						cached = createSeatBitmap();
					}
					canvas.drawBitmap(cached, rect.left, rect.top, seatPaint);
				}
				/** 初始化时调用 **/
				if (firstDraw) {
					// Reports once on the very first seat draw, whichever mode is active.
					for (int i = 0; i < seatLayoutListeners.size(); i++) {
						seatLayoutListeners.get(i).onSeatStateChanged(
								rowCount, columnCount,
								Math.round(seatWidth * scale),
								Math.round(seatHeight * scale), rect.left,
								rect.top, zoomOffsetY, rowStatusMap,
								showPriceFlag, areaNames);
					}
					firstDraw = false;
				}
			}
		}
	}

	/**
	 * Renders the whole seat map at the current scale into a new ARGB_4444 bitmap owned by the
	 * caller: seat images by status, selection overlays with labels, the dashed aisle and band,
	 * then the channel name. Temporary scaled images are recycled before returning.
	 */
	private Bitmap createSeatBitmap() {
		if (!TextUtils.isEmpty(channelName)) {
			// w is measured after the text size is set, so it matches the size the name is drawn
			// at. getRealHeight reuses this w, so its height matches the bitmap built here.
			channelPaint.setTextSize(ViewUtils.sp2px(context, 15 * scale));
			w = channelPaint.measureText(channelName);
		}
		// Cell size in px at this scale; cells are square, so row positions also step by
		// seatImageWidth.
		int seatImageWidth = Math.round(seatWidth * scale);
		int seatImageHeight = Math.round(seatHeight * scale);

		// Height adds 90dp below the grid and w for the channel name, matching getRealHeight, e.g.
		// 15 rows of 48 px plus 180 px at density 2 plus a 100 px name gives 1000.
		Bitmap canvasBitmap = Bitmap.createBitmap(columnCount
				* seatImageWidth, (int) (rowCount * seatImageWidth
				+ ViewUtils.dp2px(context, 90) + w), Bitmap.Config.ARGB_4444);
		c = new Canvas(canvasBitmap);
		// Single seats are scaled to a seatImageHeight square drawn at the cell's left; love-seat
		// halves fill the full cell width so a pair meets in the middle.
		Bitmap scaledSelectedBitmap = Bitmap.createScaledBitmap(selectedBitmap,
				seatImageHeight, seatImageHeight, true);
		Bitmap scaledSoldBitmap = Bitmap.createScaledBitmap(soldBitmap,
				seatImageHeight, seatImageHeight, true);
		Bitmap scaledAvailableBitmap = Bitmap.createScaledBitmap(
				availableBitmap, seatImageHeight, seatImageHeight, true);
		Bitmap scaledNullSeatBitmap = Bitmap.createScaledBitmap(
				nullSeatBitmap, seatImageHeight, seatImageHeight, true);
		Bitmap scaledLockedBitmap = Bitmap.createScaledBitmap(lockedBitmap,
				seatImageHeight, seatImageHeight, true);
		Bitmap scaledLoverDoubleBitmap = Bitmap.createScaledBitmap(
				loverLeftBitmap, seatImageWidth, seatImageHeight, true);
		Bitmap scaledLoverDouble1Bitmap = Bitmap.createScaledBitmap(
				loverRightBitmap, seatImageWidth, seatImageHeight, true);
		Bitmap scaledGoldLoveCanSelectLeftBitmap = Bitmap
				.createScaledBitmap(goldLoveCanSelectLeftBitmap,
						seatImageWidth, seatImageHeight, true);
		Bitmap scaledGoldLoveCanSelectRightBitmap = Bitmap
				.createScaledBitmap(goldLoveCanSelectRightBitmap,
						seatImageWidth, seatImageHeight, true);
		Bitmap scaledLoverOtherSelectedLeftBitmap = Bitmap
				.createScaledBitmap(loverOtherSelectedLeftBitmap,
						seatImageWidth, seatImageHeight, true);
		Bitmap scaledLoverOtherSelectedRightBitmap = Bitmap
				.createScaledBitmap(loverOtherSelectedRightBitmap,
						seatImageWidth, seatImageHeight, true);
		Bitmap scaledGoldSeatBitmap = Bitmap.createScaledBitmap(goldSeatBitmap,
				seatImageHeight, seatImageHeight, true);
		Bitmap scaledGoldSeatSelectedBitmap = Bitmap.createScaledBitmap(
				goldSeatSelectedBitmap, seatImageHeight, seatImageHeight, true);
		Bitmap scaledCheapSeatNormalBitmap = Bitmap.createScaledBitmap(
				cheapSeatNormalBitmap, seatImageHeight, seatImageHeight, true);
		Bitmap scaledCheapSeatClickedBitmap = Bitmap.createScaledBitmap(
				cheapSeatClickedBitmap, seatImageHeight, seatImageHeight, true);
		Bitmap scaledGoldLoveCanSelectLeft1Bitmap = Bitmap
				.createScaledBitmap(goldLoveCanSelectLeft1Bitmap,
						seatImageWidth, seatImageHeight, true);
		Bitmap scaledGoldLoveCanSelectRight1Bitmap = Bitmap
				.createScaledBitmap(goldLoveCanSelectRight1Bitmap,
						seatImageWidth, seatImageHeight, true);

		Bitmap scaledGoldLoveNotSelectLeftBitmap = Bitmap.createScaledBitmap(
				goldLoveNotSelectLeftBitmap, seatImageWidth, seatImageHeight,
				true);
		Bitmap scaledGoldLoveNotSelectRightBitmap = Bitmap.createScaledBitmap(
				goldLoveNotSelectRightBitmap, seatImageWidth, seatImageHeight,
				true);
		Bitmap scaledGoldLoveSelectedLeftBitmap = Bitmap.createScaledBitmap(
				goldLoveSelectedLeftBitmap, seatImageWidth, seatImageHeight,
				true);
		Bitmap scaledGoldLoveSelectedRightBitmap = Bitmap.createScaledBitmap(
				goldLoveSelectedRightBitmap, seatImageWidth, seatImageHeight,
				true);
		c.drawBitmap(scaledAvailableBitmap, columnCount * seatImageWidth,
				rowCount * seatImageWidth, null);

		// Base layer by status: 0 draws a selectable image, 1 a taken image, 3 a locked image, and
		// any other status leaves the cell blank here. unLikeSeat of 0 picks the gold variant and
		// a non-zero loveFlag the left or right pair half.
		if (seatList != null && seatList.size() > 0) {
			for (int i = 0; i < seatList.size(); i++) {
				if (seatList.get(i).status == 0) {// 可选
					if (seatList.get(i).loveFlag == 0) {// 非情侣座
						// The gold check comes first, so seatType only affects non-gold seats.
						if (0 == seatList.get(i).unLikeSeat) {// 金牌座
							c.drawBitmap(
									scaledGoldSeatBitmap,
									(seatList.get(i).columnIndex - 1)
											* seatImageWidth,
									(seatList.get(i).rowIndex - 1)
											* seatImageWidth, null);
						} else if (TextUtils.isEmpty(seatType)
								|| !"8".equals(seatType)) { // 类型不为8时显示普通可选座位
							c.drawBitmap(
									scaledAvailableBitmap,
									(seatList.get(i).columnIndex - 1)
											* seatImageWidth,
									(seatList.get(i).rowIndex - 1)
											* seatImageWidth, null);
						} else {
							c.drawBitmap(
									scaledCheapSeatNormalBitmap,
									(seatList.get(i).columnIndex - 1)
											* seatImageWidth,
									(seatList.get(i).rowIndex - 1)
											* seatImageWidth, null);
						}

					} else {
						if (isRightLoveSeat(seatList.get(i))) {
							if (0 == seatList.get(i).unLikeSeat) {// 标识为极品情侣座
								c.drawBitmap(
										scaledGoldLoveCanSelectRight1Bitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							} else {
								c.drawBitmap(
										scaledLoverDouble1Bitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);

							}
						} else {
							if (0 == seatList.get(i).unLikeSeat) {// 标识为极品情侣座
								c.drawBitmap(
										scaledGoldLoveCanSelectLeft1Bitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							} else {
								c.drawBitmap(
										scaledLoverDoubleBitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							}
						}
					}
				} else if (seatList.get(i).status == 1) {// 占用不可选
					if (seatList.get(i).loveFlag == 0) {// 非情侣座
						if (0 == seatList.get(i).unLikeSeat) {// 极品座位
							c.drawBitmap(scaledGoldSeatSelectedBitmap,
									(seatList.get(i).columnIndex - 1)
											* seatImageWidth,
									(seatList.get(i).rowIndex - 1)
											* seatImageWidth, null);
						} else {
							c.drawBitmap(scaledSoldBitmap,
									(seatList.get(i).columnIndex - 1)
											* seatImageWidth,
									(seatList.get(i).rowIndex - 1)
											* seatImageWidth, null);
						}
					} else {// 情侣座
						if (isRightLoveSeat(seatList.get(i))) {
							if (0 == seatList.get(i).unLikeSeat) {// 标识为极品情侣座
								c.drawBitmap(
										scaledGoldLoveNotSelectRightBitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							} else {
								c.drawBitmap(
										scaledLoverOtherSelectedRightBitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							}
						} else {
							if (0 == seatList.get(i).unLikeSeat) {// 标识为极品情侣座
								c.drawBitmap(
										scaledGoldLoveNotSelectLeftBitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							} else {
								c.drawBitmap(
										scaledLoverOtherSelectedLeftBitmap,
										(seatList.get(i).columnIndex - 1)
												* seatImageWidth,
										(seatList.get(i).rowIndex - 1)
												* seatImageWidth, null);
							}
						}
					}
				} else if (seatList.get(i).status == 3) {// 锁定的座位
					c.drawBitmap(
							scaledLockedBitmap,
							(seatList.get(i).columnIndex - 1) * seatImageWidth,
							(seatList.get(i).rowIndex - 1) * seatImageWidth,
							null);
				}
			}

		}
		// Selection overlay on top of the base layer; positions come from the id itself, column id
		// % columnCount and row id / columnCount.
		for (int j = 0; j < checkedSeats.size(); j++) {
			if (checkedSeats.get(j) != -1) {
				// Selected ids come from cells that had a seat, either tapped or restored by name,
				// so this lookup is expected to find one.
				SeatPicInfo mInfo = getRowSeatById(checkedSeats.get(j));
				if (mInfo.loveFlag == 0) {// 普通选中座位
					c.drawBitmap(
							scaledSelectedBitmap,
							checkedSeats.get(j) % columnCount * seatImageWidth,
							checkedSeats.get(j) / columnCount * seatImageWidth,
							null);

				} else {// 情侣座
					if (isRightLoveSeat(mInfo)) {
						if (0 == mInfo.unLikeSeat) {// 标识为极品情侣座
							c.drawBitmap(scaledGoldLoveSelectedRightBitmap,
									checkedSeats.get(j) % columnCount
											* seatImageWidth, checkedSeats
											.get(j)
											/ columnCount * seatImageWidth,
									null);
						} else {
							c.drawBitmap(scaledGoldLoveCanSelectRightBitmap,
									checkedSeats.get(j) % columnCount
											* seatImageWidth, checkedSeats
											.get(j)
											/ columnCount * seatImageWidth,
									null);
						}
					} else {
						if (0 == mInfo.unLikeSeat) {// 标识为极品情侣座
							c.drawBitmap(
									scaledGoldLoveSelectedLeftBitmap,
									checkedSeats.get(j) % columnCount
											* seatImageWidth, checkedSeats
											.get(j)
											/ columnCount * seatImageWidth,
									null);
						} else {
							c.drawBitmap(
									scaledGoldLoveCanSelectLeftBitmap,
									checkedSeats.get(j) % columnCount
											* seatImageWidth, checkedSeats
											.get(j)
											/ columnCount * seatImageWidth,
									null);
						}

					}
				}

				// Each selected seat gets a two-line white label at 6sp times scale, split at the
				// first 排: the part up to and including it on top, the rest below; a name without
				// 排 gives an empty top line and the whole name below.
				TextPaint p = new TextPaint();
				p.setAntiAlias(true);
				p.setColor(Color.parseColor("#ffffff"));
				p.setTextSize(ViewUtils.sp2px(context, 6 * scale));
				p.setStrokeWidth(0);
				// save and restore keep each translate local to one label line.
				c.save();
				// 画排
				String first = mInfo.name.substring(0,
						mInfo.name.indexOf("排") + 1);
				int strWidth = (int) Layout.getDesiredWidth(first, 0,
						first.length(), p);
				StaticLayout sl = new StaticLayout(first, p, strWidth,
						Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
				// Centers the line across the single-seat image width and places it 2dp times
				// scale below the cell top; the second line sits one first-line height lower.
				c.translate(
						checkedSeats.get(j) % columnCount * seatImageWidth
								+ (scaledSelectedBitmap.getWidth() - sl
										.getWidth()) / 2, checkedSeats.get(j)
								/ columnCount * seatImageWidth
								+ ViewUtils.dp2px(context, 2) * scale);
				sl.draw(c);
				c.restore();

				// 画列
				c.save();
				String second = mInfo.name.substring(
						mInfo.name.indexOf("排") + 1, mInfo.name.length());
				int secondStrWidth = (int) Layout.getDesiredWidth(second, 0,
						second.length(), p);
				StaticLayout sl2 = new StaticLayout(second, p, secondStrWidth,
						Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
				c.translate(
						checkedSeats.get(j) % columnCount * seatImageWidth
								+ (scaledSelectedBitmap.getWidth() - sl2
										.getWidth()) / 2, checkedSeats.get(j)
								/ columnCount * seatImageWidth + sl.getHeight()
								+ ViewUtils.dp2px(context, 2) * scale);
				sl2.draw(c);
				c.restore();
			}
		}

		// 绘制分道线
		c.drawLine(aisleLine.left, aisleLine.top, aisleLine.right,
				aisleLine.bottom, dashedGrayPaint);

		// 绘制分隔区域
		c.drawRect(band, dashedOrangePaint);
		// Name centered on the aisle x, 60dp below where the aisle ends, using w measured at the
		// start of this build.
		if (!TextUtils.isEmpty(channelName)) {
			c.drawText(channelName, aisleEndX - w / 2, aisleEndY
					+ ViewUtils.dp2px(context, 60), channelPaint);
		}
		// Only the per-build scaled copies are recycled; the decoded originals and the returned
		// bitmap stay alive.
		scaledSelectedBitmap.recycle();
		scaledSoldBitmap.recycle();
		scaledAvailableBitmap.recycle();
		scaledNullSeatBitmap.recycle();
		scaledLockedBitmap.recycle();
		scaledLoverDoubleBitmap.recycle();
		scaledLoverDouble1Bitmap.recycle();
		scaledGoldLoveCanSelectLeftBitmap.recycle();
		scaledGoldLoveCanSelectRightBitmap.recycle();
		scaledLoverOtherSelectedLeftBitmap.recycle();
		scaledLoverOtherSelectedRightBitmap.recycle();
		scaledGoldSeatBitmap.recycle();
		scaledCheapSeatClickedBitmap.recycle();
		scaledCheapSeatNormalBitmap.recycle();
		scaledGoldSeatSelectedBitmap.recycle();
		scaledGoldLoveCanSelectLeft1Bitmap.recycle();
		scaledGoldLoveCanSelectRight1Bitmap.recycle();
		scaledGoldLoveNotSelectLeftBitmap.recycle();
		scaledGoldLoveNotSelectRightBitmap.recycle();
		scaledGoldLoveSelectedLeftBitmap.recycle();
		scaledGoldLoveSelectedRightBitmap.recycle();
		System.gc();
		return canvasBitmap;
	}

	/**
	 * Recomputes the aisle line, band rectangle and fitsScreen for a scale; called by setLayout
	 * and on each pinch step before invalidate.
	 */
	void updateLayout(float scale) {

		float w = seatWidth * scale;
		// Lifts the lines to align with the smaller seat images; (seatWidth-seatHeight)/2 is
		// integer division, e.g. 48 and 40 px give 4, then times scale.
		aisleOffset = (seatWidth - seatHeight) / 2 * scale;
		// Even columns put the aisle on the boundary after middleRow, e.g. 20 columns of 48 px at
		// scale 1 gives 480-4=476; odd columns also subtract half a cell to land mid-column, e.g.
		// 21 columns gives 528-4-24=500.
		if (evenColumns) {
			aisleStartX = middleRow * w - aisleOffset;
			aisleStartY = 0 * w - aisleOffset;
		} else {
			aisleStartX = middleRow * w - aisleOffset - w / 2;
			aisleStartY = 0 * w - aisleOffset;
		}

		// 绘制分道线位置参数
		aisleEndX = aisleStartX;
		// The aisle runs from just above the first row to 30dp below the last row.
		aisleEndY = rowCount * w
				+ ViewUtils.dp2px(MyApplication.getContext(), 30);
		aisleLine.set(aisleStartX, aisleStartY, aisleEndX, aisleEndY);

		// Band corners are cell counts times the scaled cell size minus the same offset; height
		// and width are bandEndRow and bandColumns cells.
		bandLeft = bandStartRow * w - aisleOffset;
		bandTop = bandFirstRow * w - aisleOffset;
		bandHeight = bandEndRow * w;
		bandWidth = w * bandColumns;

		// 分隔区矩形位置参数
		band.set(bandLeft, bandTop, bandLeft + bandWidth, bandTop + bandHeight);
		// Same test as in setLayout, redone because the content width changes with scale.
		int width = getRealWidth();

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		availableWidth = screenWidth - ViewUtils.dp2px(getContext(), 20);

		if (width > availableWidth)
			fitsScreen = false;
		else
			fitsScreen = true;
	}

	/**
	 * One finger drags the content once it has moved more than 20 px, two fingers more than 10 px
	 * apart pinch-zoom, and a touch that never left idle mode is a tap on the seat under it.
	 * Always returns true so the view keeps receiving the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentOffsetX;
		float currentOffsetY;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// 记录点击的起始点，方便下面进行对比是否移动了整个座位
			downPoint.set(event.getX(), event.getY());
			lastPoint.set(event.getX(), event.getY());
			// Compared with the seat under ACTION_UP, so a press and release on different cells is
			// not a tap.
			downSeatId = getSeatIdAtPoint(event);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			initialPinchDistance = getPinchDistance(event);
			// Fingers closer than 10 px, or a failed distance read returning 0, do not start a
			// pinch.
			if (initialPinchDistance > 10f) {
				computeMidpoint(pinchCenter, event);
				touchMode = modePinch;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == modePinch) {
				float currentPinchDistance = getPinchDistance(event);

				if (currentPinchDistance > 10f) {
					// Zoom is relative to the pinch start, e.g. fingers going from 200 to 300 px
					// apart at previousScale 1.0 give 1.5; 400 px would give 2.0, clamped to 1.8.
					scale = (currentPinchDistance / initialPinchDistance)
							* previousScale;

					if (scale < 0.8f)
						scale = 0.8f;
					else if (scale > 1.8f)
						scale = 1.8f;

					updateLayout(scale);

					invalidate();
				}
			} else {// 拖动
				// Distance from the press point, not from the last move, decides whether the drag
				// has started.
				currentOffsetX = event.getX() - downPoint.x;
				currentOffsetY = event.getY() - downPoint.y;
				// Under 20 px the touch stays a possible tap; past it the mode becomes drag and
				// ACTION_UP will not select.
				if (Math.sqrt((double) (currentOffsetX * currentOffsetX + currentOffsetY
						* currentOffsetY)) > 20) {
					touchMode = modeDrag;

					// Horizontal drag applies if the content is wider than the screen, or, for
					// narrower content, while rect.left is under 20.
					if (!fitsScreen) {
						rect.left += event.getX() - lastPoint.x;
					} else if (rect.left < 20) {// 靠左，允许偏移
						rect.left += event.getX() - lastPoint.x;
					}
					// Each step moves by the delta since lastPoint, which is only updated once
					// past the threshold, so the first drag step also covers the distance moved
					// before it.
					rect.top += event.getY() - lastPoint.y;
					// Wide content: the left edge may sit at most 25dp in from the view edge, and
					// the right edge stops 5 px past the view's right side, e.g. content 1160 and
					// view 700 gives a floor of -465.
					if (rect.left > ViewUtils.dp2px(context, 25) && !fitsScreen)// 移动到最左侧
						rect.left = ViewUtils.dp2px(context, 25);
					if (rect.left < 0 && Math.abs(rect.left) + getMeasuredWidth()
							> getRealWidth() && !fitsScreen) {// 移动到最右侧
						rect.left = -(getRealWidth() - getMeasuredWidth() + 5);
					}
					// The same right-edge floor applies to narrow content.
					if (rect.left < 0
							&& Math.abs(rect.left) + getMeasuredWidth() > getRealWidth() && fitsScreen)
						rect.left = -(getRealWidth() - getMeasuredWidth() + 5);
					if (getMeasuredWidth() > getRealWidth() && !fitsScreen)
						rect.left = 1;

					// Vertical clamps: top is at most 1, the bottom stops 5 px past the view's
					// bottom, e.g. content 1000 and view 800 gives -205, and a view taller than
					// the content pins top at 1.
					if (rect.top > 1)// 移动到最顶部
						rect.top = 1;
					if (Math.abs(rect.top) + getMeasuredHeight() > getRealHeight()) {// 移动到最底部
						rect.top = -(getRealHeight() - getMeasuredHeight() + 5);
					}
					if (getMeasuredHeight() > getRealHeight())
						rect.top = 1;

					lastPoint.set(event.getX(), event.getY());
					invalidate();
				}
			}
			// Listeners get the current origin and cell size on every move, including pinch steps
			// and moves still under the drag threshold.
			for (int i = 0; i < seatLayoutListeners.size(); i++) {

				seatLayoutListeners.get(i).onSeatStateChanged(rowCount,
						columnCount, Math.round(seatWidth * scale),
						Math.round(seatHeight * scale), rect.left, rect.top,
						zoomOffsetX, rowStatusMap, showPriceFlag, areaNames);
			}

			break;
		// Lifting one of two fingers ends the pinch: settle mode keeps cached-bitmap drawing until
		// the last finger lifts, and the reached scale becomes the base for the next pinch.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = modeSettle;
			previousScale = scale;
			break;

		case MotionEvent.ACTION_UP:

			// Only idle gestures count as taps; any drag or pinch is discarded and the mode reset
			// below.
			if (touchMode == modeIdle) {
				upSeatId = getSeatIdAtPoint(event);
				if (upSeatId == downSeatId && upSeatId != -1) {
					SeatPicInfo seatPicInfo = getRowSeatById(upSeatId);
					if (seatPicInfo == null) {
						break;
					}
					// Single seat: toggles it if selectable; a new selection also zooms to
					// maxScale around the tap.
					if (seatPicInfo.loveFlag == 0) {// 非情侣座
						if (unavailableSeats.contains(upSeatId))
							break;
						if (checkedSeats.contains(upSeatId)) {
							// 取消已选中的座位
							checkedSeats.remove(checkedSeats.indexOf(upSeatId));
							HashMap<String, String> names = new HashMap<String, String>();
							names.put("action", "取消");
							MobclickAgent.onEvent(context,
									"Movieseat_page_seatclick"/* 事件ID */, names);
							for (int i = 0; i < checkedSeatsList.size(); i++) {
								if (checkedSeatsList.get(i).name
										.equals(seatPicInfo.name)) {
									checkedSeatsList.remove(i);
								}
							}
							obstructSeats.remove(obstructSeats.indexOf(upSeatId));
							if (seatClickListener != null)
								seatClickListener.onSelectionChanged(checkedSeats);
							invalidate();
						} else {
							// Adding one must stay within maxSelectCount, e.g. 4 of 5 taken still
							// allows it; otherwise onSelectionCleared is sent and nothing changes.
							if (checkedSeats.size() + 1 <= maxSelectCount) {
								HashMap<String, String> names = new HashMap<String, String>();
								names.put("action", "选中");
								MobclickAgent.onEvent(context,
										"Movieseat_page_seatclick"/* 事件ID */, names);
								checkedSeats.add(upSeatId);
								checkedSeatsList.add(seatPicInfo);
								obstructSeats.add(upSeatId);
								// Zooms to maxScale keeping the tapped point under the finger:
								// records the point's fraction of content width and height, shifts
								// rect by half the growth, then corrects rect by the gap between
								// where that fraction now lies and the finger.
								if (scale < 1.8f) {
									// Content-space tap position; adding abs(rect.top) equals
									// subtracting rect.top while top is not positive.
									float mX = (event.getX() - rect.left);
									float mY = (event.getY() + Math
											.abs(rect.top)); // 该点距离左上是
									// x,y值
									float mXp = mX / (getRealWidth());
									float mYp = mY / (getRealHeight()); // 百分比
									scale = maxScale;
									zoomOffsetX = (scale - previousScale)
											* getRealWidth();
									zoomOffsetY = (scale - previousScale)
											* getRealHeight();
									// 先移动
									rect.left -= Math.abs(zoomOffsetX / 2);
									rect.top -= Math.abs(zoomOffsetY / 2);
									mX = (event.getX() - rect.left);
									mY = (event.getY() + Math.abs(rect.top));
									float largeMX = mXp
											* (getRealWidth());
									float largeMY = mYp
											* (getRealHeight());
									// Afterwards x minus rect.left equals largeMX, the same
									// fraction of the zoomed width, so the seat stays under the
									// finger; the same holds vertically.
									rect.left += (mX - largeMX);
									rect.top += (mY - largeMY);
									// The raw Y goes to SeatPicMoveHandler after 100 ms on both
									// the zoom and no-zoom paths.
									Message m = new Message();
									m.obj = event.getRawY();
									handler.sendMessageDelayed(m, 100);
								} else {
									Message m = new Message();
									m.obj = event.getRawY();
									handler.sendMessageDelayed(m, 100);
								}
								// isSelectionValid returns true, so a set listener is told true
								// here.
								if (seatClickListener != null)
									seatClickListener.onSelectionChanged(checkedSeats);
								// when selected a seat, notify listener to
								// validate
								if (seatClickListener != null && isSelectionValid(upSeatId,
										obstructSeats)) {
									seatClickListener.onSelectionValidated(true);
								} else if (seatClickListener != null) {
									seatClickListener.onSelectionValidated(false);
								}
							} else {
								if (seatClickListener != null)
									seatClickListener.onSelectionCleared();
							}
						}
					} else {
						// Love seat: finds the other half in the same row list, column-1 for a
						// right half or column+1 for a left half, and toggles both together; if no
						// such neighbor is listed, the tap does nothing.
						int otherSelectSeatId = -1;
						SeatPicInfo otherSelectSeat = null; // 情侣座的另一半
						if (isRightLoveSeat(seatPicInfo)) { // 选中自己的情侣座属于右侧
							// The row list exists because setSeatList registered every seat with
							// loveFlag above zero.
							ArrayList<SeatPicInfo> row = loveSeatList
									.get(seatPicInfo.rowIndex);
							for (SeatPicInfo mInfo : row) {
								if (mInfo.columnIndex == seatPicInfo.columnIndex - 1) {
									otherSelectSeatId = getSeatId(mInfo);
									otherSelectSeat = mInfo;
								}
							}
						} else {
							ArrayList<SeatPicInfo> row = loveSeatList
									.get(seatPicInfo.rowIndex);

							for (SeatPicInfo mInfo : row) {
								if (mInfo.columnIndex == seatPicInfo.columnIndex + 1) {
									otherSelectSeatId = getSeatId(mInfo);
									otherSelectSeat = mInfo;
								}
							}
						}

						if (otherSelectSeatId != -1 && otherSelectSeat != null) {// 如果存在另一半的座位
							// Only the tapped half is checked for availability.
							if (unavailableSeats.contains(upSeatId)) {// 不在可选择范围之内，不做选择处理
								break;
							} else {
								// Deselects only when both ids and both seat objects are selected;
								// otherwise adding the pair is tried.
								if (checkedSeats.contains(upSeatId)
										&& checkedSeats
												.contains(otherSelectSeatId)
										&& checkedSeatsList
												.contains(seatPicInfo)
										&& checkedSeatsList
												.contains(otherSelectSeat)) {
									checkedSeats.remove(checkedSeats
											.indexOf(Integer.valueOf(upSeatId)));
									obstructSeats.remove(obstructSeats
											.indexOf(Integer.valueOf(upSeatId)));
									checkedSeatsList.remove(seatPicInfo);
									checkedSeats.remove(checkedSeats
											.indexOf(Integer
													.valueOf(otherSelectSeatId)));
									obstructSeats.remove(obstructSeats
											.indexOf(Integer
													.valueOf(otherSelectSeatId)));
									checkedSeatsList.remove(otherSelectSeat);
									if (seatClickListener != null)
										seatClickListener.onSelectionChanged(checkedSeats);
									invalidate();
									HashMap<String, String> names = new HashMap<String, String>();
									names.put("action", "取消");
									MobclickAgent
											.onEvent(context,
													"Movieseat_page_seatclick"/* 事件ID */,
													names);
								} else {
									// A pair needs two free slots, e.g. 4 of 5 taken refuses it
									// and sends onSelectionCleared.
									if (checkedSeats.size() + 2 <= maxSelectCount) {
										checkedSeats.add(upSeatId);
										obstructSeats.add(upSeatId);
										checkedSeatsList.add(seatPicInfo);

										checkedSeats.add(otherSelectSeatId);
										checkedSeatsList
												.add(otherSelectSeat);
										obstructSeats.add(otherSelectSeatId);
										if (seatClickListener != null)
											seatClickListener.onSelectionChanged(checkedSeats);
										// when selected a seat, notify
										// listener to validate
										if (seatClickListener != null && isSelectionValid(upSeatId,
												obstructSeats)) {
											seatClickListener.onSelectionValidated(true);
										} else if (seatClickListener != null) {
											seatClickListener.onSelectionValidated(false);
										}
										invalidate();
										HashMap<String, String> names = new HashMap<String, String>();
										names.put("action", "选中");
										MobclickAgent
												.onEvent(context,
														"Movieseat_page_seatclick"/* 事件ID */,
														names);
									} else {
										if (seatClickListener != null)
											seatClickListener.onSelectionCleared();
									}
								}
							}
						}
					}
				}

			}
			// Every ACTION_UP returns to idle, so the next gesture starts as a possible tap.
			touchMode = modeIdle;
			break;
		}
		return true;
	}

	/**
	 * Appends to linkedSeats each selected seat in a run beside id in the same row, walking right
	 * for symbol 1 and left for -1, e.g. with 10 columns, id 23 and selected 24, 25 gives 24 then
	 * 25; other symbols add nothing, and linkedSeats is not cleared here.
	 */
	private void collectLinkedSeats(int id, int symbol) { // symbol是1或-1
		if (symbol == 1) {
			for (int p = 0; p < checkedSeats.size(); p++) {
				if ((id / columnCount) == (checkedSeats.get(p) / columnCount)
						&& ((checkedSeats.get(p) % columnCount) - (id % columnCount)) == symbol) {
					linkedSeats.add(checkedSeats.get(p));
					collectLinkedSeats(checkedSeats.get(p), symbol);
				}
			}
		} else if (symbol == -1) {
			for (int p = 0; p < checkedSeats.size(); p++) {
				if ((id / columnCount) == (checkedSeats.get(p) / columnCount)
						&& ((checkedSeats.get(p) % columnCount) - (id % columnCount)) == symbol) {
					linkedSeats.add(checkedSeats.get(p));
					collectLinkedSeats(checkedSeats.get(p), symbol);
				}
			}
		}
	}

	/**
	 * Same lookup as getSeatById; null for an id with no seat.
	 */
	public SeatPicInfo getRowSeatById(int id) {
		SeatPicInfo seat = null;
		if (seatIndexMap.containsKey(Integer.valueOf(id))) {
			seat = seatList.get(seatIndexMap.get(Integer.valueOf(id)));
		}
		return seat;
	}

	/** 校验选座是否合法，当前总是通过 **/
	public boolean isSelectionValid(int selectedId, List<Integer> selectedSeats) {
		return true;
	}

	/**
	 * 用除 cancel 以外的已选座位重新校验选座
	 * 
	 * @param cancel
	 */
	public boolean checkRemainingSeats(int cancel) {
		// Undoes the previous call's additions to occupiedSeats, then treats every selected seat
		// except cancel as occupied and validates each; cancel must be in checkedSeats, since
		// remove(-1) would throw.
		noNegative.clear();
		for (int p = 0; p < remainingSeats.size(); p++)
			occupiedSeats.remove(occupiedSeats.indexOf(remainingSeats.get(p)));
		remainingSeats.clear();
		remainingSeats.addAll(checkedSeats);
		remainingSeats.remove(remainingSeats.indexOf(cancel));
		for (int i = 0; i < remainingSeats.size(); i++)
			occupiedSeats.add(remainingSeats.get(i));
		// Stops at the first seat that fails; with the current isSelectionValid every seat passes.
		for (int pos = 0; pos < remainingSeats.size(); pos++) {
			if (!isSelectionValid(remainingSeats.get(pos), occupiedSeats)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Content width in px at the current scale, equal to the width of the bitmap createSeatBitmap
	 * builds.
	 */
	private int getRealWidth() {
		return Math.round(seatWidth * scale) * columnCount;
	}

	/**
	 * Content height matching createSeatBitmap: square rows, 90dp below, plus the last measured
	 * channel-name width w.
	 */
	private int getRealHeight() {
		return (int) (Math.round(seatWidth * scale) * rowCount
				+ ViewUtils.dp2px(context, 90) + w);
	}

	/**
	 * Same width at previousScale.
	 */
	private int getPreWidth() {
		return Math.round(seatWidth * previousScale) * columnCount;
	}

	/**
	 * Grid height at previousScale, without the 90dp and name area.
	 */
	private int getPreHeight() {
		return Math.round(seatWidth * previousScale) * rowCount;
	}

	/**
	 * Distance between the first two pointers; a failure such as a single-pointer event leaves 0.
	 */
	private float getPinchDistance(MotionEvent event) {
		float result = 0;
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			result = FloatMath.sqrt(x * x + y * y);
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * Writes the midpoint of the first two pointers into point rather than allocating.
	 */
	private void computeMidpoint(PointF point, MotionEvent event) {
		float x0 = event.getX(0);
		float y0 = event.getY(0);

		float x1 = event.getX(1);
		float y1 = event.getY(1);

		point.set((x0 + x1) / 2, (y0 + y1) / 2);
	}

	/**
	 * True for ids in the first or last column, e.g. with 10 columns ids 20 and 29.
	 */
	private boolean isEdgeColumn(int id) {
		return id % columnCount == columnCount - 1 || id % columnCount == 0;
	}

	/**
	 * Maps a touch to the grid id of the square cell under it, or -1 outside the grid or exactly
	 * on a cell border, since the bounds are strict.
	 */
	private int getSeatIdAtPoint(MotionEvent event) {
		int width = Math.round(seatWidth * scale);

		// Calculate the position of the image
		float mX = (event.getX() - rect.left);
		float mY = (event.getY() + Math.abs(rect.top));

		// Linear scan over all cells; the id is row * columnCount + col with 0-based row and col.
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < columnCount; col++) {
				if (col * width < mX && mX < col * width + width && row
						* width < mY && mY < row * width + width)
					return row * columnCount + col;
			}
		}
		return -1;
	}

	public void setOnSeatClickListener(SeatClickListener listener) {
		seatClickListener = listener;
	}

	/**
	 * Also bounds how many seats setSeatList may carry over from the previous selection.
	 */
	public void setAstrictCount(int count) {
		maxSelectCount = count;
	}

	/**
	 * 判断情侣座是否为同排排序后成对座位中的右侧座位
	 * 
	 * @param seatPicInfo
	 * @return
	 */
	public boolean isRightLoveSeat(SeatPicInfo seatPicInfo) {
		// Position in the sorted row list decides the side: even index left, odd index right, e.g.
		// a list ordered as columns 5, 6, 9, 10 gives left, right, left, right; a seat not in a
		// list counts as left.
		int rowIndex = seatPicInfo.rowIndex;
		ArrayList<SeatPicInfo> mList = loveSeatList.get(rowIndex);
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {

				if (seatPicInfo.columnIndex == mList.get(i).columnIndex) {
					if (i % 2 == 0) {
						return false;
					} else {
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	public boolean getHasLoveSeat() { // return true is hava Love Seat
		return containsLoveSeat;
	}

	public boolean getHasGoldSeat() {
		return containsGoldSeat;
	}

	/**
	 * Takes effect at the next createSeatBitmap, which measures the name and grows the content
	 * height by its width.
	 */
	public void setChanneName(String channelName) {
		this.channelName = channelName;
	}

	public void setPriceListContainer(RelativeLayout price_list_container) {
		priceListContainer = price_list_container;
	}

	/**
	 * Read on each build; "8" switches non-gold selectable single seats to the cheap-seat image.
	 */
	public void setType(String type) {
		this.seatType = type;
	}

}
