/*
 * Connects the SeatTable widget to the activity's seat data. Each callback maps a row and column
 * to a series number, then to an index into seatInfoTotal.seatPicInfos, and answers or changes the
 * selection for that seat. Most lookups also store the seat in activity.currentSeat. Every
 * selection change refreshes the price bar and copies the table's selected IDs into seatIndexes.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.models.SeatPicInfo;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.SeatTable;

import java.util.ArrayList;

class SeatTableListenerImpl implements SeatTable.SeatTableListener {

    final ThirdMovieSelectSeatActivity activity;

    SeatTableListenerImpl(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasSeat(int rowIndex, int columnIndex) {
        boolean result;
        // A position counts as a seat only if its series number is in the table's list of series
        // numbers.
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        if (activity.seatTable.getSeriesNumbers().contains(seriesNumber)) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean isSeatSold(int rowIndex, int columnIndex) {
        boolean sold = false;
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        int index = activity.seatTable.getSeatIndex(seriesNumber);
        // The range check makes an unknown position report unsold instead of throwing; currentSeat
        // keeps its old value in that case.
        if (index >= 0 && index < activity.seatInfoTotal.seatPicInfos.size()) {
            activity.currentSeat = activity.seatInfoTotal.seatPicInfos.get(index);
            if (activity.currentSeat.status != 0) {
                sold = true;
            }
        }

        return sold;
    }

    @Override
    public void selectSeat(int rowIndex, int columnIndex) {
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        int index = activity.seatTable.getSeatIndex(seriesNumber);
        // The index is used unchecked here, so the position must map to an entry of seatPicInfos.
        activity.currentSeat = activity.seatInfoTotal.seatPicInfos.get(index);
        activity.selectedSeats.add(activity.currentSeat);
        // After an add, the collection holds at least one seat, so this branch always shows the
        // price bar.
        if (activity.selectedSeats.size() > 0) {
            activity.showPriceBar();
        } else {
            activity.hidePriceBar();
        }

        // seatIndexes is replaced with the table's current selected IDs, so it follows the table
        // rather than selectedSeats.
        activity.seatIndexes = activity.seatTable.getSelectedIDs();
    }

    @Override
    public void addSelectedSeat(SeatPicInfo seatPicInfo) {
        activity.selectedSeats.add(seatPicInfo);
        if (activity.selectedSeats.size() > 0) {
            activity.showPriceBar();
        } else {
            activity.hidePriceBar();
        }

        activity.seatIndexes = activity.seatTable.getSelectedIDs();
    }

    @Override
    public void deselectSeat(int rowIndex, int columnIndex) {
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        int index = activity.seatTable.getSeatIndex(seriesNumber);
        // The seat is fetched by the same lookup selectSeat uses, so the same object from
        // seatPicInfos is removed.
        SeatPicInfo info = activity.seatInfoTotal.seatPicInfos.get(index);
        activity.selectedSeats.remove(info);
        // Removing the last seat drops the size to 0, which hides the price bar.
        if (activity.selectedSeats.size() > 0) {
            activity.showPriceBar();
        } else {
            activity.hidePriceBar();
        }

        activity.seatIndexes = activity.seatTable.getSelectedIDs();
    }

    @Override
    public void removeSelectedSeat(SeatPicInfo seatPicInfo) {
        activity.selectedSeats.remove(seatPicInfo);
        if (activity.selectedSeats.size() > 0) {
            activity.showPriceBar();
        } else {
            activity.hidePriceBar();
        }

        activity.seatIndexes = activity.seatTable.getSelectedIDs();
    }

    @Override
    public boolean isLoveSeat(int rowIndex, int columnIndex) {
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        int index = activity.seatTable.getSeatIndex(seriesNumber);
        activity.currentSeat = activity.seatInfoTotal.seatPicInfos.get(index);

        // Any positive loveFlag marks a love seat; zero or a negative value does not.
        return activity.currentSeat.loveFlag > 0;
    }

    @Override
    public boolean isCoupleSeat(int rowIndex, int columnIndex) {
        boolean isFirstOfPair = false;
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        int index = activity.seatTable.getSeatIndex(seriesNumber);
        activity.currentSeat = activity.seatInfoTotal.seatPicInfos.get(index);
        int row = activity.currentSeat.rowIndex;
        // The lover map is keyed by the seat's own rowIndex, not by the rowIndex argument.
        ArrayList<SeatPicInfo> list = activity.seatTable.getLoverMap().get(row);
        if (list != null) {
            // Lover seats of a row come in pairs; an even position is the first seat of a pair
            for (int i = 0; i < list.size(); ++i) {
                // Example: if a row's list holds columns 5, 6, 7 and 8, columns 5 and 7 sit at
                // positions 0 and 2 and return true, while 6 and 8 return false. A column not in
                // the list also returns false.
                if (activity.currentSeat.columnIndex == list.get(i).columnIndex) {
                    if (i % 2 == 0) {
                        isFirstOfPair = true;
                        break;
                    }
                }
            }
        }

        return isFirstOfPair;
    }

    @Override
    public boolean isLikeEnabled(int rowIndex, int columnIndex) {
        boolean enabled = false;
        int seriesNumber = activity.seatTable.getSeriesNumber(rowIndex, columnIndex);
        int index = activity.seatTable.getSeatIndex(seriesNumber);
        activity.currentSeat = activity.seatInfoTotal.seatPicInfos.get(index);
        // Only an unLikeSeat of exactly 0 enables the seat.
        if (activity.currentSeat.unLikeSeat == 0) {
            enabled = true;
        }

        return enabled;
    }

    @Override
    public void showSeatLimit() {
        ToastUtils.showToast("" + activity.seatRule.max + "");
    }

    @Override
    public String[] getSeatLabels(int rowIndex, int columnIndex) {
        // No labels are supplied; every position gets an empty array.
        return new String[0];
    }
}
