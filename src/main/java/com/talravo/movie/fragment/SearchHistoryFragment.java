/*
 * Shows saved search words as clickable rows and lets the user clear them. refreshHistory reads
 * the words from the SearchHistoryManager singleton and rebuilds the rows, hiding the whole
 * section when there are none. A tap on a row goes to SearchHistoryItemClickListener, which hands
 * the word to the host SearchActivity. The clear button empties the stored words and rebuilds
 * through the same method.
 */
package com.talravo.movie.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.utils.SearchHistoryManager;

import java.util.ArrayList;

public class SearchHistoryFragment extends BaseFragment implements
		View.OnClickListener {
	private ArrayList<String> historyList = new ArrayList<String>();
	private TextView[] historyTags = new TextView[8];
	private View.OnClickListener tagClickListener = new SearchHistoryTagClickListener(this);
	
	private LinearLayout historyWords;

	private TextView clearButton;

	private AlertDialog confirmDialog;

	private LinearLayout historyContainer;

	/**
	 * All rows share this one listener. It reads the word from the row that was clicked.
	 */
	private View.OnClickListener historyClickListener = new SearchHistoryItemClickListener(this);
	
	/**
	 * These fields are overwritten for each row built, so after refreshHistory they point at the
	 * last row.
	 */
	private LinearLayout historyItemLayout;
	private TextView historyItemText;

	public static SearchHistoryFragment newInstance() {
		SearchHistoryFragment fragment = new SearchHistoryFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inf.inflate(R.layout.frg_search, null);
		// This asks the window to always show the soft keyboard when it gets focus.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		historyContainer = (LinearLayout) rootView.findViewById(R.id.search_history_container);
		historyWords = (LinearLayout) rootView.findViewById(R.id.search_history_words);
		clearButton = (TextView) rootView.findViewById(R.id.search_history_del);
		clearButton.setOnClickListener(this);
		refreshHistory();
		return rootView;
	}

	public void refreshHistory() {
		ArrayList<String> searchWordList = SearchHistoryManager.getInstance().getWords();
		// Old rows are removed first, so repeated calls don't pile up duplicate rows.
		historyWords.removeAllViews();
		if (searchWordList.isEmpty()) {
			historyContainer.setVisibility(View.GONE);
		} else {
			historyContainer.setVisibility(View.VISIBLE);
			// Each word gets its own inflated row, in the order the manager returns them.
			for (int i = 0; i < searchWordList.size(); i++) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_history_item, null);
				historyItemLayout = (LinearLayout) view.findViewById(R.id.search_history_linearlauyout);
				historyItemLayout.setOnClickListener(historyClickListener);
				historyItemText = (TextView) view.findViewById(R.id.search_history_item_title);
				historyItemText.setText(searchWordList.get(i));
				historyWords.addView(view);
			}
		}
	}

	@Override
	protected boolean shouldLoadOnResume() {
		return false;
	}

	@Override
	protected String getRequestUrl() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_history_del:
				// The store is cleared before refreshHistory, so the rebuild finds an empty list
				// and hides the section.
				SearchHistoryManager.getInstance().clearWords();
				refreshHistory();
				break;
		}
	}
}
