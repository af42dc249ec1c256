/*
 * Shows a list of photo URLs in a RecyclerView as square images sized so four fit across the
 * screen. Each bind tags both the photo and its state icon with the item position. Their clicks
 * post one of two message codes to the caller's Handler with that position in arg1, and a state
 * click also records the position in selectedPosition.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talravo.movie.R;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;

public class SharePhotoAdapter extends RecyclerView.Adapter<SharePhotoAdapter.SharePhotoViewHolder> {
	private Context context;
	private ArrayList<String> photoUrls;
	private Handler handler;
	    /**
	     * -1 means no state icon has been tapped; a state click stores that item's position here.
	     */
	    private int selectedPosition = -1;
	public SharePhotoAdapter(Context context, ArrayList<String> photoUrls,
			Handler handler) {
		super();
		this.context = context;
		this.photoUrls = photoUrls;
		this.handler = handler;

	}

	public final static int MSG_SHARE_PHOTO_CLICK = 1;
	public final static int MSG_SHARE_STATE_CLICK = 2;

	@Override
	public SharePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.movie_photo_item_for_share_actvity, parent, false);
		SharePhotoViewHolder holder = new SharePhotoViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(SharePhotoViewHolder holder, int position) {
		ImageLoaderUtils.loadImageByType(context, photoUrls.get(position),
				holder.imageView, R.drawable.shape_share_default_pic,
				4);
		// The cast needs the image's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Four equal squares with five 10 dp gaps: at 1080 px wide and 30 px per 10 dp, (1080 -
		// 150) / 4 = 232 px, with integer division dropping any remainder.
		params.width=(screenWidth -ViewUtils.dp2px(context, 10)*5)/4;
		params.height=(screenWidth -ViewUtils.dp2px(context, 10)*5)/4;
		holder.imageView.setLayoutParams(params);
		// Both views carry the position so either click can report which photo it belongs to, even
		// after the holder is reused.
		holder.imageView.setTag(R.id.loadPosition, position);
		holder.stateImageView.setTag(R.id.loadPosition, position);
		int click = (Integer) holder.stateImageView.getTag(R.id.loadPosition);
	}

	@Override
	public int getItemCount() {
		return photoUrls.size();
	}

	class SharePhotoViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView imageView;
		ImageView stateImageView;

		public SharePhotoViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView
					.findViewById(R.id.movie_photo_wall_item_view2);
			imageView.setOnClickListener(this);
			stateImageView = (ImageView) itemView.findViewById(R.id.pic_state);
			stateImageView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// The two codes tell a tap on the photo from a tap on its state icon; both put the
			// position in arg1, and the handler must be non-null.
			switch (v.getId()) {
			case R.id.movie_photo_wall_item_view2:
				Message msg = new Message();
				msg.what = MSG_SHARE_PHOTO_CLICK;
				msg.arg1 = (Integer) v.getTag(R.id.loadPosition);
				handler.sendMessage(msg);
				break;
			case R.id.pic_state:
				Message msg2 = new Message();
				msg2.what = MSG_SHARE_STATE_CLICK;
				msg2.arg1=(Integer) v.getTag(R.id.loadPosition);
				selectedPosition = (Integer) v.getTag(R.id.loadPosition);
				handler.sendMessage(msg2);
				break;
			}
		}

	}

}
