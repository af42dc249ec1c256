package com.talravo.movie.widget;

/**
 * 座位图尺寸或位置变化的监听
 */
public interface SeatMapListener {
    void onSeatMapChanged(int rowCount, int columnCount, int seatWidth, int seatHeight,
                          float offsetX, float offsetY, float zoomOffsetY);
}
