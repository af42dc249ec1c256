/*
 * Parses a JSON array of provinces, each with a "list" of cities that each carry a "list" of zone
 * strings. The result is three parallel nested lists indexed the same way: provinceList[i],
 * cityList[i][j] and zoneList[i][j][k]. For example,
 * [{"name":"A","list":[{"name":"B","list":["C","D"]}]}] yields provinceList [A], cityList [[B]]
 * and zoneList [[[C, D]]].
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformCityList {
    public ArrayList<String> provinceList = new ArrayList<String>();
    public ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
    public ArrayList<ArrayList<ArrayList<String>>> zoneList;
    
    public static PerformCityList parse(String jsonString){
        PerformCityList performCities = new PerformCityList();
        
        try {
            // zoneList is built in a local and assigned only after the whole array is read. After
            // a JSONException the field therefore stays null, while provinceList and cityList keep
            // their partial entries.
            ArrayList<ArrayList<ArrayList<String>>> zoneList = new ArrayList<ArrayList<ArrayList<String>>>();
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String provinceString = object.optString("name");
                performCities.provinceList.add(provinceString);
                ArrayList<String> cStrings = new ArrayList<String>();
                ArrayList<ArrayList<String>> cZoneList = new ArrayList<ArrayList<String>>();
                JSONArray jsonCityArray = object.optJSONArray("list");
                for (int j = 0; jsonCityArray != null && j < jsonCityArray.length(); j++) {
                    JSONObject jsonCity = jsonCityArray.getJSONObject(j);
                    String cString = jsonCity.optString("name");
                    cStrings.add(cString);
                    ArrayList<String> zStrings = new ArrayList<String>();
                    JSONArray jsonZoneArray = jsonCity.optJSONArray("list");
                    for (int k = 0; jsonZoneArray != null && k < jsonZoneArray.length(); k++) {
                        zStrings.add(jsonZoneArray.getString(k));
                    }
                    // Each city gets a zone list even when it has no "list" array, so zone indices
                    // stay aligned with city indices.
                    cZoneList.add(zStrings);
                }
                performCities.cityList.add(cStrings);
                zoneList.add(cZoneList);
            }
            performCities.zoneList = zoneList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return performCities;
    }

}
