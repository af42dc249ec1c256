/*
 * Builds a logistics record from a JSON object. parse copies the flat string fields by key, then
 * turns each element of an optional "logisticsDetails" array into a LogisticDetail and appends it
 * to logisticsDetails. A null input gives an object whose string fields are all null and whose
 * detail list is empty.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Logistics {
    public String logisticsName;
    public String logisticsPrice;
    public String logisticsStatus;
    public String logisticsWarning;
    public String userAddress;
    public String userName;
    public String userphone;
    public String userArea;
    public String logisticsMessage;
    /**
     * Created together with the object, so callers get a non-null list even when the JSON has no
     * details.
     */
    public ArrayList<LogisticDetail> logisticsDetails = new ArrayList<LogisticDetail>();

    public static Logistics parse(JSONObject jsonObject) {
        Logistics logistics = new Logistics();
        if (jsonObject != null) {
            try {
                logistics.logisticsName = jsonObject.optString("logisticsName");
                logistics.logisticsPrice = jsonObject.optString("logisticsPrice");
                logistics.userAddress = jsonObject.optString("userAddress");
                logistics.userphone = jsonObject.optString("userphone");
                logistics.userName = jsonObject.optString("userName");
                logistics.logisticsStatus = jsonObject.optString("logisticsStatus");
                logistics.logisticsWarning = jsonObject.optString("logisticsWarning");
                logistics.logisticsMessage = jsonObject.optString("logisticsMessage");
                // has is true for any key that is present. If the value is not an array,
                // optJSONArray returns null and the length call in the loop throws; the catch
                // below absorbs that exception.
                if(jsonObject.has("logisticsDetails")) {
                    JSONArray details = jsonObject.optJSONArray("logisticsDetails");
                    JSONObject detailsObj = null;
                    for(int i = 0;i < details.length(); i++) {
                        // An element that is not an object comes back as null and is passed to
                        // LogisticDetail.parse as it is.
                        detailsObj = details.optJSONObject(i);
                        LogisticDetail detail = LogisticDetail.parse(detailsObj);
                        logistics.logisticsDetails.add(detail);
                    }
                }
                // Read after the details loop, so an exception in the loop leaves userArea null
                // while the fields read earlier stay set.
                logistics.userArea = jsonObject.optString("userArea");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logistics;
    }
}
