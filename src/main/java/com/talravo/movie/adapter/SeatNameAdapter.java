/*
 * Shows each seat name string as one item of a RecyclerView. The framework callbacks delegate to
 * the public createSeatViewHolder and bindSeatViewHolder. Binding sets the text and a left margin
 * that is zero for the first item and 5dp for the rest.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;

public class SeatNameAdapter extends RecyclerView.Adapter {

  private ArrayList<String> seatNames;

  /**
   * 上下文对象
   */
  private Context context;

  class SeatViewHolder extends RecyclerView.ViewHolder {
    TextView seatName;
    
    public SeatViewHolder(View itemView) {
      super(itemView);
      seatName = (TextView) itemView.findViewById(R.id.item_order_seat_name);
    }
  }

  public SeatNameAdapter(Context context,
      ArrayList<String> seatNames) {
    this.context = context;
    this.seatNames = seatNames;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSeatViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createSeatViewHolder is the only source of holders for this adapter.
    bindSeatViewHolder((SeatViewHolder)holder, position);
  }

  public SeatViewHolder createSeatViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.item_order_seat_adapter, null);
    return new SeatViewHolder(view);
  }

  public void bindSeatViewHolder(SeatViewHolder holder, int position) {
    
    holder.seatName.setText(seatNames.get(position));
    // Both branches set the margin because holders are recycled: a holder bound at position 3 with
    // a 5dp margin could be rebound at position 0 and must be reset to 0.
    if (position != 0) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.seatName.getLayoutParams();
      params.setMargins(ViewUtils.dp2px(context, 5.0F), 0, 0, 0);
    } else {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.seatName.getLayoutParams();
      params.setMargins(ViewUtils.dp2px(context, 0.0F), 0, 0, 0);
    }
  }

  @Override
  public int getItemCount() {
    // The list must not be null, since its size is read here with no check.
    return seatNames.size();
  }
}
