/*
 * Holds id, url and text for sharing. A null object gives null fields, and missing keys give empty
 * strings.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class ShareModel implements Serializable {
	public String id;
	public String url;
	public String text;
	public static ShareModel parse(JSONObject json){
		ShareModel info = new ShareModel();
		if(json!=null){
			info.id = json.optString("id");
			info.url = json.optString("url");
			info.text = json.optString("text");
		}
		return info;
	}
}
