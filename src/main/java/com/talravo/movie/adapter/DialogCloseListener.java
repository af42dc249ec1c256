/*
 * Dismisses the ticket adapter's logistics dialog on click, and does nothing when that dialog was
 * never built or is already hidden.
 */
package com.talravo.movie.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class  DialogCloseListener implements OnClickListener{

	final TicketListAdapter2 adapter;

	DialogCloseListener(TicketListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if(adapter.logisticDialog!=null){
			if(adapter.logisticDialog.isShowing()){
				adapter.logisticDialog.dismiss();
			}
		}
	}
	
}
