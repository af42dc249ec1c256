/*
 * Wraps three string values from a JSON object: a null object gives an instance with null fields,
 * and absent keys give empty strings.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class QianBaoInfo implements Serializable {
	public String isQianBao;
	public String msg;
	public String text;
	public static QianBaoInfo parser(JSONObject json){
		QianBaoInfo info = new QianBaoInfo();
		if(json!=null){
			info.isQianBao = json.optString("isqianbao");
			info.msg = json.optString("msg");
			info.text = json.optString("text");
		}
		return info;
	}
}
