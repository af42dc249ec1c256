package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talravo.movie.models.MovieSeatResult;
import com.talravo.movie.models.SeatPicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The own-channel seat map: SeatMapView with the tickets of the screening. A ticket belongs to
 * the seat whose seatId equals the ticket's seatname.
 */
public class SeatView extends SeatMapView {

	private ArrayList<MovieSeatResult> tickets = new ArrayList<MovieSeatResult>();
	private SeatSelectionCallback seatSelectionCallback;

	/**
	 * onSeatsChanged gets the tickets of the selected seats, the selected seat ids and the ids of
	 * every cell that cannot be chosen any more (unavailable or selected).
	 */
	public interface SeatSelectionCallback {
		void onSeatsChanged(ArrayList<MovieSeatResult> seats, List<Integer> selectedSeatStatus, List<Integer> seatStatus);

		void onMaxSeatsReached();

		void onSeatLockChanged(boolean lock);
	}

	public SeatView(Context context) {
		super(context);
	}

	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxRowAndColumn(int rows, int columns) {
		setLayout(rows, columns);
	}

	public void bindSeatNumberView(SeatNumberView seatNumberView) {
		addSeatLayoutListener(seatNumberView);
	}

	public boolean checkSeat(Integer seatId, List<Integer> seatStatus) {
		return isSelectionValid(seatId, seatStatus);
	}

	public void setTicket(ArrayList<MovieSeatResult> tickets) {
		this.tickets = tickets;
		if (seatSelectionCallback != null) {
			seatSelectionCallback.onSeatsChanged(getSelectedTickets(), checkedSeats, obstructSeats);
		}
	}

	/**
	 * Selects the free seats whose seatId is in the list, up to the selection limit.
	 */
	public void setMySelectedSeat(ArrayList<String> selected) {
		if (selected == null) {
			return;
		}
		for (int id = 0; id < rowCount * columnCount; id++) {
			SeatPicInfo seat = getSeatById(id);
			if (seat != null && seat.status == 0 && selected.contains(seat.seatId)
					&& !checkedSeats.contains(id) && checkedSeats.size() < maxSelectCount) {
				checkedSeats.add(id);
				checkedSeatsList.add(seat);
				obstructSeats.add(id);
			}
		}
		if (seatSelectionCallback != null) {
			seatSelectionCallback.onSeatsChanged(getSelectedTickets(), checkedSeats, obstructSeats);
		}
		invalidate();
	}

	/** Drops the whole selection. */
	public void reset() {
		for (Integer id : new ArrayList<Integer>(checkedSeats)) {
			deselectSeat(id);
		}
		checkedSeatsList.clear();
		invalidate();
	}

	public void setOnSeatClickListener(SeatSelectionCallback callback) {
		seatSelectionCallback = callback;
		setOnSeatClickListener(new SeatClickListener() {
			@Override
			public void onSelectionCleared() {
				seatSelectionCallback.onMaxSeatsReached();
			}

			@Override
			public void onSelectionChanged(List<Integer> selectedSeats) {
				seatSelectionCallback.onSeatsChanged(getSelectedTickets(), selectedSeats, obstructSeats);
			}

			@Override
			public void onSelectionValidated(boolean valid) {
				seatSelectionCallback.onSeatLockChanged(valid);
			}
		});
	}

	private ArrayList<MovieSeatResult> getSelectedTickets() {
		ArrayList<MovieSeatResult> result = new ArrayList<MovieSeatResult>();
		for (Integer id : checkedSeats) {
			SeatPicInfo seat = getSeatById(id);
			if (seat == null || tickets == null) {
				continue;
			}
			for (MovieSeatResult ticket : tickets) {
				if (ticket.seatname != null && ticket.seatname.equals(seat.seatId)) {
					result.add(ticket);
					break;
				}
			}
		}
		return result;
	}
}
