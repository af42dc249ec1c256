/*
 * Builds one MyTicket from a JSON order object, copying the scalar fields as strings and filling
 * the two list fields from nested arrays. LogisticDetail.parse turns each element of
 * "logisticsDetails" into a detail object. Any exception stops parsing at that point and is
 * printed, and the partly filled ticket is still returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTicket {
    public String orderId;
    public String buyTime;
    public String movieName;
    //已完成为4，其他为退款中，已退票，已经取消，待付款状态,其需要删除退款订单, 已购买,《待确定》
    public String status;
    //电子票取影院名称，卡券取卡名，外卡组合票取接口返回值，其余取英文，为空显示卡券兑换
    public String cinemaName;
    //放映时间
    public String playTime;
    public String channelIcon;//用来判断是否是兑换订单
    // "cargostatus": "0", 物流状态  0 未发货  1 已发货; 2 退货;
    //3 换货 未发货=>发货=>确定收货=>退货=>换货
    public String cargostatus;
    //物流信息
    public ArrayList<String> cargosmessage = new ArrayList<String>();

    public String price;
    /**
     * Starts as "" rather than null; parser overwrites it from "buydatatype".
     */
    public String buydatatype = "";

    public ArrayList<LogisticDetail> logisticDetails = new ArrayList<LogisticDetail>();//物流详情信息

    public static MyTicket parser(JSONObject jsonObject) {
        MyTicket myTicket = new MyTicket();
        try {
            myTicket.orderId = jsonObject.optString("orderid");
            myTicket.buyTime = jsonObject.optString("buytime");
            myTicket.movieName = jsonObject.optString("moviename");
            myTicket.status = jsonObject.optString("status");
            myTicket.cinemaName = jsonObject.optString("cinemaname");
            myTicket.playTime = jsonObject.optString("playtime");
            myTicket.channelIcon = jsonObject.optString("channelicon");
            myTicket.buydatatype = jsonObject.optString("buydatatype");
            myTicket.price = jsonObject.optString("price");
            // cargostatus is set only when the key exists, so it stays null for tickets without
            // that key. The optString fields above hold "" for a missing key instead.
            if (jsonObject.has("cargostatus"))
                myTicket.cargostatus = jsonObject.optString("cargostatus");
            if (jsonObject.has("cargosmessage")) {
                JSONArray jsons = jsonObject.optJSONArray("cargosmessage");
                // getString turns each element into its string form and adds it in array order.
                for (int i = 0; i < jsons.length(); i++) {
                    myTicket.cargosmessage.add(jsons.getString(i));
                }
            }

            if (jsonObject.has("logisticsDetails")) {
                JSONArray jsons = jsonObject.optJSONArray("logisticsDetails");
                for (int i = 0; i < jsons.length(); i++) {
                    myTicket.logisticDetails.add(LogisticDetail.parse(jsons.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myTicket;
    }
}
