/*
 * A list adapter that binds CommentDetail records to comment rows and opens CommentReplyActivity
 * when a row is tapped. getView fills each row from the list at its position and stores that
 * position as the tag of the clickable layouts. onClick reads the tag back to find the comment,
 * then packs its fields and the movie info from setMovieInfo into the intent. The adapter keeps
 * the list reference it was given, so later changes to that list appear on the next refresh.
 * setMovieInfo has to be called before a tap, or the movie extras are sent as null.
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
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.CommentReplyActivity;
import com.talravo.movie.models.CommentDetail;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * A single instance serves as the click listener for every row, so onClick tells rows apart by
 * view id and position tag.
 */
public class CommentDetailAdapter extends BaseAdapter implements View.OnClickListener{
    private  Context context;
    private  ArrayList<CommentDetail> comments;

    /**
     * These stay null until setMovieInfo is called. They are only read when building the reply
     * intent.
     */
    private String movieId;
    private String movieName;
    private String movieImageUrl;

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentDetailAdapter(Context context, ArrayList<CommentDetail> comments) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, or this call throws.
        return comments.size();
    }

    public CommentDetail getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row to reuse. The row is inflated and its
        // children looked up once, and the holder goes into the tag so later rebinds skip
        // findViewById.
        if (convertView == null) {
            CommentDetailHolder holder = new CommentDetailHolder();
            convertView = View.inflate(context, R.layout.comment_detail_adapter_item, null);

            holder.userPic = (ImageView) convertView.findViewById(R.id.comment_detail_user_pic_iv);
            holder.nickName = (TextView) convertView.findViewById(R.id.comment_detail_user_nick_name);
            holder.watchedLabel = (TextView) convertView.findViewById(R.id.comment_detail_is_watch);

            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_detail_ratin_bar);
            holder.gradeText = (TextView) convertView.findViewById(R.id.comment_detail_grade);

            holder.timeText = (TextView) convertView.findViewById(R.id.comment_detail_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_detail_content_tv);
            holder.replyCountText = (TextView) convertView.findViewById(R.id.comment_detail_count_tv);

            holder.praiseCountText = (TextView) convertView.findViewById(R.id.comment_detail_praise_count_view);
            holder.commentCountLayout = (LinearLayout) convertView.findViewById(R.id.comment_detail_comment_count_ll);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.comment_detail_praise_count_ll);
            holder.container = (LinearLayout) convertView.findViewById(R.id.comment_detail_all_container);
            holder.praiseImage = (ImageView) convertView.findViewById(R.id.comment_detail_praise_image);
            holder.essenceLabel = (TextView) convertView.findViewById(R.id.comment_detail_jinghua);

            convertView.setTag(holder);
        }

        CommentDetail commentDetail = comments.get(position);
        // This works for fresh and recycled rows alike, because every row got its holder when it
        // was inflated.
        CommentDetailHolder holder = (CommentDetailHolder) convertView.getTag();

        ImageLoaderUtils.loadImageByType(context, commentDetail.image, holder.userPic, R.mipmap.about_fragment_user_icon, 4);
        holder.nickName.setText(commentDetail.nickname);

        // Each branch sets visibility explicitly because a recycled row keeps whatever state it
        // had for its previous item.
        if ("1".equals(commentDetail.iswatch)) {
            holder.watchedLabel.setVisibility(View.VISIBLE);
        } else {
            holder.watchedLabel.setVisibility(View.GONE);
        }

        // The grade must parse as a float here. It is rounded, then halved onto the star bar:
        // "7.6" rounds to 8 and shows 4.0 stars, while "7.4" rounds to 7 and shows 3.5 stars. The
        // text keeps the raw value, as in "7.6分".
        if (!TextUtils.isEmpty(commentDetail.grade) && !"0.0".equals(commentDetail.grade) && !"0".equals(commentDetail.grade)) {
            int grade = Math.round(Float.parseFloat(commentDetail.grade));
            holder.ratingBar.setRating(grade/2f);
            holder.gradeText.setText(commentDetail.grade + "分");
            holder.gradeText.setVisibility(View.VISIBLE);
        } else {
            // Resetting to 0 stops a recycled row from keeping the stars of an earlier comment.
            holder.ratingBar.setRating(0);
            holder.gradeText.setVisibility(View.GONE);
        }

        holder.timeText.setText(commentDetail.modifytime);
        holder.contentText.setText(commentDetail.context);
        holder.replyCountText.setText(commentDetail.relynum);

        holder.praiseCountText.setText(commentDetail.praisecount);

        // Taps on this layout reach onClick's default branch, which does nothing.
        holder.commentCountLayout.setTag(position);
        holder.commentCountLayout.setOnClickListener(this);

        // The praise icon is selected only when userPraisecount is "1".
        if ("1".equals(commentDetail.userPraisecount)) {
        	holder.praiseImage.setSelected(true);
        } else {
        	holder.praiseImage.setSelected(false);
        }

        // onClick reads this position back to find the tapped comment.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
        
        // The label shows only when ispraise is exactly "0". Any other value, including null,
        // hides it.
        if ("0".equals(commentDetail.ispraise)) {
        	holder.essenceLabel.setVisibility(View.VISIBLE);
        } else {
        	holder.essenceLabel.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Holds one row's child views so a recycled row can be rebound without looking them up again.
     */
    class CommentDetailHolder {
        ImageView userPic;
        TextView nickName;
        TextView watchedLabel;
        RatingBar ratingBar;
        TextView gradeText;
        TextView timeText;
        TextView contentText;
        TextView replyCountText;

        TextView praiseCountText;

        LinearLayout commentCountLayout;
        LinearLayout praiseLayout;
        LinearLayout container;
        
        ImageView praiseImage;
        
        TextView essenceLabel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_detail_all_container:
                // This is the position stored by getView for this row.
                int position = (Integer) view.getTag();
                // This bounds check prevents an out-of-range get if the list shrank after the row
                // was bound.
                if (position < comments.size()) {
                    CommentDetail commentDetail = comments.get(position);
                    Intent intent = new Intent(context, CommentReplyActivity.class);
                    intent.putExtra("datatypemsg", commentDetail.image);
                    intent.putExtra("nickName", commentDetail.nickname);
                    intent.putExtra("isWatch", commentDetail.iswatch);
                    intent.putExtra("grade", commentDetail.grade);
                    intent.putExtra("modifytime", commentDetail.modifytime);
                    intent.putExtra("commentid", commentDetail.commentid);
                    intent.putExtra("context", commentDetail.context);
                    // Counts go as ints. Any parse failure, including null or non-numeric text,
                    // sends 0 instead: "12" becomes 12, "" becomes 0.
                    try {
                        intent.putExtra("relynum", Integer.parseInt(commentDetail.relynum));
                    } catch (Exception e) {
                        intent.putExtra("relynum", 0);
                    }
                    try {
                        intent.putExtra("praisecount", Integer.parseInt(commentDetail.praisecount));
                    } catch (Exception e) {
                        intent.putExtra("praisecount", 0);
                    }
                    // These three values come from setMovieInfo and are shared by every row's
                    // intent.
                    intent.putExtra("movieId", movieId);
                    intent.putExtra("movieName", movieName);
                    intent.putExtra("movieImageUrl", movieImageUrl);
                    intent.putExtra("userPraisecount", commentDetail.userPraisecount);
                    ((Activity) context).startActivityForResult(intent, 11);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The values are stored for every later reply intent. They have no effect on rows already
     * drawn.
     */
    public void setMovieInfo(String id, String name, String imageUrl) {
        movieId = id;
        movieName = name;
        movieImageUrl = imageUrl;
    }
}
