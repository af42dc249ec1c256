/*
 * Parses a payment-task response. status comes from the top level, while the task fields come from
 * the nested "task" object, and only when status is "1" and that object exists. The function value
 * names which payment screen handles the task, and url, method, cookie, data and header describe
 * the request that screen makes. On a JSONException the error is printed, and the info is returned
 * with whatever was set.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderTaskInfo {

    public String status;                //  1 获取到任务   2 没有任务   其他  无效请求

    public String taskId;          //  任务id
    public String function;             //  webkit         对应 WapPayWebActivity
                                        //  browser        对应 WapPayBrowserActivity
                                        //  unionpayplugin 对应 UnionPayActivity
                                        //  wxpay          对应 WapPayWxActivity

    public String url; //webkit 或者 browser 加载的页面

    public String method;      //  get  或者 post

    public String cookie;      //  wap支付第三方页面所需要的cookie

    public String data;        //  webkit 或者 browser method为post 时，请求参数post参数

    public String header;          //  webkit 或者 browser header参数

    public static PayOrderTaskInfo parser(String jsonString){
        PayOrderTaskInfo info = new PayOrderTaskInfo();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject taskObject = jsonObject.optJSONObject("task");

            info.status = jsonObject.optString("status");
            // For status "2", any other status, or a missing "task" object, every task field stays
            // null and only status is filled.
            if(info.status.equals("1") && taskObject != null){
                info.taskId = taskObject.optString("id");
                info.function = taskObject.optString("function");
                info.url = taskObject.optString("url");
                info.method = taskObject.optString("method");
                info.cookie = taskObject.optString("cookie");
                info.data = taskObject.optString("data");
                info.header = taskObject.optString("header");
                
                if(TextUtils.isEmpty(info.data)){
                    info.data = "";
                }

                if(TextUtils.isEmpty(info.header)){
                    info.header = "";
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return info;
    }

}
