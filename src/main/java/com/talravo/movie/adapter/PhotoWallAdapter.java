/*
 * Shows a list of photo URLs in a RecyclerView, loading each into an item image. Each bind stores
 * the position on the image view, and the holder's click listener reads it back and posts a
 * message to the caller's Handler. The handler thus receives the tapped index rather than the
 * view.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class PhotoWallAdapter extends RecyclerView.Adapter<PhotoWallAdapter.PhotoViewHolder> {
	private Context context;
	private ArrayList<String> photoUrls;
	private Handler handler;
	/**
	 * Value of what on a click message; arg1 carries the tapped position.
	 */
	public static final int MSG_PHOTO_WALL_CLICK = 1; 
	public PhotoWallAdapter(Context context, ArrayList<String> photoUrls, Handler handler){
		this.context = context;
		this.photoUrls = photoUrls;
		this.handler = handler;
	}
	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.movie_photo_item, parent, false);
		PhotoViewHolder holder = new PhotoViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position) {
		ImageLoaderUtils.loadImageByType(context, photoUrls.get(position), holder.imageView, R.drawable.shape_default_loading_pic,4);
        
        // The first item shows white parts on both sides and every later one only on the right, so
        // there is a gap before the first photo and one after each photo, never two between
        // neighbours.
        if(position == 0){
        	holder.leftWhitePart.setVisibility(View.VISIBLE);
        	holder.rightWhitePart.setVisibility(View.VISIBLE);
        }else {
        	holder.leftWhitePart.setVisibility(View.GONE);
        	holder.rightWhitePart.setVisibility(View.VISIBLE);
        }
        
        holder.imageView.requestLayout();
        // The position tag is rewritten on every bind, so a holder reused for another item reports
        // the new index.
        holder.imageView.setTag(R.id.loadPosition, position);

	}

	@Override
	public int getItemCount() {
		return photoUrls.size();
	}
	
	class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		ImageView imageView;
		View leftWhitePart;
		View rightWhitePart;
		
		public PhotoViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.movie_photo_wall_item_view);
			leftWhitePart = itemView.findViewById(R.id.movie_photo_wall_left_white_part);
			rightWhitePart = itemView.findViewById(R.id.movie_photo_wall_right_white_part);
			imageView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.movie_photo_wall_item_view:
				Message msg = new Message();
				msg.what = MSG_PHOTO_WALL_CLICK;
				msg.arg1 = (Integer) v.getTag(R.id.loadPosition);
				// The handler must be non-null; the message is delivered on the handler's own
				// thread, not inside this click call.
				handler.sendMessage(msg);
				break;
			}
		}
		
	}
	

}
