/*
 * Maps one long comment JSON object onto LongComment through parse. A missing string key gives an
 * empty string and a missing numeric key gives 0. A null object gives an instance with null
 * strings and zero counts.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

/**
 * { context:长评的内容 grade:评分 nickname:用户昵称 iswatch:1为看过 0为没看过 praisecount:赞数
 * commentid:评论ID modifytime:上次修改时间 relynum:回复数
 */
public class LongComment {
    public int relynum;
    public String modifytime;
    public String commentid;
    public String grade;
    public String nickname;
    public String context;
    public int iswatch;
    public int praisecount;
    public String datatype;
    public int islong;
    public String datatypemsg;//评论配图
    public String userPraisecount;
    public String ispraise;
    /**
     * Returns a new instance on each call and does not throw from the reads shown, since every
     * lookup uses an opt accessor.
     */
    public static LongComment parse(JSONObject longCommentObj) {
        LongComment longComment = new LongComment();
        if(longCommentObj != null) {
            longComment.context = longCommentObj.optString("context");
            longComment.nickname = longCommentObj.optString("nickname");
            longComment.grade = longCommentObj.optString("grade");
            longComment.iswatch = longCommentObj.optInt("iswatch");
            longComment.praisecount = longCommentObj.optInt("praisecount");
            longComment.commentid = longCommentObj.optString("commentid");
            longComment.modifytime = longCommentObj.optString("modifytime");
            longComment.relynum = longCommentObj.optInt("relynum");
            // The picture data comes from the "image" key, not from a key named after the field.
            longComment.datatypemsg = longCommentObj.optString("image");
            longComment.userPraisecount = longCommentObj.optString("userPraisecount");
            //是否已经赞过了
            longComment.ispraise = longCommentObj.optString("ispraise");//0:否 1:是
        }

        return longComment;
    }
}
