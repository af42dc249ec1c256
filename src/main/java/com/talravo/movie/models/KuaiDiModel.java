/*
 * Reads a logistics option's name, price, id and logisticsis value from a JSON object as strings,
 * with empty strings for missing keys.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class KuaiDiModel {
	public String logisticsName;
	public String logisticsPrice;
	public String logisticsId;
	public String logisticsis;

	public static KuaiDiModel parse(JSONObject object) {
		KuaiDiModel model = new KuaiDiModel();
		model.logisticsName = object.optString("logisticsName");
		model.logisticsPrice = object.optString("logisticsPrice");
		model.logisticsId = object.optString("logisticsId");
		model.logisticsis = object.optString("logisticsis");
		return model;
	}
}
