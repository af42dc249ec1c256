/*
 * Long-press handler for news list items that only shows a toast and does nothing else.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.talravo.movie.utils.ToastUtils;

class NewsLongClickListener implements AdapterView.OnItemLongClickListener {

    final NewsCenterActivity activity;

    NewsLongClickListener(NewsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtils.showToast(" long click");
        // Returning false reports the long press as not consumed.
        return false;
    }
}
