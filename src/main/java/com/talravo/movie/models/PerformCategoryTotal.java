/*
 * Parses a filter-options response into two lists. categories comes from the "categories" array
 * via PerformCategory.parse, and sortWays comes from "sortway" via SortWay.parse. A JSONException
 * is printed, and the lists keep the entries added before it.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformCategoryTotal {

    public ArrayList<PerformCategory> categories = new ArrayList<PerformCategory>();
    public ArrayList<SortWay> sortWays = new ArrayList<SortWay>();

    public static PerformCategoryTotal parse(String jsonString){
        PerformCategoryTotal performCategoryTotal = new PerformCategoryTotal();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray jsonArray = jsonObject.optJSONArray("categories");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // getJSONObject throws for a non-object element, which ends both loops. The
                // sortway loop uses optJSONObject instead, which yields null for such an element
                // and passes that to SortWay.parse.
                performCategoryTotal.categories.add(PerformCategory.parse(jsonArray.getJSONObject(i)));
            }
            JSONArray array = jsonObject.optJSONArray("sortway");
            for (int i = 0 ; array != null && i < array.length() ; i++){
                performCategoryTotal.sortWays.add(SortWay.parse(array.optJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return performCategoryTotal;
    }
}
