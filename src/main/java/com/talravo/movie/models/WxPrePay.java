/*
 * Turns a prepay response into a WxPrePay by branching on the integer status. A status of 1 fills
 * the seven payment parameters, 0 fills only msg, and any other value fills nothing beyond status.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPrePay {

	public String appid;
	public String partnerid;
	public String prepay_id;
	public String packageName;
	public String nonceStr;
	public String timeStamp;
	public String paySign;
	public int status;
	public String msg;

	public static WxPrePay parser(String json) {
		WxPrePay prepay = new WxPrePay();
		try {
			JSONObject payobj = new JSONObject(json);
			// getInt throws when status is missing or not numeric. The catch then returns status 0
			// with msg and every parameter null.
			prepay.status = payobj.getInt("status");
			if (prepay.status == 1) {
				prepay.appid = payobj.optString("appid");
				prepay.timeStamp = payobj.optString("timestamp");
				prepay.nonceStr = payobj.optString("noncestr");
				prepay.partnerid = payobj.optString("partnerid");
				prepay.prepay_id = payobj.optString("prepayid");
				prepay.packageName = payobj.optString("package");
				prepay.paySign = payobj.optString("paysign");
			} else if (prepay.status == 0) {
				prepay.msg = payobj.optString("paymsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prepay;
	}
}
