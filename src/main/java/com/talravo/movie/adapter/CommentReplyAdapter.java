/*
 * A list adapter that binds CommentReply records to reply rows showing avatar, nickname, time and
 * content. It uses the same pattern of keeping a holder in the row's tag, so recycled rows are
 * rebound without new view lookups.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.CommentReply;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class CommentReplyAdapter extends BaseAdapter {
    private  Context context;
    private  ArrayList<CommentReply> replies;

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    public CommentReplyAdapter(Context context, ArrayList<CommentReply> replies) {
        this.replies = replies;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null. The adapter reads that same list on
        // every call.
        return replies.size();
    }

    public CommentReply getReply(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookup happen only for new rows. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            CommentReplyHolder holder = new CommentReplyHolder();
            convertView = View.inflate(context, R.layout.comment_reply_adapter_item, null);

            holder.userIcon = (ImageView) convertView.findViewById(R.id.commet_reply_adapter_user_icon);
            holder.nickName = (TextView) convertView.findViewById(R.id.comment_reply_adapter_nick_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_reply_adapter_day_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_reply_adapter_content_tv);
            convertView.setTag(holder);
        }

        CommentReply commentReply = replies.get(position);
        CommentReplyHolder holder = (CommentReplyHolder) convertView.getTag();

        // The shape drawable is passed as the avatar's default resource.
        ImageLoaderUtils.loadImageByType(context, commentReply.replyimage, holder.userIcon, R.drawable.shape_default_loading_pic, 4);
        holder.nickName.setText(commentReply.replynickname);

        holder.timeText.setText(commentReply.replytime);
        holder.contentText.setText(commentReply.context);

        return convertView;
    }


    /**
     * Caches the child views of one reply row.
     */
    class CommentReplyHolder {
        ImageView userIcon;
        TextView nickName;
        TextView extraText;
        TextView timeText;
        TextView contentText;
    }

}
