/*
 * Holds one push notification and builds it from the notification's JSON, given either as raw text
 * or as an already parsed object. Both parse methods copy the same ten lower-case keys into the
 * fields. A missing key becomes an empty string, and a parse failure leaves fields null.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifyItem implements Serializable {
	public String level;
	public String title;
	public String type;
	public String movieId;
	public String url;
	public String content;
	public String notifyId;
	public String pushTime;
	
	public String notifyTitle;
	public String orderId;
	
	/**
	 * Malformed text makes the JSONObject constructor throw. The error is printed and the method
	 * returns an item whose fields are all null, never null itself.
	 */
	public static PushNotifyItem parser(String response){
		PushNotifyItem notify = new PushNotifyItem();
	   	try {
			JSONObject json = new JSONObject(response);
			notify.content = json.optString("content");
			notify.title = json.optString("title");
			notify.level = json.optString("level");
			notify.type = json.optString("type");
			notify.movieId = json.optString("movieid");
			notify.url = json.optString("url");
			notify.notifyId = json.optString("notifyid");
			notify.pushTime = json.optString("pushtime");
			notify.notifyTitle=json.optString("notifytitle");
			notify.orderId=json.optString("orderid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notify;
	}
	/**
	 * A null argument fails on the first optString call, and the broad catch turns that into an
	 * item with every field null.
	 */
	public static PushNotifyItem parser(JSONObject json){
		PushNotifyItem notify = new PushNotifyItem();
	   	try {
			notify.content = json.optString("content");
			notify.title = json.optString("title");
			notify.level = json.optString("level");
			notify.level = json.optString("level");
			notify.type = json.optString("type");
			notify.movieId = json.optString("movieid");
			notify.url = json.optString("url");
			notify.notifyId = json.optString("notifyid");
			notify.pushTime = json.optString("pushtime");
			notify.notifyTitle=json.optString("notifytitle");
			notify.orderId=json.optString("orderid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notify;
	}
}
