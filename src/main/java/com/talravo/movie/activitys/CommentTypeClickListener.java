/*
 * Opens MovieCommentDetailActivity for a tapped comment-type label and logs the tap to
 * MobclickAgent. The intent carries the label name, the movie's id, name and images, and the type
 * list and own comment from commentTotal.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.models.LabelData;
import com.talravo.movie.widget.LabelsView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class CommentTypeClickListener implements LabelsView.OnLabelClickListener {
    final MovieDetailActivity activity;

    CommentTypeClickListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(View label, LabelData data, String labelName, int position) {
        Intent intent = new Intent(MyApplication.getContext(), MovieCommentDetailActivity.class);
        // The label name is read from data, not from the labelName argument.
        intent.putExtra("label", data.labelName);
        intent.putExtra("movieId", activity.movieId);
        intent.putExtra("movieName", activity.movieName);
        // 标签栏数据
        intent.putExtra("labelTag", activity.commentTotal.comments_lable);
        // 影片图片
        intent.putExtra("pic", activity.moviePic);
        // commentTotal is read here and above, so it must be non-null whenever a label can be
        // tapped. This listener passes comments_lable as the tag list, where
        // CommentLabelClickListener passes labelDatas.
        intent.putExtra("uidComment", activity.commentTotal.uidComment);
        intent.putExtra("movieImageUrl", activity.movieImg);
        activity.startActivityForResult(intent, 10);
        // The event parameters hold only the label name. The event id is the same one
        // CommentLabelClickListener uses, so taps from both count together.
        HashMap<String, String> umengMap = new HashMap<>();
        umengMap.put("labelTagName", data.labelName);
        MobclickAgent.onEvent(activity, "Moviedetail_page_commenttypeclick", umengMap);
    }
}
