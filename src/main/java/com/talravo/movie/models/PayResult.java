/*
 * Parses a payment result string into status and payStatus strings, both starting at "0". Once the
 * string parses, optString replaces both values and gives "" for a missing key; a string that
 * fails to parse keeps "0".
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {
    // 0: 默认失败   1: 成功       2:支付中     3:订单已失效，已退款  4:用户取消
    public String status= "0";
    
    // 0: 未操作 1: 买票 2: 退款 3:退中退
    public String payStatus= "0";

    public static PayResult parse(String jsonString){
        PayResult payResult = new PayResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            payResult.status = jsonObject.optString("status");
            payResult.payStatus = jsonObject.optString("paystatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payResult;
    }
}
