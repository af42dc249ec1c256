/*
 * Callback for list scroll positions, with the same arguments as
 * AbsListView.OnScrollListener.onScroll.
 */
package com.talravo.movie.other;

import android.widget.AbsListView;

public interface ScrollListener {
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
