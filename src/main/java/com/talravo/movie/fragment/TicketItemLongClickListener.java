/*
 * Long-pressing a ticket row shows only a toast.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talravo.movie.utils.ToastUtils;

class TicketItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final MyTicketFragment2 owner;

    TicketItemLongClickListener(MyTicketFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtils.showToast(" long click");
        // Returning false reports the long press as not handled.
        return false;
    }
}
