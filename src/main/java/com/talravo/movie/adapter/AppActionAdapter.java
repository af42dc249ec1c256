/*
 * Binds a list of AppActionDetail items to rows that show each title, with a tappable content area
 * that opens the detail screen. getView stores the row position on the content layout's tag.
 * ActionClickListener reads that tag and the package-visible actions, context and typeId fields to
 * build its intent.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.AppActionDetail;

import java.util.ArrayList;

public class AppActionAdapter extends BaseAdapter {
    /**
     * Package-visible so ActionClickListener can look up the tapped row; the constructor keeps the
     * caller's list reference, so later changes to that list show after notifyDataSetChanged.
     */
    ArrayList<AppActionDetail> actions;
    public Context context;
    public int typeId;

    public AppActionAdapter(Context context, ArrayList<AppActionDetail> actions, int typeId) {
        this.actions = actions;
        this.context = context;
        this.typeId = typeId;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppActionViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new AppActionViewHolder();
            convertView = View.inflate(context, R.layout.item_app_guid_action, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_app_action_title);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.app_ation_detail_content);
            convertView.setTag(holder);
        } else {
            holder = (AppActionViewHolder) convertView.getTag();
        }
        // 复用的视图也要更新当前位置
        holder.contentLayout.setTag(position);
        final AppActionDetail actionDetail = actions.get(position);
        holder.titleView.setText(actionDetail.title);
        // A new listener is made on every bind and carries no position of its own, so it depends
        // on the tag set just above.
        holder.contentLayout.setOnClickListener(new ActionClickListener(this));
        return convertView;
    }

    class AppActionViewHolder {
        TextView titleView;
        LinearLayout contentLayout;
    }
}
