/*
 * Turns a JSON array into a single NotifyItem by reading only its first object, so later elements
 * are ignored. The result is null for an empty array, and on a JSONException it is the item as
 * filled so far.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyItem implements Serializable{
    public String id;
    public String name;
    public String startTime;
    public String endTime;
    public String imageUrl;
    public int hasAdd;
    public int period;                 //花费时间
    public int acttype;                //0 长链接    1跳到影院界面   2跳到自定义链接
    public String skip;                //acttype = 1 跳到影院详情页面  值为影院 id ; acttype = 2 跳转到选中的自定义链接；acttype = 0 打开网址
    public String briefly;
    public int style;


    public static NotifyItem parser(JSONArray jsonArray){
        NotifyItem item = null;
        try {
            // Element 0 supplies every field. The numeric fields use optInt, so a missing key
            // gives 0, which for acttype means the long-link case.
            if(jsonArray.length() >0) {
                item = new NotifyItem();
                // getJSONObject throws if element 0 is not an object, and the catch then returns
                // the new item with all fields unset.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                item.id = jsonObject.optString("id");
                item.name = jsonObject.optString("name");
                item.startTime = jsonObject.optString("starttime");
                item.endTime = jsonObject.optString("endtime");
                item.imageUrl = jsonObject.optString("image");
                item.hasAdd = jsonObject.optInt("hasAdd");
                item.period = jsonObject.optInt("period");
                item.acttype = jsonObject.optInt("acttype");
                item.skip = jsonObject.optString("skip");
                item.briefly = jsonObject.optString("briefly");
                item.style = jsonObject.optInt("style");
            } else {
                item = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
