/*
 * Opens the action detail screen for a tapped row of AppActionAdapter: it reads the row position
 * from the clicked view's tag, then passes that row's detail and title plus the adapter's typeId
 * as intent extras.
 */
package com.talravo.movie.adapter;

import android.content.Intent;
import android.view.View;

import com.talravo.movie.activitys.AppActionDetailActivity;

class ActionClickListener implements View.OnClickListener {
    final AppActionAdapter adapter;

    ActionClickListener(AppActionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Intent intent = new Intent(adapter.context, AppActionDetailActivity.class);
        intent.putExtra("detail", adapter.actions.get(position).detail);
        intent.putExtra("title", adapter.actions.get(position).title);
        intent.putExtra("typeid", adapter.typeId);
        adapter.context.startActivity(intent);
    }
}
