/*
 * Turns a tap on a search-history row into a new search for that row's word in the host
 * SearchActivity.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.activitys.SearchActivity;

class SearchHistoryItemClickListener implements View.OnClickListener {

    final SearchHistoryFragment owner;

    SearchHistoryItemClickListener(SearchHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tapped view must be the row's LinearLayout with the title TextView as its first
        // child, and the host must be a SearchActivity, or the casts throw. The keyword is set
        // before processString runs.
        LinearLayout linearLayout = (LinearLayout) v;
        TextView title = (TextView) linearLayout.getChildAt(0);
        ((SearchActivity) owner.getActivity()).setKeyword(title.getText().toString());
        ((SearchActivity) owner.getActivity()).processString(title.getText().toString());
    }
}
