/*
 * Runs a search in the host SearchActivity for the text of a tapped tag view.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.TextView;

import com.talravo.movie.activitys.SearchActivity;

class SearchHistoryTagClickListener implements View.OnClickListener {

    final SearchHistoryFragment owner;

    SearchHistoryTagClickListener(SearchHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The view must be a TextView. Unlike the row listener, this calls only processString and
        // never setKeyword.
        TextView tagView = (TextView) v;
        ((SearchActivity) owner.getActivity()).processString(tagView.getText().toString());
    }
}
