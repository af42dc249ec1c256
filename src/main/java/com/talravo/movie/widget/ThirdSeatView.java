/*
 * Draws a seat grid into an off-screen bitmap and lets the user drag it, pinch-zoom it and tap
 * seats to toggle a selection. setSeatLayout must run first: it sets the grid size, fills the
 * index lists with every cell and places the dashed center line, and setSeatList then maps each
 * seat's row and column to a cell index and removes status-0 seats from those lists. onDraw
 * renders the bitmap at the current scale, and onTouchEvent moves the shared mapOffset and scale
 * that both drawing and findSeatAt use. Selection changes go to the OnSeatClickListener, and size
 * and offset changes go to every SeatMapListener.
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
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.models.SeatPicInfo;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选座图：将座位平面图绘制成一张图片，支持拖动、缩放和选座。
 */
@SuppressLint("DrawAllocation")
public class ThirdSeatView extends ImageView {
    /**
     * Half the gap between seat width and seat height at the current scale; it shifts the dashed
     * center line left and up.
     */
    private int centerOffset;
    /**
     * May be null; every call on it is guarded.
     */
    private OnSeatClickListener seatClickListener;
    /**
     * Top-left end of the vertical dashed center line, recomputed by updateLayout on each zoom
     * step.
     */
    private float gridLeft;
    private float gridTop;
    /**
     * Idle lets ACTION_UP count as a tap; drag moves mapOffset and reuses the cached bitmap; zoom
     * re-renders the bitmap on every frame.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_DRAG = 1;
    static final int STATE_ZOOM = 2;
    /**
     * Bounds applied to scale during a pinch; the starting scale of 0.7 lies between them.
     */
    static final float MIN_SCALE = 0.5F;
    static final float MAX_SCALE = 1.0F;
    Paint paint = new Paint();
    /**
     * Cell under the first finger at ACTION_DOWN, or -1 when none; a tap counts only if ACTION_UP
     * lands on the same cell.
     */
    int downSeatIndex;
    int upSeatIndex;
    /**
     * Decoded once in initResources and rescaled to the cell size on every render.
     */
    Bitmap selectedBitmap;
    Bitmap soldBitmap;
    Bitmap nullBitmap;
    Bitmap availableBitmap;
    Bitmap spareBitmap;
    Bitmap lockedBitmap;
    /**
     * Unscaled cell size; initResources copies it from the base size, and scale multiplies it
     * wherever a pixel size is needed.
     */
    int seatWidth = 0;
    int seatHeight = 0;
    /**
     * Defaults that both constructors overwrite with 25dp and 20dp before initResources reads
     * them.
     */
    int baseSeatWidth = 50;
    int baseSeatHeight = 40;
    int rowCount = 0;
    int columnCount = 0;
    /**
     * Cell indices chosen by taps, in tap order; the listener is handed this list itself, not a
     * copy.
     */
    private List<Integer> selectedSeats = new ArrayList<Integer>();
    /**
     * Starts with every cell; setSeatList removes status-0 seats, and a tap on any index still
     * present is ignored, so only those removed seats can be toggled.
     */
    private List<Integer> enabledSeats = new ArrayList<Integer>();
    /**
     * Status-0 seats are removed by setSeatList, so a selected index is appended here and later
     * found again by indexOf when deselected.
     */
    private List<Integer> pickedSeats = new ArrayList<Integer>();
    /**
     * Remembers which indices canDeselectSeat last added to allowedSeats, so the next call can
     * take them out again.
     */
    private List<Integer> tempSeats = new ArrayList<Integer>();
    private List<Integer> allowedSeats = new ArrayList<Integer>();
    public static int totalSeatCount = 0;
    public static int totalRowCount = 0;
    /**
     * One-based middle column: 9 columns give 5 (the true middle), 10 columns give 5 (the left of
     * the two middle ones).
     */
    private int centerColumn;
    private boolean evenColumns;
    private boolean spareFlag = false;
    float spareScale;
    private int touchState = STATE_IDLE;
    /**
     * Current zoom factor; lastScale keeps the value at the end of the previous pinch and is the
     * base the next pinch multiplies.
     */
    float scale = 0.7f;
    float lastScale = scale;
    PointF pinchMidpoint = new PointF();
    /**
     * The down point decides whether a move has passed the 20 px drag threshold; lastTouchPoint
     * gives the per-move delta.
     */
    PointF touchDownPoint = new PointF();
    PointF lastTouchPoint = new PointF();
    /**
     * Only left and top are used: they are where the seat bitmap is drawn and are subtracted again
     * when a touch is hit-tested.
     */
    RectF mapOffset = new RectF();
    /**
     * Makes the first onDraw with data notify the listeners once; it is then cleared.
     */
    boolean needsNotify = true;
    private int spareOffset;
    /**
     * How much the map grew or shrank since the last pinch ended; half of its absolute value
     * shifts the drawing up and left while zooming.
     */
    private float zoomOffsetX;
    private float zoomOffsetY;
    /**
     * Upper bound on selectedSeats when adding by tap; setAstrictCount changes it.
     */
    int maxSeats = 5;
    /**
     * True when the scaled map is no wider than the screen minus 40dp; horizontal dragging is then
     * disabled.
     */
    private boolean fitsScreen;
    /**
     * Endpoints of the dashed center line; left equals right, so it is vertical.
     */
    RectF gridBounds = new RectF();
    /**
     * Bitmap reused across drag frames; dropped whenever a zoom or idle frame renders a fresh one.
     */
    Bitmap seatMapCache;
    private Handler handler;
    private ArrayList<SeatMapListener> seatMapListeners = new ArrayList<SeatMapListener>();
    private ArrayList<SeatPicInfo> seatList = new ArrayList<SeatPicInfo>();
    private ArrayList<Integer> spareIndices = new ArrayList<Integer>();
    private ArrayList<String> spareLabels = new ArrayList<String>();
    /**
     * Cell index to position in seatList, filled by setSeatList.
     */
    private HashMap<Integer, Integer> seatIndexMap = new HashMap<Integer, Integer>();
    float pinchStartDistance;// 手势开始时计算的两触点间距
    Paint dashPaint = new Paint();
    private List<Integer> adjacentSeats = new ArrayList<Integer>();
    List<Integer> scratchSeats = new ArrayList<Integer>();
    private float gridRight;
    private float gridBottom;

    /**
     * Also empties the three lists setSeatLayout filled, so setSeatLayout must run again before
     * setSeatList can rebuild them.
     */
    public void clearSelection() {
        this.selectedSeats.clear();
        this.enabledSeats.clear();
        this.pickedSeats.clear();
        this.tempSeats.clear();
        this.allowedSeats.clear();
    }

    private void initResources() {
        availableBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.seat_ok);
        soldBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.seat_selled);
        selectedBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.seat_select);
        lockedBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.seat_locked);
        nullBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.seat_null);
        // Stroke width uses scale at construction time, 0.7, giving 1.4 px; it is not updated when
        // zooming.
        dashPaint.setColor(Color.parseColor("#999999"));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2 * scale);
        // Six pixels drawn, six skipped, starting one pixel into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(
                new float[]{6, 6, 6, 6}, 1);
        dashPaint.setPathEffect(dashPathEffect);
        this.seatWidth = this.baseSeatWidth;
        this.seatHeight = this.baseSeatHeight;
    }

    public ThirdSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Base sizes must be set before initResources, which copies them into seatWidth and
        // seatHeight.
        baseSeatWidth = ViewUtils.dp2px(context, 25f);
        baseSeatHeight = ViewUtils.dp2px(context, 20f);
        initResources();
    }

    public ThirdSeatView(Context context) {
        super(context);
        baseSeatWidth = ViewUtils.dp2px(context, 25f);
        baseSeatHeight = ViewUtils.dp2px(context, 20f);
        initResources();
    }

    /**
     * Indices run 0 to rows times columns minus 1, row by row; the loop appends, so calling again
     * without clearSelection leaves duplicates in the lists.
     */
    public void setSeatLayout(int rowCount, int columnCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;

        for (int i = 0; i < this.rowCount * this.columnCount; i++) {
            enabledSeats.add(i);
            pickedSeats.add(i);
            allowedSeats.add(i);
        }
        if (this.columnCount % 2 == 1) {
            this.centerColumn = ((this.columnCount / 2) + 1);
            this.evenColumns = false;
        } else {
            this.centerColumn = (this.columnCount / 2);
            this.evenColumns = true;
        }
        updateLayout(this.scale);

        // Uses the scale already applied by updateLayout, so width and center line agree.
        int realWidth = getRealWidth();
        int screenWidth = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                - ViewUtils.dp2px(getContext(), 40f);

        if (realWidth > screenWidth) {
            fitsScreen = false;
        } else {
            fitsScreen = true;
        }
        // Centers the map horizontally: with a screen budget of 960 px and 10 columns of 53 px
        // (530 px), left becomes 215; a wider map gives a negative left.
        mapOffset.left = ((screenWidth - realWidth) / 2);
        invalidate();
    }

    /**
     * A later seat with the same row and column overwrites the earlier map entry. Lists are
     * changed in place, so setSeatLayout must already have filled them.
     */
    public void setSeatList(ArrayList<SeatPicInfo> seatList) {
        this.seatList = seatList;
        int listPosition = 0;
        for (SeatPicInfo seatPicInfo : this.seatList) {
            // Row and column are one-based: row 3, column 4 in 10 columns gives 2 * 10 + 3 = 23.
            Integer seatIndex = (seatPicInfo.rowIndex - 1) * this.columnCount + (seatPicInfo.columnIndex - 1);
            seatIndexMap.put(seatIndex, listPosition);
            listPosition++;
            if (seatPicInfo.status == 0) {
                // seatIndex is a boxed Integer, so these calls remove by value, not by position.
                this.enabledSeats.remove(seatIndex);
                this.pickedSeats.remove(seatIndex);
                this.allowedSeats.remove(seatIndex);
            }
        }
        invalidate();
    }

    /**
     * The index must have been mapped by setSeatList; otherwise unboxing the null map result
     * throws a NullPointerException.
     */
    public SeatPicInfo getSeatInfo(int seatIndex) {
        int listPosition = seatIndexMap.get(seatIndex);
        return this.seatList.get(listPosition);
    }

    public int getSeatIndex(SeatPicInfo seatPicInfo) {
        Integer seatIndex = (seatPicInfo.rowIndex - 1) * this.columnCount + (seatPicInfo.columnIndex - 1);
        return seatIndex;
    }

    /**
     * Does nothing for a seat that is not selected. Removes the tapped entry from both lists by
     * position and tells the listener, just as a tap on a selected seat does.
     */
    public void deselectSeat(int deselectSeatIndex) {
        if (selectedSeats.contains(deselectSeatIndex)) {
            selectedSeats.remove(selectedSeats.indexOf(deselectSeatIndex));
            pickedSeats.remove(pickedSeats.indexOf(deselectSeatIndex));
            if (seatClickListener != null)
                seatClickListener.onSelectedSeatsChanged(selectedSeats);

            invalidate();
        }
    }

    /**
     * Throws a NullPointerException when the index was never mapped, since the null result is
     * unboxed.
     */
    public int getSeatListPosition(int seatIndex) {
        return seatIndexMap.get(seatIndex);
    }

    private Integer getSeatIndexAt(int listPosition) {
        int rowOffset = seatList.get(listPosition).rowIndex - 1;
        int rowStart = columnCount * rowOffset;
        return seatList.get(listPosition).columnIndex - 1 + rowStart;
    }

    /**
     * Listeners are called from onDraw and from every ACTION_MOVE.
     */
    public void addUpdateListener(SeatMapListener seatListListener) {
        this.seatMapListeners.add(seatListListener);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size it sets is replaced below by one taken only from the measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED 时尺寸为 0
        int layoutWidth = 0;
        int layoutHeight = 0;

        // EXACTLY and AT_MOST both take the full offered size, so the view fills its space
        // whatever its image content.
        switch (specWidthMode) {
            case MeasureSpec.EXACTLY:
                layoutWidth = specWidthSize;
                break;
            case MeasureSpec.AT_MOST:
                layoutWidth = specWidthSize;
                break;
        }
        switch (specHeightMode) {
            case MeasureSpec.EXACTLY:
                layoutHeight = specHeightSize;
                break;
            case MeasureSpec.AT_MOST:
                layoutHeight = specHeightSize;
                break;
        }
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until both setSeatLayout and a non-empty setSeatList have run.
        if (rowCount > 0 && columnCount > 0
                && seatList != null && seatList.size() > 0) {
            if (touchState == STATE_ZOOM
                    || touchState == STATE_IDLE) {
                // Zoom and idle frames render a new bitmap and recycle it right after drawing, so
                // the cache never holds a recycled bitmap.
                Bitmap zoomSeatMap = renderSeatMap();
                // With lastScale 0.7, scale 1.0 and a real width of 750 px, zoomOffsetX is 225 and
                // the bitmap is drawn 112.5 px left of mapOffset.left. After a pinch ends
                // lastScale equals scale, so idle frames get no shift.
                zoomOffsetX = (scale - lastScale) * getRealWidth();
                zoomOffsetY = (scale - lastScale) * getRealHeight();
                canvas.drawBitmap(zoomSeatMap, mapOffset.left
                        - Math.abs(zoomOffsetX / 2), mapOffset.top
                        - Math.abs(zoomOffsetY / 2), paint);
                zoomSeatMap.recycle();
                seatMapCache = null;
            } else {
                // During a drag the map content does not change, so one render serves every frame
                // until the drag ends.
                if (seatMapCache == null) {
                    seatMapCache = renderSeatMap();
                }
                canvas.drawBitmap(seatMapCache, mapOffset.left,
                        mapOffset.top, paint);
            }
            if (this.needsNotify) {
                for (int i = 0; i < seatMapListeners.size(); i++) {
                    seatMapListeners.get(i).onSeatMapChanged(rowCount,
                            columnCount, Math.round(seatWidth
                                    * scale), Math.round(seatHeight
                                    * scale), mapOffset.left, mapOffset.top, zoomOffsetY);
                }
                this.needsNotify = false;
            }

        }

    }

    /**
     * The caller owns and must recycle the returned bitmap. Cells are square, cellWidth on each
     * side, and every icon is scaled to a cellHeight square drawn at the cell's top-left corner.
     * Status 0 gets the available icon and status 1 the sold icon; selected seats are then drawn
     * over them and the dashed line last.
     */
    private Bitmap renderSeatMap() {
        int cellWidth = Math.round(seatWidth * scale);
        int cellHeight = Math.round(seatHeight * scale);
        Bitmap seatMap = Bitmap.createBitmap(columnCount * cellWidth, rowCount
                * cellWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(seatMap);

        Bitmap selectedResized = Bitmap.createScaledBitmap(selectedBitmap,
                cellHeight, cellHeight, true);
        Bitmap soldResized = Bitmap.createScaledBitmap(soldBitmap, cellHeight,
                cellHeight, true);
        Bitmap availableResized = Bitmap.createScaledBitmap(availableBitmap,
                cellHeight, cellHeight, true);
        Bitmap nullResized = Bitmap.createScaledBitmap(nullBitmap, cellHeight,
                cellHeight, true);
        Bitmap lockedResized = Bitmap.createScaledBitmap(lockedBitmap,
                cellHeight, cellHeight, true);
        canvas.drawBitmap(availableResized, columnCount * cellWidth, rowCount
                * cellWidth, null);
        // 画各种座位图片
        if (seatList != null && seatList.size() > 0) {
            for (int i = 0; i < seatList.size(); i++) {
                if (seatList.get(i).status == 0) {
                    canvas.drawBitmap(availableResized, (seatList.get(i).columnIndex - 1) * cellWidth, (seatList.get(i).rowIndex - 1) * cellWidth, null);
                } else if (seatList.get(i).status == 1) {
                    canvas.drawBitmap(soldResized, (seatList.get(i).columnIndex - 1) * cellWidth, (seatList.get(i).rowIndex - 1) * cellWidth, null);
                }
            }
        }
        // An index maps back to a cell as column index % columnCount and row index / columnCount:
        // 23 in 10 columns is column 3, row 2.
        for (int i = 0; i < selectedSeats.size(); i++) {
            if (selectedSeats.get(i) != -1) {
                canvas.drawBitmap(selectedResized, ((selectedSeats.get(i)) % columnCount) * cellWidth, ((selectedSeats.get(i)) / columnCount) * cellWidth, null);
            }
        }
        canvas.drawLine(gridBounds.left, gridBounds.top, gridBounds.right,
                gridBounds.bottom, dashPaint);
        // The scaled copies are made afresh on each call, so recycling them here keeps each render
        // from holding extra bitmaps.
        selectedResized.recycle();
        soldResized.recycle();
        availableResized.recycle();
        nullResized.recycle();
        lockedResized.recycle();

        return seatMap;
    }

    /**
     * Called with the new scale on each zoom step before invalidate, so the center line and
     * fitsScreen follow the zoom.
     */
    private void updateLayout(float scale) {
        int cellWidth = Math.round(this.seatWidth * scale);
        // The width minus height difference is halved as an integer before scaling: 75 px minus 60
        // px gives 7, times 0.7 gives 4.9, truncated to 4.
        this.centerOffset = (int) (((this.seatWidth - this.seatHeight) / 2) * scale);
        if (this.evenColumns) {
            // Even columns put the line on the border after centerColumn columns: 10 columns of 53
            // px give 5 * 53 - 4 = 261.
            this.gridLeft = cellWidth * this.centerColumn - this.centerOffset;
            this.gridTop = cellWidth * 0 - this.centerOffset;
        } else {
            // Odd columns move it back half a cell to the middle of the center column: 9 columns
            // of 53 px give 265 - 4 - 26 = 235.
            this.gridLeft = cellWidth * this.centerColumn - this.centerOffset
                    - (cellWidth / 2);
            this.gridTop = cellWidth * 0 - this.centerOffset;
        }
        this.gridRight = this.gridLeft;
        this.gridBottom = cellWidth * this.rowCount;
        this.gridBounds.set(this.gridLeft, this.gridTop, this.gridRight,
                this.gridBottom);
        if (getRealWidth() > ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()
                - ViewUtils.dp2px(getContext(), 40f)) {
            this.fitsScreen = false;
        } else {
            this.fitsScreen = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view consumes every touch event it receives.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.touchDownPoint.set(event.getX(), event.getY());
                this.lastTouchPoint.set(event.getX(), event.getY());

                // -1 when the touch is outside the grid.
                this.downSeatIndex = findSeatAt(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only if the two fingers are more than 10 px
                // apart; otherwise the state stays as it was.
                this.pinchStartDistance = getPinchDistance(event);
                if (this.pinchStartDistance > 10f) {
                    computePinchMidpoint(this.pinchMidpoint, event);
                    touchState = STATE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_ZOOM) {
                    float newDistance = getPinchDistance(event);
                    if (newDistance > 10f) {
                        // Scale follows the change in finger spacing relative to the last pinch's
                        // end: 200 px growing to 300 px with lastScale 0.7 gives 1.05, clamped to
                        // 1.0.
                        scale = newDistance / this.pinchStartDistance
                                * this.lastScale;
                        scale = scale < MIN_SCALE ? MIN_SCALE : (scale > MAX_SCALE ? MAX_SCALE : scale);
                        updateLayout(scale);
                        invalidate();
                    }
                } else {
                    // Distance is measured from the down point, so once a move passes 20 px every
                    // later move of the gesture also does.
                    float moveDistance = (float) Math.sqrt(Math.pow((event
                            .getX() - this.touchDownPoint.x), 2)
                            + Math.pow((event.getY() - this.touchDownPoint.y), 2));

                    if (moveDistance > 20) {
                        touchState = STATE_DRAG;
                        if (!this.fitsScreen) {
                            mapOffset.left += (event.getX() - this.lastTouchPoint.x);
                        }
                        mapOffset.top += (event.getY() - this.lastTouchPoint.y);

                        // The clamps run in order and later ones win: the map may not move right
                        // or down past 1 px, may not scroll more than 5 px beyond its far edge,
                        // and is pinned at 1 when the view is larger than the map.
                        if (mapOffset.left > 1 && !this.fitsScreen) {
                            mapOffset.left = 1;
                        }
                        if (mapOffset.top > 1) {
                            mapOffset.top = 1;
                        }

                        if ((Math.abs(mapOffset.left) + this.getMeasuredWidth()) > getRealWidth()
                                && !this.fitsScreen) {
                            mapOffset.left = -(getRealWidth()
                                    - getMeasuredWidth() + 5);
                        }
                        if ((Math.abs(mapOffset.top) + this
                                .getMeasuredHeight()) > getRealHeight()) {
                            mapOffset.top = -(getRealHeight()
                                    - getMeasuredHeight() + 5);
                        }
                        if (this.getMeasuredWidth() > getRealWidth()
                                && !this.fitsScreen) {
                            mapOffset.left = 1;
                        }
                        if (this.getMeasuredHeight() > getRealHeight()) {
                            mapOffset.top = 1;
                        }

                        this.lastTouchPoint.set(event.getX(), event.getY());

                        invalidate();
                    }
                }

                // Listeners get the offsets on every move, even below the drag threshold.
                for (int i = 0; i < seatMapListeners.size(); i++) {
                    seatMapListeners.get(i).onSeatMapChanged(rowCount,
                            this.columnCount, Math.round(seatWidth
                                    * scale), Math.round(seatHeight
                                    * scale), mapOffset.left, mapOffset.top,
                            zoomOffsetX);

                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture with no drag or zoom counts as a tap.
                if (touchState == STATE_IDLE) {
                    // 抬起时找到触点所在座位
                    this.upSeatIndex = findSeatAt(event);

                    // 所在座位不等于空，且最后手指触点所在座位与第一次确定的座位相同的情况下
                    if (this.upSeatIndex == this.downSeatIndex
                            && this.upSeatIndex != -1) {
                        // Seats still in enabledSeats are those not removed by setSeatList,
                        // including cells with no seat entry, so the tap is ignored.
                        if (enabledSeats.contains(upSeatIndex)) {
                            break;
                        }
                        if (selectedSeats.contains(this.upSeatIndex)) {// 如果已被选择
                            selectedSeats.remove(selectedSeats
                                    .indexOf(this.upSeatIndex));

                            pickedSeats
                                    .remove(pickedSeats
                                            .indexOf(this.upSeatIndex));
                            if (this.seatClickListener != null)
                                this.seatClickListener
                                        .onSelectedSeatsChanged(selectedSeats);

                            invalidate();
                        } else {// 如果未被选择
                            // At the limit nothing is added and the listener is told instead.
                            if (selectedSeats.size() < maxSeats) {// 判断是否超过了上限
                                selectedSeats.add(this.upSeatIndex);
                                pickedSeats.add(this.upSeatIndex);
                                if (this.seatClickListener != null)
                                    this.seatClickListener
                                            .onSelectedSeatsChanged(selectedSeats);
                                // The selection listener is called twice per added seat: first
                                // with the new list, then with the adjacency verdict for the new
                                // seat.
                                if (this.seatClickListener != null && isAdjacentValid(upSeatIndex, pickedSeats)) {
                                    this.seatClickListener.onAdjacencyChecked(true);
                                } else if (this.seatClickListener != null) {
                                    this.seatClickListener.onAdjacencyChecked(false);
                                }
                                invalidate();
                            } else {
                                if (this.seatClickListener != null)
                                    this.seatClickListener.onMaxSeatsReached();
                            }
                        }
                    }
                    // Both branches end the gesture in the idle state, so the next ACTION_DOWN
                    // starts fresh.
                    touchState = STATE_IDLE;
                } else {
                    touchState = STATE_IDLE;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any pointer-up ends the gesture and stores the scale as the base for the next
                // pinch. A later ACTION_UP runs with idle state but no down seat, so it taps none.
                touchState = STATE_IDLE;
                this.lastScale = this.scale;
                this.downSeatIndex = -1;
                break;
        }

        return true;
    }

    private void collectAdjacentSeats(int currentSeatIndex, int offsetDirection) {
        if (offsetDirection == 1) {
            for (int i = 0; i < selectedSeats.size(); i++) {
                if ((currentSeatIndex / columnCount == selectedSeats.get(i)
                        / columnCount)
                        && (selectedSeats.get(i) % columnCount
                        - currentSeatIndex % columnCount == offsetDirection)) {
                    adjacentSeats.add(selectedSeats.get(i));
                    collectAdjacentSeats(selectedSeats.get(i), offsetDirection);
                }
            }
        } else if (offsetDirection == -1) {
            for (int i = 0; i < selectedSeats.size(); i++) {
                if ((currentSeatIndex / columnCount == selectedSeats.get(i)
                        / columnCount)
                        && (selectedSeats.get(i) % columnCount
                        - currentSeatIndex % columnCount == offsetDirection)) {
                    adjacentSeats.add(selectedSeats.get(i));
                    collectAdjacentSeats(selectedSeats.get(i), offsetDirection);
                }
            }
        }
    }

    public boolean isAdjacentValid(int seatIndex, List<Integer> selectedSeats) {
        boolean isValid = true;

        return isValid;
    }

    /**
     * seatIndex must be in selectedSeats, otherwise indexOf gives -1 and the remove call throws.
     * The method swaps the seats it put into allowedSeats last time for the current selection
     * without seatIndex, then returns true only if each remaining seat passes isAdjacentValid.
     */
    public boolean canDeselectSeat(int seatIndex) {
        boolean isDeselectable = false;
        this.scratchSeats.clear();

        for (int i = 0; i < this.tempSeats.size(); i++) {
            allowedSeats.remove(allowedSeats.indexOf(tempSeats.get(i)));
        }
        this.tempSeats.clear();
        this.tempSeats.addAll(selectedSeats);
        this.tempSeats.remove(tempSeats.indexOf(seatIndex));

        for (int i = 0; i < this.tempSeats.size(); i++) {
            allowedSeats.add(tempSeats.get(i));

        }
        for (int i = 0; i < this.tempSeats.size(); i++) {
            if (!isAdjacentValid(tempSeats.get(i), this.allowedSeats)) {
                return isDeselectable;
            }
        }
        isDeselectable = true;
        return isDeselectable;
    }

    /**
     * Uses the same rounded cell width as renderSeatMap, so it matches the bitmap width: 10
     * columns of 53 px give 530.
     */
    private int getRealWidth() {
        return Math.round(seatWidth * scale) * columnCount;
    }

    /**
     * Rows also use the cell width, matching the square cells renderSeatMap draws.
     */
    private int getRealHeight() {
        return Math.round(seatWidth * scale) * rowCount;
    }

    /**
     * Needs at least two pointers, and reads the first two.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void computePinchMidpoint(PointF p, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        p.set(x / 2, y / 2);
    }

    @SuppressWarnings("unused")
    private boolean isEdgeSeat(int seatIndex) {
        if (seatIndex % columnCount == columnCount - 1
                || seatIndex % columnCount == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns the touch into map coordinates by removing the drawing offset, then scans every cell.
     * Bounds are strict, so a point exactly on a cell border hits nothing. With 53 px cells, left
     * 215 and top 0, a touch at (300, 120) gives x 85 and y 120, which is column 1, row 2, index
     * 21 in 10 columns.
     */
    private int findSeatAt(MotionEvent event) {
        int cellWidth = Math.round(seatWidth * scale);
        float contactX = event.getX() - mapOffset.left;
        // Top is clamped to at most 1, so adding its absolute value matches subtracting it
        // whenever it is zero or negative.
        float contactY = event.getY() + Math.abs(mapOffset.top);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {

                if ((j * cellWidth) < contactX
                        && contactX < (j * cellWidth + cellWidth)
                        && (i * cellWidth) < contactY
                        && contactY < (i * cellWidth + cellWidth)) {
                    return (i * columnCount + j);
                }
            }

        }
        return -1;

    }

    /**
     * All three callbacks fire from tap handling; onSelectedSeatsChanged also fires from
     * deselectSeat.
     */
    public interface OnSeatClickListener {

        public void onSelectedSeatsChanged(List<Integer> selectedSeats);

        public void onAdjacencyChecked(boolean verdict);

        public void onMaxSeatsReached();

    }

    public void setOnSeatClickListener(OnSeatClickListener seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    /**
     * Seats already selected beyond a lowered limit stay selected, and further additions are
     * refused until the count drops below it.
     */
    public void setAstrictCount(int astrict) {
        this.maxSeats = astrict;
    }
}
