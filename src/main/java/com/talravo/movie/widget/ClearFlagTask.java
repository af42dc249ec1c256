/*
 * Runnable that clears the table's overlayVisible flag and invalidates the table so it redraws.
 */
package com.talravo.movie.widget;

class ClearFlagTask implements Runnable {
	
	final SeatTable table;
	
	ClearFlagTask(SeatTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		table.overlayVisible = false;
        table.invalidate();
	}

}
