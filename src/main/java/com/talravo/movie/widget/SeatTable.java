package com.talravo.movie.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.talravo.movie.R;
import com.talravo.movie.models.SeatPicInfo;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

/**
 * Seat map of the third-party channels: seats from SeatPicInfo by row and column, pinch zoom
 * (ScaleListener), drag, and taps (TapListener) that the SeatTableListener answers.
 */
public class SeatTable extends View {

	/**
	 * Rows and columns are 0-based grid positions.
	 */
	public interface SeatTableListener {
		boolean hasSeat(int rowIndex, int columnIndex);

		boolean isSeatSold(int rowIndex, int columnIndex);

		void selectSeat(int rowIndex, int columnIndex);

		void addSelectedSeat(SeatPicInfo seatPicInfo);

		void deselectSeat(int rowIndex, int columnIndex);

		void removeSelectedSeat(SeatPicInfo seatPicInfo);

		boolean isLoveSeat(int rowIndex, int columnIndex);

		boolean isCoupleSeat(int rowIndex, int columnIndex);

		boolean isLikeEnabled(int rowIndex, int columnIndex);

		void showSeatLimit();

		String[] getSeatLabels(int rowIndex, int columnIndex);
	}

	boolean overlayVisible;
	int gestureState;
	boolean scaling;
	boolean firstScale = true;
	boolean tapped;
	Matrix matrix = new Matrix();
	float scaleFocusX;
	float scaleFocusY;
	int rowCount;
	int columnCount;
	int seatWidth;
	int seatHeight;
	int columnSpacing;
	int rowSpacing;
	int bottomBarHeight;
	int maxSelected = Integer.MAX_VALUE;
	ArrayList<Integer> selectedSeats = new ArrayList<Integer>();
	ArrayList<SeatPicInfo> seatInfoList = new ArrayList<SeatPicInfo>();
	HashMap<Integer, ArrayList<SeatPicInfo>> rowSeats = new HashMap<Integer, ArrayList<SeatPicInfo>>();
	SeatTableListener seatChecker;
	boolean selectionChanged;
	boolean overviewDirty;
	boolean seatClicked;

	private HashMap<Integer, Integer> seatIndexMap = new HashMap<Integer, Integer>();
	private boolean hasLoveSeat;
	private boolean hasGoldSeat;
	private boolean needRefreshSeat = true;
	private String screenName;
	private String channelName;
	private String type;
	private int headerHeight;
	private float lastX;
	private float lastY;
	private float[] matrixValues = new float[9];
	private Paint paint = new Paint();
	private Paint textPaint = new Paint();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private ClearFlagTask clearFlagTask = new ClearFlagTask(this);
	private Bitmap seatOk;
	private Bitmap seatSold;
	private Bitmap seatSelected;
	private Bitmap goldSeat;
	private Bitmap cheapSeat;
	private Bitmap loveLeft;
	private Bitmap loveRight;
	private Bitmap loveSoldLeft;
	private Bitmap loveSoldRight;

	public SeatTable(Context context) {
		super(context);
		init();
	}

	public SeatTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		seatWidth = dpToPx(30);
		seatHeight = dpToPx(30);
		columnSpacing = dpToPx(4);
		rowSpacing = dpToPx(8);
		headerHeight = dpToPx(40);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(ViewUtils.sp2px(getContext(), 12));
		seatOk = BitmapFactory.decodeResource(getResources(), R.mipmap.seat_ok);
		seatSold = BitmapFactory.decodeResource(getResources(), R.mipmap.seat_selled);
		seatSelected = BitmapFactory.decodeResource(getResources(), R.mipmap.seat_select);
		goldSeat = BitmapFactory.decodeResource(getResources(), R.mipmap.gold_seat_pic);
		cheapSeat = BitmapFactory.decodeResource(getResources(), R.mipmap.cheap_seat_pic_normal);
		loveLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.lover_seat_left_normal);
		loveRight = BitmapFactory.decodeResource(getResources(), R.mipmap.lover_seat_right_normal);
		loveSoldLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.lover_seat_other_selected_left);
		loveSoldRight = BitmapFactory.decodeResource(getResources(), R.mipmap.lover_seat_other_selected_right);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
		gestureDetector = new GestureDetector(getContext(), new TapListener(this));
	}

	public void setSeatChecker(SeatTableListener seatChecker) {
		this.seatChecker = seatChecker;
		invalidate();
	}

	public void setRowColumnCount(int rowCount, int columnCount) {
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		invalidate();
	}

	/**
	 * The list is kept, not copied; seat ids are 0-based row * columnCount + column.
	 */
	public void setSeatInfos(ArrayList<SeatPicInfo> seatInfos) {
		seatInfoList = seatInfos;
		seatIndexMap.clear();
		rowSeats.clear();
		hasLoveSeat = false;
		hasGoldSeat = false;
		for (int i = 0; i < seatInfos.size(); i++) {
			SeatPicInfo info = seatInfos.get(i);
			seatIndexMap.put(getSeatIdByIndex(info.rowIndex, info.columnIndex), i);
			if (info.loveFlag > 0) {
				hasLoveSeat = true;
				ArrayList<SeatPicInfo> row = rowSeats.get(info.rowIndex);
				if (row == null) {
					row = new ArrayList<SeatPicInfo>();
					rowSeats.put(info.rowIndex, row);
				}
				row.add(info);
				Collections.sort(row, new ColumnComparator(this));
			}
			if (info.typeSeat == 0) {
				hasGoldSeat = true;
			}
		}
		overviewDirty = true;
		invalidate();
	}

	public void setMaxSelected(int maxSelected) {
		this.maxSelected = maxSelected;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
		invalidate();
	}

	public void setChanneName(String channelName) {
		this.channelName = channelName;
		invalidate();
	}

	public void setType(String type) {
		this.type = type;
		invalidate();
	}

	/**
	 * true places the map again (fit to the width, centred) on the next draw.
	 */
	public void setNeedRefreshSeat(boolean needRefreshSeat) {
		this.needRefreshSeat = needRefreshSeat;
		invalidate();
	}

	public void setBottomPriceHeight(int height) {
		bottomBarHeight = height;
	}

	public boolean getHasLoveSeat() {
		return hasLoveSeat;
	}

	public boolean getHasGoldSeat() {
		return hasGoldSeat;
	}

	public void clearSelected() {
		selectedSeats.clear();
		overviewDirty = true;
		invalidate();
	}

	/**
	 * Toggles the seat with this id, as a tap on it would, without its love-seat partner.
	 */
	public void clickSeat(int seatId) {
		int row = seatId / columnCount;
		int column = seatId % columnCount;
		int selectedIndex = indexOfSelected(seatId);
		if (selectedIndex >= 0) {
			removeSelected(selectedIndex);
			if (seatChecker != null) {
				seatChecker.deselectSeat(row, column);
			}
		} else if (selectedSeats.size() >= maxSelected) {
			if (seatChecker != null) {
				seatChecker.showSeatLimit();
			}
			return;
		} else {
			startSelected(seatId);
			if (seatChecker != null) {
				seatChecker.selectSeat(row, column);
			}
		}
		selectionChanged = true;
		overviewDirty = true;
		invalidate();
	}

	public SeatPicInfo getSeat(int seatId) {
		int index = getSeatInfoIndex(seatId);
		return index >= 0 ? seatInfoList.get(index) : null;
	}

	/** Position in the seat list of the seat with this id, or -1. */
	public int getSeatIndex(int seatId) {
		return getSeatInfoIndex(seatId);
	}

	/** Id of the seat at 1-based rowIndex and columnIndex, as SeatPicInfo holds them. */
	public int getSeatIndex(int rowIndex, int columnIndex) {
		return getSeatIdByIndex(rowIndex, columnIndex);
	}

	public Integer getSeatPosition(int seatId) {
		return seatIndexMap.get(seatId);
	}

	/** Id of the seat at 0-based grid row and column. */
	public int getSeriesNumber(int row, int column) {
		return getSeatId(row, column);
	}

	public Collection<Integer> getSeriesNumbers() {
		return seatIndexMap.keySet();
	}

	public ArrayList<Integer> getSelectedIDs() {
		return selectedSeats;
	}

	/** Love seats of each 1-based row, sorted by column. */
	public HashMap<Integer, ArrayList<SeatPicInfo>> getLoverMap() {
		return rowSeats;
	}

	int getSeatId(int row, int column) {
		return row * columnCount + column;
	}

	int getSeatIdByIndex(int rowIndex, int columnIndex) {
		return (rowIndex - 1) * columnCount + (columnIndex - 1);
	}

	int getSeatInfoIndex(int seatId) {
		Integer index = seatIndexMap.get(seatId);
		return index == null ? -1 : index;
	}

	int indexOfSelected(int seatId) {
		return selectedSeats.indexOf(seatId);
	}

	void removeSelected(int index) {
		if (index >= 0) {
			selectedSeats.remove(index);
		}
	}

	void startSelected(int seatId) {
		selectedSeats.add(seatId);
	}

	float getMatrixScaleX() {
		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	float getMatrixScaleY() {
		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_Y];
	}

	float getTranslateX() {
		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MTRANS_X];
	}

	float getTranslateY() {
		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MTRANS_Y];
	}

	void scrollTo(Point start, Point end) {
		matrix.postTranslate(end.x - start.x, end.y - start.y);
		invalidate();
	}

	/** Scales around scaleFocusX/Y from the scale from to the scale to. */
	void animateScale(float from, float to) {
		matrix.postScale(to / from, to / from, scaleFocusX, scaleFocusY);
		invalidate();
	}

	int dpToPx(float dp) {
		return ViewUtils.dp2px(getContext(), dp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(clearFlagTask);
			overlayVisible = true;
			tapped = false;
			seatClicked = false;
			gestureState = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Drag on with the finger that stays down
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stay);
			lastY = event.getY(stay);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaling && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				gestureState = 2;
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			postDelayed(clearFlagTask, 1000);
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rowCount <= 0 || columnCount <= 0) {
			return;
		}
		int contentWidth = columnCount * (seatWidth + columnSpacing);
		if (needRefreshSeat && getWidth() > 0) {
			float scale = Math.min(1.0f, (float) getWidth() / contentWidth);
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postTranslate((getWidth() - contentWidth * scale) / 2, headerHeight);
			needRefreshSeat = false;
		}
		canvas.save();
		canvas.concat(matrix);
		RectF rect = new RectF();
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columnCount; column++) {
				if (seatChecker == null || !seatChecker.hasSeat(row, column)) {
					continue;
				}
				rect.left = (seatWidth + columnSpacing) * column;
				rect.top = (seatHeight + rowSpacing) * row;
				rect.right = rect.left + seatWidth;
				rect.bottom = rect.top + seatHeight;
				canvas.drawBitmap(getSeatBitmap(row, column), null, rect, paint);
				String[] labels = seatChecker.getSeatLabels(row, column);
				if (labels != null && labels.length > 0) {
					textPaint.setColor(Color.WHITE);
					canvas.drawText(labels[0], rect.centerX(), rect.centerY() + textPaint.getTextSize() / 3, textPaint);
				}
			}
		}
		canvas.restore();
		drawHeader(canvas);
		if (overlayVisible) {
			drawOverview(canvas);
		}
		overviewDirty = false;
	}

	private Bitmap getSeatBitmap(int row, int column) {
		boolean sold = seatChecker.isSeatSold(row, column);
		boolean love = seatChecker.isLoveSeat(row, column);
		if (indexOfSelected(getSeatId(row, column)) >= 0) {
			return seatSelected;
		}
		if (love) {
			boolean left = seatChecker.isCoupleSeat(row, column);
			if (sold) {
				return left ? loveSoldLeft : loveSoldRight;
			}
			return left ? loveLeft : loveRight;
		}
		if (sold) {
			return seatSold;
		}
		if (seatChecker.isLikeEnabled(row, column)) {
			return goldSeat;
		}
		// Type 8 shows the free seats as discounted seats
		return "8".equals(type) ? cheapSeat : seatOk;
	}

	/** The screen: hall name and channel name in a bar across the top. */
	private void drawHeader(Canvas canvas) {
		paint.setColor(Color.parseColor("#dddddd"));
		canvas.drawRect(getWidth() / 4, 0, getWidth() * 3 / 4, headerHeight / 2, paint);
		textPaint.setColor(Color.parseColor("#333333"));
		String text = TextUtils.isEmpty(screenName) ? "" : screenName;
		if (!TextUtils.isEmpty(channelName)) {
			text = text + " " + channelName;
		}
		canvas.drawText(text, getWidth() / 2, headerHeight / 2 - textPaint.getTextSize() / 3, textPaint);
	}

	/** A small map of all seats in the top left corner while the user touches the view. */
	private void drawOverview(Canvas canvas) {
		float cell = dpToPx(4);
		paint.setColor(Color.parseColor("#88000000"));
		canvas.drawRect(0, 0, columnCount * cell + cell, rowCount * cell + cell, paint);
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columnCount; column++) {
				if (seatChecker == null || !seatChecker.hasSeat(row, column)) {
					continue;
				}
				if (indexOfSelected(getSeatId(row, column)) >= 0) {
					paint.setColor(Color.GREEN);
				} else if (seatChecker.isSeatSold(row, column)) {
					paint.setColor(Color.RED);
				} else {
					paint.setColor(Color.WHITE);
				}
				float left = cell / 2 + column * cell;
				float top = cell / 2 + row * cell;
				canvas.drawRect(left, top, left + cell * 0.8f, top + cell * 0.8f, paint);
			}
		}
	}
}
