/*
 * Maps one comment JSON object onto MovieComment, taking the text from "context" and commentNumber
 * from "commentcount".
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class MovieComment {
    public String commentid;
    public String nickname;
    public String iswatch;
    public String grade;
    public String commentContent;
    public String modifytime;
    public int commentNumber;
    public int praisecount;
    public int relynum;
    public String image;//评论配图标示
    public String userPraisecount;
    /**
     * The object must be non-null, because it is read with no guard and no catch. Missing numeric
     * keys give 0 and missing strings give empty strings, so a sparse object still yields a
     * complete instance.
     */
    public static MovieComment parse(JSONObject jsonObj) {
        MovieComment movieComment = new MovieComment();

        movieComment.commentNumber = jsonObj.optInt("commentcount");
        movieComment.commentContent = jsonObj.optString("context");
        movieComment.praisecount = jsonObj.optInt("praisecount");
        movieComment.relynum = jsonObj.optInt("relynum");
        movieComment.image = jsonObj.optString("image");//1配图标示
        movieComment.nickname = jsonObj.optString("nickname");
        movieComment.iswatch = jsonObj.optString("iswatch");
        movieComment.grade = jsonObj.optString("grade");
        movieComment.modifytime = jsonObj.optString("modifytime");
        movieComment.commentid = jsonObj.optString("commentid");
        movieComment.userPraisecount = jsonObj.optString("userPraisecount");
        return movieComment;
    }
}
