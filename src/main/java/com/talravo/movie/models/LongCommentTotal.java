/*
 * Parses the long comment block. number is kept as a string, and each element of the "data" array
 * becomes a LongComment through LongComment.parse, appended in array order.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * { number:长短评总数 data:[{ context:长评的内容
 * grade:评分 nickname:用户昵称 iswatch:1为看过 0为没看过 praisecount:赞数 commentid:评论ID
 * modifytime:上次修改时间 relynum:回复数 }, {...},...] }
 */
public class LongCommentTotal {
    public String number;
    public ArrayList<LongComment> longComments = new ArrayList<LongComment>();

    public static LongCommentTotal parse(JSONObject object) {
        LongCommentTotal longComment = new LongCommentTotal();
        if (object != null) {
            try {
                longComment.number = object.optString("number");
                JSONArray longComArr = object.optJSONArray("data");
                // A missing or non-array "data" counts as length 0, so the list stays empty and
                // nothing fails.
                int length = longComArr == null ? 0 : longComArr.length();
				for (int i = 0; i < length; i++) {
					// getJSONObject throws for an element that is not an object. The catch then
					// ends the loop, and the comments added before that element are kept.
					JSONObject jsonObject = longComArr.getJSONObject(i);
					LongComment lc = LongComment.parse(jsonObject);
					longComment.longComments.add(lc);
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return longComment;
    }
}
