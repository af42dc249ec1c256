/*
 * Takes seat changes from SeatView and copies them into MovieSelectSeatActivity. It stores the
 * selected seats, a leavesSingleSeat flag, the price summary and a comma-joined ticketId. It also
 * shows a toast when the seat limit is reached and stores the lock state in enabled.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.models.MovieSeatResult;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.SeatView;

import java.util.ArrayList;
import java.util.List;

class SeatSelectionListener implements SeatView.SeatSelectionCallback {
    final MovieSelectSeatActivity activity;

    SeatSelectionListener(final MovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatsChanged(final ArrayList<MovieSeatResult> seats, final List<Integer> selectedSeatStatus,
                               final List<Integer> seatStatus) {
        activity.selectedSeats = seats;
        // Each selected seat status is checked with checkSeat. The first failure sets
        // leavesSingleSeat to true and stops the loop. With an empty list the loop never runs and
        // the flag keeps its previous value.
        for (int i = 0; i < selectedSeatStatus.size(); i++) {
            if (activity.seatView.checkSeat(selectedSeatStatus.get(i), seatStatus)) {
                activity.leavesSingleSeat = false;
            } else {
                activity.leavesSingleSeat = true;
                break;
            }
        }
        if (seats.size() > 0) {
            activity.priceListContainer.setVisibility(View.VISIBLE);
            // Each change builds a new SeatResultAdapter for the current seats.
            MovieSelectSeatActivity.SeatResultAdapter mSeatResultAdapter = activity.new SeatResultAdapter();
            mSeatResultAdapter.setData(seats);
            activity.selectedGrid.setAdapter(mSeatResultAdapter);
            if (activity.seatInfo != null) {
                if (activity.seatInfo.price != null) {
                    // The total is the trimmed price times the seat count. Example: price "35.5"
                    // with 2 seats gives 71.0. A price that is not a number throws when parsed.
                    String costText = String.format("", Double.parseDouble(activity.seatInfo.price.trim())
                            * seats.size());
                    activity.selectedMoneyText.setText(costText);
                    // Example: price "35.5" with 2 seats shows "(35.5*2)".
                    String nameText = "(" + activity.seatInfo.price + "*" + seats.size() + ")";
                    activity.selectedSingleMoneyText.setText(nameText);
                }
            }
            StringBuffer ticketIdBuffer = new StringBuffer();
            // Example: ticket ids 11 and 12 give "11,12", with a comma only between ids.
            for (int i = 0; i < seats.size(); i++) {
                if (i == seats.size() - 1) {
                    ticketIdBuffer.append(seats.get(i).ticketid);
                } else {
                    ticketIdBuffer.append(seats.get(i).ticketid).append(",");
                }
            }
            activity.ticketId = ticketIdBuffer.toString();
        } else {
            // An empty selection only hides the price area. ticketId and the grid adapter keep the
            // values from the last selection that had seats.
            activity.priceListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMaxSeatsReached() {
        ToastUtils.showToast("最多只能选5张");
    }

    @Override
    public void onSeatLockChanged(final boolean lock) {
        activity.enabled = lock;
    }
}
