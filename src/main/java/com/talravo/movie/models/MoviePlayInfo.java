/*
 * Builds showtime data from three JSON shapes. parser(JSONObject) reads one showtime and its
 * "diffchannels" and "especially" arrays into two DiffChannels lists. It then scans the special
 * list to set the gold seat, cheap ticket and group flags with their prices, labels and icons.
 * parser(String) reads a status response whose "result" and "especially" arrays fill the same
 * lists, and sets fewer derived fields. parser2 takes only the first entry of a "plays" array and
 * reads its fields and its "diffchannels". Each returns a new instance, partly filled if parsing
 * stops on an exception.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoviePlayInfo implements Serializable {
    public String cinemaId;
    public String dataType;
    public String playTime;
    public String price;
    public String hallName;
    public String hallType;
    public String movieId;
    public String ticket;
    public String maxprice;
    public String channelLabel;
    public String backnum1;
    public String typeSeat;
    public String preference;
    public String preferencechannel;
    public String label;
    public String group;
    public String groupicon;
    public ArrayList<DiffChannels> diffChannelses = new ArrayList<DiffChannels>();
    /**
     * Only this list is scanned to derive the gold seat, cheap ticket and group fields.
     */
    public ArrayList<DiffChannels> specialDiffChannels = new ArrayList<DiffChannels>();
    public String datetime;
    public String text;
    public String extid;
    public String playsTime;
    public String playsCount;
    public String endTime;
    public String seatLeft = "";
    public boolean hasGoldSeat = false;//是否有金牌座
    public boolean hasGroup = false;//是否可以拼团
    public String goldSeatPrice = "";//金牌座价格
    public String cheatTicketPrice = "";//便宜票价格
    public boolean hasCheapTicket = false;//是否有便宜票
    public String cheapTicketCount;//便宜票次数
    public String cheapTicketText;//便宜票文本
    public String hjicon;//金牌座图标
    public String benefiticon;//便宜票图标
    public String groupBuyTicketText;//拼团文本
    public String goldSeatText;//金牌座文本
    public static MoviePlayInfo parser(JSONObject object){
        MoviePlayInfo movie = new MoviePlayInfo();
        try {
            movie.dataType = object.optString("datatype");
            movie.playTime = object.optString("playtime");
            movie.endTime = object.optString("endtime");
            movie.price = object.optString("price");
            movie.hallName = object.optString("hallname");
            movie.hallType = object.optString("halltype");
            movie.movieId = object.optString("movieid");
            // The key is "cinemanid" as sent, and parser2 reads the same key.
            movie.cinemaId = object.optString("cinemanid");
            movie.ticket = object.optString("ticket");
            movie.maxprice = object.optString("maxprice");
            movie.channelLabel = object.optString("channellabel");
            movie.backnum1= object.optString("backnum1");
            movie.typeSeat= object.optString("typeseat");
            movie.preference = object.optString("preference");
            movie.preferencechannel = object.optString("preferencechannel");
            movie.label = object.optString("label");
            movie.group = object.optString("group");
            movie.groupicon = object.optString("groupicon");
            movie.text = object.optString("text");
            // getJSONArray throws when "diffchannels" is missing or is not an array. The catch
            // then skips every later step, so the special list stays empty and every flag stays
            // false.
            JSONArray array = object.getJSONArray("diffchannels");
            for (int i = 0; i < array.length(); i++) {
                DiffChannels diffChannels= DiffChannels.parser(array.getJSONObject(i));
                movie.diffChannelses.add(diffChannels);
            }

            // optJSONArray returns null for a missing key. The length call below then throws, and
            // the catch leaves the special list empty and the flags at their false defaults.
            JSONArray specialDifArr = object.optJSONArray("especially");

            for (int i = 0; i < specialDifArr.length(); i++) {
                JSONObject diffObj = specialDifArr.optJSONObject(i);
                DiffChannels diffChannel = DiffChannels.parser(diffObj);
                movie.specialDiffChannels.add(diffChannel);
            }

            //typeseat : 0 : 金牌座
            //type : 8 : 便宜票
            //group : 0 : 拼团
            for (DiffChannels item : movie.specialDiffChannels) {
                if (item.typeseat.equals("0")) {
                    movie.hasGoldSeat = true;
                    movie.goldSeatPrice = item.price;
                    movie.goldSeatText = item.especiallyLabel;
                    movie.hjicon = item.icon;
                }

                if (item.type.equals("8")) {
                    movie.hasCheapTicket = true;
                    movie.cheapTicketCount = item.ticketplaytimenum;
                    movie.cheatTicketPrice = item.price;
                    movie.cheapTicketText = item.especiallyLabel;
                    movie.benefiticon = item.icon;
                }

                if (item.group.equals("0")) {
                    movie.hasGroup = true;
                    movie.groupBuyTicketText = item.especiallyLabel;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return movie;
    }

    /**
     * Reads a response string and parses it only when status is "0". Channels come from the
     * top-level "result" array and special channels from the top-level "especially" array. This
     * scan sets hasGoldSeat, goldSeatPrice, cheapTicketCount, cheatTicketPrice and hasGroup, and
     * the remaining derived fields keep their defaults. Exceptions are swallowed with no output,
     * so malformed input returns an empty instance.
     */
    public static MoviePlayInfo parser(String str) {
        MoviePlayInfo movie = new MoviePlayInfo();
        try {
            JSONObject object = new JSONObject(str);
            String status = object.optString("status");
            if ("0".equals(status)) {
                JSONArray array = object.optJSONArray("result");
                // optJSONArray yields null when "result" is missing, and this loop then throws
                // into the silent catch.
                for(int i = 0; i< array.length(); i++) {
                    DiffChannels diffChannels = DiffChannels.parser(array.getJSONObject(i));
                    movie.diffChannelses.add(diffChannels);
                }

                JSONArray specialDifArr = object.optJSONArray("especially");

                for (int i = 0; i < specialDifArr.length(); i++) {
                    JSONObject diffObj = specialDifArr.optJSONObject(i);
                    DiffChannels diffChannel = DiffChannels.parser(diffObj);
                    movie.specialDiffChannels.add(diffChannel);
                }

                //typeseat : 0 : 金牌座
                //type : 8 : 便宜票
                //group : 0 : 拼团
                for (DiffChannels item : movie.specialDiffChannels) {
                    if (item.typeseat.equals("0")) {
                        movie.hasGoldSeat = true;
                        movie.goldSeatPrice = item.price;
                    }

                    if (item.type.equals("8")) {
                        movie.cheapTicketCount = item.ticketplaytimenum;
                        movie.cheatTicketPrice = item.price;
                    }

                    if (item.group.equals("0")) {
                        movie.hasGroup = true;
                    }

                }
            }

        } catch (Exception e) {

        }
        return movie;
    }

    /**
     * Reads only the first element of the "plays" array, reusing the object variable for it, and
     * copies its schedule fields and its "diffchannels" list. "especially" is not read, so the
     * special list and the flags keep their defaults. A missing "plays" array or a missing
     * "diffchannels" array ends in the silent catch; in the second case the scalar fields are
     * already set.
     */
    public static MoviePlayInfo parser2(String str) {
        MoviePlayInfo movie = new MoviePlayInfo();
        try {
            JSONObject object = new JSONObject(str);
            JSONArray array = object.optJSONArray("plays");
            // An empty array skips all reads and returns a blank instance.
            if(array.length()>0){
                // optJSONObject returns null for a first element that is not an object, and the
                // reads below then throw into the catch.
                object = array.optJSONObject(0);
                 {
                    movie.dataType = object.optString("datatype");
                    movie.playTime = object.optString("playtime");
                    // Of the three parsers, only this one fills datetime.
                    movie.datetime = object.optString("datetime");
                    movie.endTime = object.optString("endtime");
                    movie.hallName = object.optString("hallname");
                    movie.hallType = object.optString("halltype");
                    movie.maxprice = object.optString("maxprice");
                    movie.movieId = object.optString("movieid");
                    movie.cinemaId = object.optString("cinemanid");
                    movie.label= object.optString("label");
                    movie.price = object.optString("price");
                    JSONArray array1 = object.getJSONArray("diffchannels");
                    for (int i = 0; i < array1.length(); i++) {
                        DiffChannels diffChannels= DiffChannels.parser(array1.getJSONObject(i));
                        movie.diffChannelses.add(diffChannels);
                    }
                }
            }

        } catch (Exception e) {

        }
        return movie;
    }
}
