/*
 * Handles a confirmed single tap on SeatTable by finding the seat whose on-screen rectangle
 * contains the tap. That seat's selection is toggled in both the table and seatChecker, and for a
 * love seat the adjacent partner seat is toggled too. After a hit, the table is flagged for redraw
 * and either scrolls a newly selected seat out from under the bottom bar or zooms to 1.7 around
 * the tap. Taps on no seat, or on missing or sold seats, only set tapped and gestureState.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.talravo.movie.models.SeatPicInfo;

import java.util.ArrayList;

class TapListener extends GestureDetector.SimpleOnGestureListener {
	
	final SeatTable table;
	
	TapListener(SeatTable table) {
		this.table = table;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		table.tapped = true;
		table.gestureState = 3;
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		for (int row = 0; row < table.rowCount; row++) {
			int column = 0;
			while (column < table.columnCount) {
				// Bounds of the seat on screen
				int left = (int) ((table.seatWidth * column + table.columnSpacing * column) * table.getMatrixScaleX()
						+ table.getTranslateX());
				// Example: seatWidth 40, columnSpacing 10, column 3, scale 2 and translateX -50
				// give left = (120 + 30) * 2 - 50 = 250 and right = 250 + 40 * 2 = 330.
				int right = (int) (left + table.seatWidth * table.getMatrixScaleX());
				int top = (int) ((table.seatHeight * row + table.rowSpacing * row) * table.getMatrixScaleY()
						+ table.getTranslateY());
				int bottom = (int) (top + table.seatHeight * table.getMatrixScaleY());
				// Without a seatChecker no seat can be hit. A miss advances the column; a hit is
				// handled and then breaks out of this row's loop.
				if (table.seatChecker == null || !table.seatChecker.hasSeat(row, column)
						|| table.seatChecker.isSeatSold(row, column) || touchX < left || touchX > right
						|| touchY < top || touchY > bottom) {
					column++;
					continue;
				}
				int seatId = table.getSeatId(row, column);
				// A non-negative index means the seat is already selected, so the tap deselects
				// it.
				int selectedIndex = table.indexOfSelected(seatId);
				if (selectedIndex >= 0) {
					// Unselect the tapped seat, and its partner for a pair seat
					if (table.seatChecker != null) {
						if (table.seatChecker.isLoveSeat(row, column)) {
							// isCoupleSeat chooses the partner's side: true searches one column to
							// the right and false one column to the left, among the seats of
							// info.rowIndex. The last match wins.
							boolean firstOfPair = table.seatChecker.isCoupleSeat(row, column);
							int pairSeatId = table.getSeatId(row, column);
							int infoIndex = table.getSeatInfoIndex(pairSeatId);
							SeatPicInfo info = table.seatInfoList.get(infoIndex);
							SeatPicInfo partner;
							if (!firstOfPair) {
								partner = null;
								for (SeatPicInfo candidate : (ArrayList<SeatPicInfo>) (ArrayList) table.rowSeats.get(info.rowIndex)) {
									if (candidate.columnIndex == info.columnIndex - 1) {
										partner = candidate;
									}
								}
							} else {
								partner = null;
								for (SeatPicInfo candidate : (ArrayList<SeatPicInfo>) (ArrayList) table.rowSeats.get(info.rowIndex)) {
									if (candidate.columnIndex == info.columnIndex + 1) {
										partner = candidate;
									}
								}
							}
							if (partner != null) {
								int partnerId = table.getSeatIdByIndex(partner.rowIndex, partner.columnIndex);
								table.removeSelected(selectedIndex);
								// The partner's index is looked up only after the first removal,
								// since removing an entry shifts later positions.
								table.removeSelected(table.indexOfSelected(partnerId));
								table.seatChecker.deselectSeat(row, column);
								table.seatChecker.removeSelectedSeat(partner);
							} else {
								table.removeSelected(selectedIndex);
								table.seatChecker.deselectSeat(row, column);
							}
						} else {
							table.removeSelected(selectedIndex);
							table.seatChecker.deselectSeat(row, column);
						}
					}
				} else {
					// A full selection returns here, before any flag is set or the view moves.
					if (table.selectedSeats.size() >= table.maxSelected) {
						table.seatChecker.showSeatLimit();
						return super.onSingleTapConfirmed(event);
					}
					// Select the tapped seat, and its partner for a pair seat
					if (table.seatChecker != null) {
						if (table.seatChecker.isLoveSeat(row, column)) {
							boolean firstOfPair = table.seatChecker.isCoupleSeat(row, column);
							int pairSeatId = table.getSeatId(row, column);
							int infoIndex = table.getSeatInfoIndex(pairSeatId);
							SeatPicInfo info = table.seatInfoList.get(infoIndex);
							SeatPicInfo partner;
							if (!firstOfPair) {
								partner = null;
								for (SeatPicInfo candidate : (ArrayList<SeatPicInfo>) (ArrayList) table.rowSeats.get(info.rowIndex)) {
									if (candidate.columnIndex == info.columnIndex - 1) {
										partner = candidate;
									}
								}
							} else {
								partner = null;
								for (SeatPicInfo candidate : (ArrayList<SeatPicInfo>) (ArrayList) table.rowSeats.get(info.rowIndex)) {
									if (candidate.columnIndex == info.columnIndex + 1) {
										partner = candidate;
									}
								}
							}
							if (partner != null) {
								int partnerId = table.getSeatIdByIndex(partner.rowIndex, partner.columnIndex);
								// A pair needs two free places. With maxSelected 4 and 3 already
								// chosen, 3 + 2 > 4, so only the limit is shown, yet the tap still
								// continues to the redraw and scroll steps below.
								if (table.selectedSeats.size() + 2 > table.maxSelected) {
									table.seatChecker.showSeatLimit();
								} else {
									// The partner is added before the tapped seat.
									table.startSelected(partnerId);
									table.startSelected(table.getSeatId(row, column));
									table.seatChecker.selectSeat(row, column);
									table.seatChecker.addSelectedSeat(partner);
								}
							} else {
								table.startSelected(table.getSeatId(row, column));
								table.seatChecker.selectSeat(row, column);
							}
						} else {
							table.startSelected(table.getSeatId(row, column));
							if (table.seatChecker != null) {
								table.seatChecker.selectSeat(row, column);
							}
						}
					}
				}
				table.selectionChanged = true;
				table.overviewDirty = true;
				event.getRawX();
				float rawY = event.getRawY();
				int height = ((WindowManager) table.getContext().getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight();
				// Scroll the seat above the bottom bar, or zoom in
				if (rawY > height - table.bottomBarHeight && selectedIndex < 0) {
					Point start = new Point();
					start.x = (int) table.getTranslateX();
					start.y = (int) table.getTranslateY();
					Point end = new Point();
					end.x = start.x;
					end.y = (int) (start.y - (rawY - (height - table.bottomBarHeight) + table.dpToPx(32.0F)));
					table.scrollTo(start, end);
				} else {
					float scale = table.getMatrixScaleY();
					// Deselections, and taps above the bar, zoom to 1.7 around the tap when the
					// current scale is below 1.7; larger scales are left unchanged.
					if (scale < 1.7) {
						table.scaleFocusX = touchX;
						table.scaleFocusY = touchY;
						table.animateScale(scale, 1.7F);
					}
				}
				table.seatClicked = true;
				table.invalidate();
				break;
			}
		}
		return super.onSingleTapConfirmed(event);
	}
}
