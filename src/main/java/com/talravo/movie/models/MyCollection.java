/*
 * Parses a JSON response string into a MyCollection that holds the "error" code as state, plus the
 * "insert" and "msg" strings. A parse failure is printed, and the object keeps its defaults: state
 * 0 and null strings.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection implements Serializable {
    public int state = 0;
    public String insert;
    public String msg;
    
    public static MyCollection paser(String jsonString){
        MyCollection collection = new MyCollection();
        
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            collection.state = jsonObject.optInt("error");
            collection.insert = jsonObject.optString("insert");
            collection.msg = jsonObject.optString("msg");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        return collection;
    }
}
