/*
 * Feeds a ListView with a mixed list of movie comments: a header row for short and for long
 * comments, the comments themselves, and a load-more row for each kind. getItemViewType maps each
 * object in items to one of six view types by its class. getView then inflates a row and caches a
 * holder per type, and binds data from the item or, for headers, from the shared totals object.
 * onClick routes taps by view id either to the comment list screen or to the reply screen for one
 * comment, forwarding movie info that setMovieInfo must have stored first. The context must be an
 * Activity, because each navigation casts it to start an activity for a result.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CommentReplyActivity;
import com.talravo.movie.activitys.MovieCommentDetailActivity;
import com.talravo.movie.models.LabelData;
import com.talravo.movie.models.LongComment;
import com.talravo.movie.models.LongCommentLoadMoreTag;
import com.talravo.movie.models.LongCommentTag;
import com.talravo.movie.models.MovieCommentsTotal;
import com.talravo.movie.models.ShortComment;
import com.talravo.movie.models.ShortCommentLoadMoreTag;
import com.talravo.movie.models.ShortCommentTag;
import com.talravo.movie.models.UidComment;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	/**
	 * Supplies the counts shown in the two header rows; when it or its total is null, the header
	 * text is left as the view already had it.
	 */
	private MovieCommentsTotal commentsTotal;
	/**
	 * The caller's list is kept as given, and onClick indexes into it with positions saved at bind
	 * time, so it must still match what was last displayed when a row is tapped.
	 */
	private ArrayList<Object> items;
	
	/**
	 * Type ids must be distinct and lie in 0 to TYPE_COUNT - 1, because ListView uses them to pick
	 * recycled rows; a reused convertView always comes from the same type, which is why getView
	 * can cast its tag to that type's holder.
	 */
	private final int TYPE_SHORT_TAG = 0;
	private final int TYPE_SHORT_COMMENT = 1;
	private final int TYPE_LONG_TAG = 2;
	private final int TYPE_LONG_COMMENT = 3;
	private final int TYPE_SHORT_LOAD_MORE = 4;
	private final int TYPE_LONG_LOAD_MORE = 5;
	/**
	 * Must equal the number of distinct type ids above, or ListView could hand back a row of a
	 * different layout for reuse.
	 */
	private final int TYPE_COUNT = 6;
	
	//到详细信息页面所需要的信息
	private String movieId;
    private String movieName;
	private String movieImageUrl;
    private ArrayList<LabelData> labelData;
    private String picUrl;
    /**
     * These values are read only as intent extras in onClick and stay null until setMovieInfo is
     * called.
     */
    private UidComment uidComment;
	
	/**
	 * A null list gives getCount of zero, so getView and getItemViewType are never reached in that
	 * case.
	 */
	public CommentListAdapter(Context context,ArrayList<Object> items,MovieCommentsTotal movieCommentsTotal){
		this.context = context;
		this.items = items;
		this.commentsTotal = movieCommentsTotal;
	}
	
	@Override
    public int getItemViewType(int position) {
		// BaseAdapter's default type, 0, is the starting value, so an object of any class not
		// tested below keeps it.
		int type = super.getItemViewType(position);
		if(items.get(position) instanceof ShortCommentTag){
			type = TYPE_SHORT_TAG;
		} else if (items.get(position) instanceof LongCommentTag){
			type = TYPE_LONG_TAG;
		} else if(items.get(position) instanceof ShortComment){
			type = TYPE_SHORT_COMMENT;
		} else if(items.get(position) instanceof LongComment){
			type = TYPE_LONG_COMMENT;
		}else if(items.get(position) instanceof ShortCommentLoadMoreTag){
			type = TYPE_SHORT_LOAD_MORE;
		}else if(items.get(position) instanceof LongCommentLoadMoreTag){
			type = TYPE_LONG_LOAD_MORE;
		}
		return type;
    }
	
	@Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

	@Override
	public int getCount() {
		// The row count is the whole mixed list, headers and load-more rows included, not the
		// number of comments.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot rather than the comment when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same type drives both inflation of a new row and the cast of a reused row's holder,
		// so both blocks below must cover the same six cases.
		int type = getItemViewType(position);
		
		// Inflation and findViewById run only for a new row; the holder stored as the row's tag
		// keeps the child views so later binds skip the lookups.
		if(convertView == null){
			if(type == TYPE_SHORT_TAG){
				ShortTagHolder holder = new ShortTagHolder();
				// Inflated with no parent, so the layout root's own layout parameters are not
				// resolved against the ListView.
				convertView = View.inflate(context, R.layout.short_tag_view, null);
				holder.tagText = (TextView) convertView.findViewById(R.id.short_tag_txt);
                convertView.setTag(holder);
			} else if (type == TYPE_LONG_TAG){
				LongTagHolder holder = new LongTagHolder();
				convertView = View.inflate(context, R.layout.long_tag_view, null);
				holder.tagText = (TextView) convertView.findViewById(R.id.long_tag_txt);
                convertView.setTag(holder);
			} else if (type == TYPE_SHORT_COMMENT){
				ShortCommentHolder holder = new ShortCommentHolder();
				convertView = View.inflate(context, R.layout.short_comment_view, null);
				holder.userPicView = (ImageView) convertView.findViewById(R.id.short_comment_user_pic_iv);
				holder.nickNameView = (TextView) convertView.findViewById(R.id.short_comment_user_nick_name);
				holder.watchLabelView = (TextView) convertView.findViewById(R.id.short_comment_is_watch);
				holder.ratingBarView = (RatingBar) convertView.findViewById(R.id.short_comment_ratin_bar);
				holder.gradeView = (TextView) convertView.findViewById(R.id.short_comment_grade);
				holder.dayTimeView = (TextView) convertView.findViewById(R.id.short_comment_day_time);
				holder.timeView = (TextView) convertView.findViewById(R.id.short_comment_time);
				holder.contentView = (TextView) convertView.findViewById(R.id.short_comment_content_tv);
				holder.replyCountView = (TextView) convertView.findViewById(R.id.short_comment_count_tv);//回复量
				holder.praiseCountView = (TextView) convertView.findViewById(R.id.short_comment_praise_count_view);
				holder.containerView = (LinearLayout) convertView.findViewById(R.id.short_comment_all_container);
				holder.praiseImageView = (ImageView) convertView.findViewById(R.id.short_comment_praise_count_image);
				holder.jingHuaView = (TextView)convertView.findViewById(R.id.short_comment_jing_hua);
				convertView.setTag(holder);
			} else if (type == TYPE_LONG_COMMENT){
				LongCommentHolder holder = new LongCommentHolder();
				convertView = View.inflate(context, R.layout.long_comment_view, null);
				holder.userPicView = (ImageView) convertView.findViewById(R.id.long_comment_user_pic_iv);
				holder.nickNameView = (TextView) convertView.findViewById(R.id.long_comment_user_nick_name);
				holder.watchLabelView = (TextView) convertView.findViewById(R.id.long_comment_is_watch);
				holder.ratingBarView = (RatingBar) convertView.findViewById(R.id.long_comment_ratin_bar);
				holder.gradeView = (TextView) convertView.findViewById(R.id.long_comment_grade);
				holder.dayTimeView = (TextView) convertView.findViewById(R.id.long_comment_day_time);
				holder.timeView = (TextView) convertView.findViewById(R.id.long_comment_time);
				holder.contentView = (TextView) convertView.findViewById(R.id.long_comment_content_tv);
				holder.replyCountView = (TextView) convertView.findViewById(R.id.long_comment_count_tv);//回复量
				holder.praiseCountView = (TextView) convertView.findViewById(R.id.long_comment_praise_count_view);
				holder.containerView = (LinearLayout) convertView.findViewById(R.id.long_comment_all_container);
				holder.praiseImageView = (ImageView) convertView.findViewById(R.id.long_comment_praise_count_image);
				holder.jingHuaView = (TextView) convertView.findViewById(R.id.long_comment_jing_hua);
				convertView.setTag(holder);
			}else if(type == TYPE_SHORT_LOAD_MORE){
				ShortLoadMoreHolder holder = new ShortLoadMoreHolder();
                convertView = View.inflate(context, R.layout.short_comment_load_more_view, null);
                holder.loadMoreButton = (RelativeLayout) convertView.findViewById(R.id.short_comment_load_more_btn);
				holder.containerView = (LinearLayout) convertView.findViewById(R.id.short_comment_load_more_container);
				convertView.setTag(holder);
			}else if(type == TYPE_LONG_LOAD_MORE){
				LongLoadMoreHolder holder = new LongLoadMoreHolder();
                convertView = View.inflate(context, R.layout.long_comment_load_more_view, null);
                holder.loadMoreButton = (RelativeLayout) convertView.findViewById(R.id.long_comment_load_more_btn);
				holder.containerView = (LinearLayout) convertView.findViewById(R.id.long_comment_load_more_container);
				// Only the long load-more holder keeps this extra view.
				holder.bottomView = convertView.findViewById(R.id.long_comment_bottom_view);
				convertView.setTag(holder);
			}
		}
		
		// At most one of these is set below, the one matching type; the other branches see null
		// and are skipped.
		ShortTagHolder shortTagHolder = null;
		ShortCommentHolder shortCommentHolder = null;
		LongTagHolder longTagHolder = null;
		LongCommentHolder longCommentHolder = null;
		ShortLoadMoreHolder shortLoadMoreHolder = null;
		LongLoadMoreHolder longLoadMoreHolder = null;
		
		if(type == TYPE_SHORT_TAG){
			shortTagHolder = (ShortTagHolder) convertView.getTag();
		}else if(type == TYPE_LONG_TAG){
			longTagHolder = (LongTagHolder) convertView.getTag();
		}else if(type == TYPE_SHORT_COMMENT){
			shortCommentHolder = (ShortCommentHolder) convertView.getTag();
		}else if(type == TYPE_LONG_COMMENT){
			longCommentHolder = (LongCommentHolder) convertView.getTag();
		}else if(type == TYPE_SHORT_LOAD_MORE){
			shortLoadMoreHolder = (ShortLoadMoreHolder) convertView.getTag();
		}else if(type == TYPE_LONG_LOAD_MORE){
			longLoadMoreHolder =  (LongLoadMoreHolder) convertView.getTag();
		}
		 // Header text is the total in parentheses, e.g. a short total number of 12 gives "(12)".
		 if(type == TYPE_SHORT_TAG && shortTagHolder != null){
			 if(commentsTotal != null && commentsTotal.shortCommentTotal != null){
                 String shortCommentCount = "(" + commentsTotal.shortCommentTotal.number + ")";
                 shortTagHolder.tagText.setText(shortCommentCount);
			 }
		 } else if(type == TYPE_LONG_TAG && longTagHolder != null){
			 if(commentsTotal != null && commentsTotal.longCommentTotal != null){
                 String longCommentCount = "(" + commentsTotal.longCommentTotal.number + ")";
                 longTagHolder.tagText.setText(longCommentCount);
			 }
		 } else if(type == TYPE_SHORT_COMMENT && shortCommentHolder != null){
			 // The cast holds because type was derived from this same item's class.
			 ShortComment comment = (ShortComment) items.get(position);
			 // The avatar comes from datatypemsg, with the placeholder drawable shown while it
			 // loads.
			 ImageLoaderUtils.loadImageByType(context,comment.datatypemsg,shortCommentHolder.userPicView, R.drawable.shape_default_loading_pic,4);
			 shortCommentHolder.nickNameView.setText(comment.nickname);
			 // Visibility is set in both branches because a recycled row may still show the
			 // previous comment's state.
			 if(comment.iswatch == 1){
				 shortCommentHolder.watchLabelView.setVisibility(View.VISIBLE);
			 }else{
				 shortCommentHolder.watchLabelView.setVisibility(View.GONE);
			 }
			 // A missing, "0" or "0.0" grade empties the stars and hides the score text. Otherwise
			 // the grade must be numeric text: it is rounded to a whole number and halved, so
			 // "7.6" gives 8 and then 4.0 stars while "7.4" gives 7 and 3.5. The text view shows
			 // the unrounded grade with a suffix.
			 if(TextUtils.isEmpty(comment.grade) || "0".equals(comment.grade) || "0.0".equals(comment.grade)){
				 shortCommentHolder.ratingBarView.setRating(0);
				 shortCommentHolder.gradeView.setVisibility(View.GONE);
			 }else{
				 float ratingData = (float)Math.round(Float.parseFloat(comment.grade));
				 shortCommentHolder.ratingBarView.setRating(ratingData/2);
				 shortCommentHolder.gradeView.setText(comment.grade + "分");
				 shortCommentHolder.gradeView.setVisibility(View.VISIBLE);
			 }
			 shortCommentHolder.dayTimeView.setText(comment.modifytime);
			 shortCommentHolder.contentView.setText(comment.context);
			 shortCommentHolder.replyCountView.setText(comment.relynum+"");//显示回复数量
			 shortCommentHolder.praiseCountView.setText(comment.praisecount + "");
			 // The container is tagged with this row's position on every bind so onClick can find
			 // the comment; without resetting it, a recycled row would open the comment it showed
			 // before.
			 shortCommentHolder.containerView.setOnClickListener(this);
			 shortCommentHolder.containerView.setTag(position);
			 // jingHuaView shows only when ispraise is exactly "0"; any other value, null
			 // included, hides it.
			 if("0".equals(comment.ispraise)){
			 	shortCommentHolder.jingHuaView.setVisibility(View.VISIBLE);
			 } else {
			    shortCommentHolder.jingHuaView.setVisibility(View.GONE);
			 }
			 // The praise icon is unselected only when userPraisecount is exactly "0"; null or any
			 // other value marks it selected.
			 if("0".equals(comment.userPraisecount)){
				 shortCommentHolder.praiseImageView.setSelected(false);
			 }else{
				 shortCommentHolder.praiseImageView.setSelected(true);
			 }
		 } else if(type == TYPE_LONG_COMMENT && longCommentHolder != null){
			 // Binds the same fields as the short branch through the long layout's views, with the
			 // same grade, visibility and selection rules.
			 LongComment comment = (LongComment) items.get(position);
			 ImageLoaderUtils.loadImageByType(context,comment.datatypemsg,longCommentHolder.userPicView,R.drawable.shape_default_loading_pic,4);
			 longCommentHolder.nickNameView.setText(comment.nickname);
			 if(comment.iswatch == 1){
				 longCommentHolder.watchLabelView.setVisibility(View.VISIBLE);
			 }else{
				 longCommentHolder.watchLabelView.setVisibility(View.GONE);
			 }
			 if(TextUtils.isEmpty(comment.grade) || "0".equals(comment.grade) || "0.0".equals(comment.grade)){
				 longCommentHolder.ratingBarView.setRating(0);
				 longCommentHolder.gradeView.setVisibility(View.GONE);
			 }else{
				 float ratingData = (float)Math.round(Float.parseFloat(comment.grade));
				 longCommentHolder.ratingBarView.setRating(ratingData/2);
				 longCommentHolder.gradeView.setText(comment.grade + "分");
				 longCommentHolder.gradeView.setVisibility(View.VISIBLE);
			 }
			 longCommentHolder.dayTimeView.setText(comment.modifytime);
			 longCommentHolder.contentView.setText(comment.context);
			 longCommentHolder.replyCountView.setText(comment.relynum+"");//显示回复数量
			 longCommentHolder.praiseCountView.setText(comment.praisecount + "");
			 longCommentHolder.containerView.setTag(position);
			 longCommentHolder.containerView.setOnClickListener(this);
			 if("0".equals(comment.ispraise)){
				 longCommentHolder.jingHuaView.setVisibility(View.VISIBLE);
			 } else {
				 longCommentHolder.jingHuaView.setVisibility(View.GONE);
			 }
			 if("0".equals(comment.userPraisecount)){
				 longCommentHolder.praiseImageView.setSelected(false);
			 }else{
				 longCommentHolder.praiseImageView.setSelected(true);
			 }
		 } else if (type == TYPE_SHORT_LOAD_MORE && shortLoadMoreHolder != null){
			 // The adapter itself is the listener and tells the two load-more buttons apart by
			 // view id in onClick.
			 shortLoadMoreHolder.loadMoreButton.setOnClickListener(this);
		 } else if (type == TYPE_LONG_LOAD_MORE && longLoadMoreHolder != null){
			 longLoadMoreHolder.loadMoreButton.setOnClickListener(this);
		 }
		
		return convertView;
	}
	
	/**
	 * Holders keep child views found once at inflation; each type has its own because the layouts
	 * use different ids.
	 */
	class ShortTagHolder{
		TextView tagText;
	}
	
	class ShortCommentHolder{
		ImageView userPicView;
		TextView nickNameView;
		TextView watchLabelView;
		RatingBar ratingBarView;
		TextView gradeView;
		TextView dayTimeView;
		TextView timeView;
		TextView contentView;
		TextView replyCountView;
		TextView praiseCountView;
		LinearLayout containerView;
        ImageView praiseImageView;
        TextView jingHuaView;
	}
	
	class LongTagHolder{
		TextView tagText;
	}
	
	class LongCommentHolder{
		ImageView userPicView;
		TextView nickNameView;
		TextView watchLabelView;
		RatingBar ratingBarView;
		TextView gradeView;
		TextView dayTimeView;
		TextView timeView;
		TextView contentView;
		TextView replyCountView;
		TextView praiseCountView;
		LinearLayout containerView;
        ImageView praiseImageView;
        TextView jingHuaView;
	}
	
	class ReplyHolder{
		LinearLayout container;
		TextView firstText;
		TextView secondText;
		ImageView firstImage;
		ImageView secondImage;
	}
	
	class ShortLoadMoreHolder{
		RelativeLayout loadMoreButton;
		LinearLayout containerView;
	}
	
	class LongLoadMoreHolder{
		RelativeLayout loadMoreButton;
		LinearLayout containerView;
		View bottomView;
	}
	
	@Override
	public void onClick(View v) {
		// Both load-more branches open the same screen with request code 10, carry the same movie
		// extras and differ only in the label extra.
		if(v.getId() == R.id.short_comment_load_more_btn){//点击更多短评到详细信息页面
			Intent intent = new Intent(MyApplication.getContext(),MovieCommentDetailActivity.class);
			intent.putExtra("label", "全部");
            intent.putExtra("movieId",movieId);
            intent.putExtra("movieImageUrl",movieImageUrl);
			intent.putExtra("labelTag", labelData);
			intent.putExtra("movieName", movieName);
			intent.putExtra("pic", picUrl);
			intent.putExtra("uidComment", uidComment);
            intent.putExtra("movieImageUrl", movieImageUrl);
			((Activity)context).startActivityForResult(intent,10);
		}else if(v.getId() == R.id.long_comment_load_more_btn){//点击更多长评到详细信息页面
			Intent intent = new Intent(MyApplication.getContext(),MovieCommentDetailActivity.class);
			intent.putExtra("label", "长评");
            intent.putExtra("movieId",movieId);
            intent.putExtra("movieImageUrl", movieImageUrl);
			intent.putExtra("labelTag", labelData);
			intent.putExtra("pic", picUrl);
			intent.putExtra("movieName", movieName);
			intent.putExtra("uidComment", uidComment);
			intent.putExtra("movieImageUrl", movieImageUrl);
			((Activity)context).startActivityForResult(intent,10);
		}else if(v.getId() == R.id.short_comment_all_container){//点击短评评论时跳到短评评论详情界面
			// The position is the tag set in getView, and the item there must still be a
			// ShortComment, so items must not change between binding and the tap.
			int position = (Integer) v.getTag();
			ShortComment shortCommentReply = (ShortComment) items.get(position);
			// The tapped comment's fields and the stored movie info go to the reply screen,
			// started with request code 11.
			Intent intent = new Intent(context, CommentReplyActivity.class); 
			intent.putExtra("datatypemsg", shortCommentReply.datatypemsg);
			intent.putExtra("nickName", shortCommentReply.nickname);
			intent.putExtra("isWatch", shortCommentReply.iswatch);
			intent.putExtra("grade", shortCommentReply.grade);
			intent.putExtra("modifytime", shortCommentReply.modifytime);
			intent.putExtra("commentid", shortCommentReply.commentid);
			intent.putExtra("context", shortCommentReply.context);
			intent.putExtra("relynum", shortCommentReply.relynum);
			intent.putExtra("praisecount", shortCommentReply.praisecount);
			intent.putExtra("movieId", movieId);
			intent.putExtra("movieName", movieName);
			intent.putExtra("movieImageUrl",movieImageUrl);
			intent.putExtra("userPraisecount",shortCommentReply.userPraisecount);
			((Activity)context).startActivityForResult(intent,11);
			// After the reply screen starts, an analytics event is logged with the comment type as
			// a parameter; the long branch logs the same event name with a different type value.
			HashMap<String,String> map = new HashMap<String, String>();
		    map.put("commentType", "短评");
		    MobclickAgent.onEvent(context, "Moviedetail_page_commentclick", map);
		}else if(v.getId() == R.id.long_comment_all_container){//点击长评评论时跳到长评评论详情界面
			// Mirrors the short branch for a LongComment, with the same extras, request code and
			// event name.
			int position = (Integer) v.getTag();
			LongComment longCommentReply = (LongComment) items.get(position);
			Intent intent = new Intent(context, CommentReplyActivity.class);
			intent.putExtra("datatypemsg",longCommentReply.datatypemsg);
			intent.putExtra("nickName", longCommentReply.nickname);
			intent.putExtra("isWatch", longCommentReply.iswatch);
			intent.putExtra("grade", longCommentReply.grade);
			intent.putExtra("modifytime", longCommentReply.modifytime);
			intent.putExtra("commentid", longCommentReply.commentid);
			intent.putExtra("context", longCommentReply.context);
			intent.putExtra("relynum", longCommentReply.relynum);
			intent.putExtra("praisecount", longCommentReply.praisecount);			
			intent.putExtra("movieId", movieId);
			intent.putExtra("movieName", movieName);
			intent.putExtra("movieImageUrl",movieImageUrl);
			intent.putExtra("userPraisecount",longCommentReply.userPraisecount);
			((Activity)context).startActivityForResult(intent,11);
			HashMap<String,String> map = new HashMap<String, String>();
		    map.put("commentType", "长评");
		    MobclickAgent.onEvent(context, "Moviedetail_page_commentclick", map);
		}
	}
	
	/**
	 * Stores values used only as intent extras in onClick; a null passed here is forwarded as
	 * null.
	 */
	public void setMovieInfo(String movieId,String movieName,String movieImageUrl,ArrayList<LabelData> labelData,String picUrl,UidComment uidComment){
		this.movieId = movieId;
		this.movieName = movieName;
		this.movieImageUrl = movieImageUrl;
		this.labelData = labelData;
		this.picUrl = picUrl;
		this.uidComment = uidComment;
	}
}
