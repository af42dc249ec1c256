/*
 * Copies the id, title and detail strings out of a non-null JSON object. A missing key becomes the
 * empty string that optString returns.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * "detail": {
 * "id":""
 * "title":"", //名称
 * "detail":"", //详情
 * },
 */
public class AppActionDetail implements Serializable {
    public String id;
    public String title;
    public String detail;

    public static AppActionDetail parse(JSONObject json) {
        AppActionDetail actionDetail = new AppActionDetail();
        actionDetail.id = json.optString("id");
        actionDetail.title = json.optString("title");
        actionDetail.detail = json.optString("detail");
        return actionDetail;
    }
}
