/*
 * Implemented by HitAndComingFragment, which hands itself to both of its pages.
 */
package com.talravo.movie.fragment;

public interface TabCallback {
	public void refreshContent();
	public void onTabChanged(int id);
}
