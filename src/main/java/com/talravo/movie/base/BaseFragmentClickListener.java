/*
 * Click listener for the retry view: each tap switches the fragment back to its loading view.
 */
package com.talravo.movie.base;

import android.view.View;

class BaseFragmentClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BaseFragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLoadingView();
    }
}
