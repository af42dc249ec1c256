/*
 * Parses a paged ticket-list response, keeping page, number and error as strings and handing each
 * object in "usertickets" to MyTicket.parser in order. A JSONException is printed, and whatever
 * was parsed so far is returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketsTotal {
    public String error;
    public String number;
    public String page;
    public ArrayList<MyTicket> usertickets = new ArrayList<MyTicket>();

    public static MyTicketsTotal parser(String jsonString) {
        MyTicketsTotal myTicketsTotal = new MyTicketsTotal();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            myTicketsTotal.page = jsonObject.optString("page");

            myTicketsTotal.number = jsonObject.optString("number");

            myTicketsTotal.error = jsonObject.optString("error");

            JSONArray jsons = jsonObject.optJSONArray("usertickets");
            // The null check covers a missing or non-array "usertickets", which leaves the list
            // empty.
            for (int i = 0; jsons != null && i < jsons.length(); i++) {
                myTicketsTotal.usertickets.add(MyTicket.parser(jsons.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myTicketsTotal;

    }
}
