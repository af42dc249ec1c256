/*
 * Parses the comment page response string. Only when "status" is "0" does it read the "data"
 * object, from which it builds the label list, the long and short comment blocks, the user's own
 * comment and the comment count. Any other status, a missing data object or malformed JSON returns
 * an instance with empty lists and null fields.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "status":0,结果码，0为成功
 */
public class MovieCommentsTotal {
    public ShortCommentTotal shortCommentTotal;
    public LongCommentTotal longCommentTotal;
    public ArrayList<MovieComments> movieComments = new ArrayList<MovieComments>();
    public UidComment uidComment;
    public String commentcount;
    public String error;
    public String comments_lable;
    public ArrayList<LabelData> labelDatas = new ArrayList<LabelData>();
    public static MovieCommentsTotal parser(String str) {
        MovieCommentsTotal comments = new MovieCommentsTotal();
        try {
            JSONObject json = new JSONObject(str);
            String status = json.optString("status");
            // The status is compared as a string, so both "0" and the number 0 in the JSON pass.
            if("0".equals(status)) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return comments;
                }
                //标签
                JSONArray labelList = data.optJSONArray("comments_lable");
                for(int i = 0; labelList != null && i < labelList.length(); i++) {
                    JSONObject object = labelList.optJSONObject(i);
                    LabelData lb = LabelData.parse(object);
                    comments.labelDatas.add(lb);
                }

                // optJSONObject yields null when "long" is missing, and LongCommentTotal.parse
                // then returns an empty block rather than null.
                comments.longCommentTotal = LongCommentTotal.parse(data.optJSONObject("long"));//长评
                comments.shortCommentTotal = ShortCommentTotal.parse(data.optJSONObject("short"));//短评

                JSONArray uidCommentArr = data.optJSONArray("uid_comment");
                // Only the first element is used. An empty or missing array leaves uidComment
                // null.
                if (uidCommentArr != null && uidCommentArr.length() > 0) {
                    JSONObject uidCommentObj = uidCommentArr.getJSONObject(0);
                    comments.uidComment = UidComment.parse(uidCommentObj);
                }

                comments.commentcount = data.optString("commentcount");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comments;
    }
}
