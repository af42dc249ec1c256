/*
 * RecyclerView adapter that shows ShareModel images in a row, with the selected item marked by a
 * different background. Each holder's container gets a ShareClickListener. The listener reads the
 * position from the container's tag, which is set on every bind, and stores it as the selected
 * index. It then rebinds every item with notifyDataSetChanged and reports the position to the
 * optional SelectionListener. The selection starts at index 0, so the first item is highlighted
 * before any click.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talravo.movie.R;
import com.talravo.movie.models.ShareModel;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private ArrayList<ShareModel> shares;
    private int selectedIndex = 0;
    private SelectionListener selectionListener;
    private Context context;

    public interface SelectionListener{
        public void onSelected(int position);
    }

    class ShareClickListener implements View.OnClickListener{

        ShareAdapter owner;
        public ShareClickListener(ShareAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag refreshed in onBindViewHolder, so a recycled holder
            // reports the item it shows now.
            int position = (int)v.getTag();
            setSelectedIndex(position);
            owner.notifyDataSetChanged();
            // The callback is optional; with no listener set, the click only moves the highlight.
            if(selectionListener != null){
                selectionListener.onSelected(position);
            }
        }
    }

    public ShareAdapter(Context context, ArrayList<ShareModel> shares) {
        this.shares = shares;
        this.context = context;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.share_order_adatper_item_view, parent, false),this);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        // First item gets only a 5dp right margin, last only a 5dp left margin, middle items both,
        // giving 10dp between neighbours. With a single item the position-0 branch wins, so it
        // keeps a right margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.shareContainer.getLayoutParams();
        if(position == 0){
            params.setMargins(0, 0, ViewUtils.dp2px(context, 5), 0);
        } else if(position == shares.size() - 1){
            params.setMargins(ViewUtils.dp2px(context,5),0,0,0);
        } else {
            params.setMargins(ViewUtils.dp2px(context, 5), 0, ViewUtils.dp2px(context, 5), 0);
        }
        ImageLoaderUtils.loadImage(context, shares.get(position).url, holder.shareImage);
        // Binding compares each position with the stored index, which is why a selection change
        // needs every item rebound.
        if(position == selectedIndex){
            holder.shareContainer.setBackgroundResource(R.mipmap.selected_share_model_bg);
        } else {
            holder.shareContainer.setBackgroundResource(R.mipmap.unselected_share_model_bg);
        }
        holder.shareContainer.setTag(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return shares.size();
    }

    class ShareViewHolder extends RecyclerView.ViewHolder{
        private ImageView shareImage;
        private RelativeLayout shareContainer;

        public ShareViewHolder(View itemView,ShareAdapter owner) {
            super(itemView);

            shareImage = (ImageView)itemView.findViewById(R.id.share_order_adapter_iv);
            shareContainer = (RelativeLayout)itemView.findViewById(R.id.share_order_adapter_iv_container);
            // The click listener is attached once per holder, not on each bind.
            shareContainer.setOnClickListener(new ShareClickListener(owner));
        }
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public void setSelectionListener(SelectionListener listener){
        selectionListener = listener;
    }
}
