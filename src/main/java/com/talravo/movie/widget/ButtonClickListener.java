/*
 * Passes a click to the layout's suspendListener, using the position fixed at construction. If no
 * listener is set, the click is dropped.
 */
package com.talravo.movie.widget;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final SuspendButtonLayout layout;
	final int position;
	
	ButtonClickListener(SuspendButtonLayout layout, int position) {
		this.layout = layout;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		if(layout.suspendListener != null) {
			layout.suspendListener.onItemClick(position);
        }
	}

}
