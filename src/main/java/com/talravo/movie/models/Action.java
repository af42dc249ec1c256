/*
 * Builds an Action from one JSON object by copying four fields. The nested "lgtapp" object goes to
 * LightApp.parser. Any exception is caught and logged, and the Action is returned with the fields
 * read so far.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class Action implements Serializable {
    public String type;
    public String target;
    public LightApp lightApp;
    public String intro;

    public static Action parser(JSONObject obj) {
        Action action = new Action();
        try {
            action.type = obj.optString("type");
            action.target = obj.optString("target");
            action.lightApp = LightApp.parser(obj.optJSONObject("lgtapp"));
            action.intro = obj.optString("intro");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return action;
    }
}
