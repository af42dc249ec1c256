/*
 * Answers a long press on a ticket row with a toast and nothing else.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talravo.movie.utils.ToastUtils;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyTicketFragment fragment;
    ItemLongClickListener(MyTicketFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        ToastUtils.showToast(" long click");
        // Returning false reports the long press as not consumed.
        return false;
    }
}
