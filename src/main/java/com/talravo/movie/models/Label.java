/*
 * Builds a label from JSON, reading the text from the "context" key and the color from "colour";
 * missing keys become empty strings.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Label implements Serializable {
	
	public String content;
	public String color;
	
	public static Label parse(JSONObject jsonObject) {
		
		Label labelInfo = new Label();
		
		labelInfo.content = jsonObject.optString("context");
		labelInfo.color = jsonObject.optString("colour");
		
		return labelInfo;
	}

}
