/*
 * Binds a list of push notification items to list rows and opens a screen for a tapped row, chosen
 * by the item's type string. getView inflates a row once and keeps its views in a PushViewHolder
 * stored as the row's tag. On every bind it re-tags the clickable container with the current
 * position. onClick reads that position back, looks the item up in the same list and starts the
 * activity for its type; the adapter itself is the one click listener for all rows.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.NewOrderActivity;
import com.talravo.movie.models.PushNotifyItem;
import com.talravo.movie.other.NewLightAppPlayer;

import java.util.ArrayList;

/**
 * 消息中心列表适配器
 *
 */
public class PushNotifyAdapter extends BaseAdapter implements View.OnClickListener {

  private Context context;
  /**
   * Held by reference and read by both getView and onClick, so a tap resolves against the list's
   * contents at tap time, not at bind time.
   */
  private ArrayList<PushNotifyItem> items;

  public PushNotifyAdapter(Context context, ArrayList<PushNotifyItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so the list never asks getView for a row it cannot fill.
    if (items != null) {
      return items.size();
    } else {
      return 0;
    }
  }

  @Override
  public Object getItem(int arg0) {
    if (items != null) {
      return items.get(arg0);
    } else {
      return null;
    }
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids shift when items are inserted or removed.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_news_center, null);
      PushViewHolder holder = new PushViewHolder();
      holder.container = (LinearLayout) convertView.findViewById(R.id.item_new_center_linear);
      holder.title = (TextView) convertView.findViewById(R.id.item_new_center_title_txt);
      holder.time = (TextView) convertView.findViewById(R.id.item_new_center_time_txt);
      holder.content = (TextView) convertView.findViewById(R.id.item_new_center_content_txt);
      holder.arrow = (ImageView) convertView.findViewById(R.id.item_new_center_enter_image);
      // Set once per inflated view; which row was tapped is known only from the position tag
      // written below.
      holder.container.setOnClickListener(this);
      convertView.setTag(holder);
    }
    PushViewHolder holder = (PushViewHolder) convertView.getTag();
    if (holder != null) {
      PushNotifyItem item = items.get(position);
      // Rewritten on every bind because a recycled view may have shown another position; onClick
      // depends on this tag.
      holder.container.setTag(Integer.valueOf(position));
      holder.title.setText(item.title);
      holder.content.setText(item.content);
      holder.time.setText(item.pushTime);

      // Only types "0", "1", "3" and "4" get the arrow; "2", "5" and any other value hide it. A
      // null type throws NullPointerException here.
      if (item.type.equals("0") || item.type.equals("1") || item.type.equals("3") || item.type.equals("4")) {
        holder.arrow.setVisibility(View.VISIBLE);
      } else {
        holder.arrow.setVisibility(View.GONE);
      }
    }
    return convertView;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.item_new_center_linear:
        Integer position = (Integer) v.getTag();
        // Skips taps whose bound position is past the end, e.g. a row tagged 7 after the list has
        // shrunk to 5 items.
        if (position < items.size()) {
          PushNotifyItem item = items.get(position);
          if (item.type.equals("0")) {
            context.startActivity(new Intent(context, CinemasActivity.class).putExtra("movieid", item.movieId));
          } else if (item.type.equals("1")) {
            context.startActivity(new Intent(context, NewLightAppPlayer.class).putExtra("url", item.url).putExtra(
                "typeName", ""));
          } else if (item.type.equals("2")) {
            // 不跳转
          } else if (item.type.equals("3")) {
            // 跳转订单详情
            context.startActivity(new Intent(context, NewOrderActivity.class).putExtra("orderId", item.orderId));
          }else if(item.type.equals("4")){
        	  context.startActivity(new Intent(context, MovieDetailActivity.class).putExtra("movieid", item.movieId));
          }else if(item.type.equals("5")){
        	  // Type "5" also opens the order screen, sending the title, the url under movie_img
        	  // and the movieId under the orderId key.
        	  context.startActivity(new Intent(context, NewOrderActivity.class)
        			  .putExtra("movie_name", item.title)
        			  .putExtra("movie_img", item.url)
        			  .putExtra("orderId",item.movieId)
        			  .putExtra("from", "push"));
          }
        }
        break;
    }
  }


  /**
   * Caches the row's child views so findViewById runs only when a row is first inflated.
   */
  class PushViewHolder {
    TextView title;
    TextView time;
    TextView content;
    ImageView arrow;
    LinearLayout container;
  }
}
