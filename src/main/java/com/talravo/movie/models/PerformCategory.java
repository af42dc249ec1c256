/*
 * Copies the "categorieID" and "categorieName" strings of one JSON object into a PerformCategory;
 * missing keys give empty strings.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class PerformCategory {

    public String categorieID;
    public String categorieName;

    public static PerformCategory parse(JSONObject jsonObject){
        PerformCategory performCategory = new PerformCategory();
        performCategory.categorieID = jsonObject.optString("categorieID");
        performCategory.categorieName = jsonObject.optString("categorieName");
        return performCategory;
    }

}
