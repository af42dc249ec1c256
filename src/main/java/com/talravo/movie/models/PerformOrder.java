/*
 * Parses an order response into a PerformOrder, reading every field from the nested "data" object.
 * parse and parse2 share most keys but differ in a few. parse reads the "logisticsSelect" courier
 * options into kuaiDiModels, sets isSupportTicketGet and always builds a Cdkey. parse2 adds
 * payorder, logistics, giftBag, paytime and status, and leaves cdkey, agreement and giftBag null
 * when their keys are absent. In both, a JSONException is printed and the partly filled order is
 * returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformOrder {

    public String orderID;
    public String performanceName;
    public String performancePic;
    public String categoryName;
    public String categoryTitle;
    public String playtime;
    public String priceString;
    public String ticketOriginal;
    public String deliver_type;
    public String originalPrice;
    public String price;
    public String number;
    public String discount;
    public String totalPrice;
    public Logistics logistics;
    public String exchange;
    public Cdkey cdkey;             // cdkey可用（使用情况） 0:是可用。 1:是不可用
    public String performanceAddress;   //演出地址

    public String ticketGetTime;
    public String ticketGetAddress;
    public String ticketGetDesc;
    public String serviceTime;
    public String servicePhone;

    /**
     * overtime starts at "50", and both parsers replace it only when the response has an
     * "overtime" key.
     */
    public String overtime = "50";

    public ArrayList<KuaiDiModel> kuaiDiModels = new ArrayList<KuaiDiModel>();

    public String text;

    public String payorder;

    public String logisticsRemind;

    public ArrayList<String> logisticsDetails = new ArrayList<String>();

    /**
     * Becomes true only after parse finds a non-empty "ticketGet" array. parse2 never sets it, so
     * it stays false there.
     */
    public boolean isSupportTicketGet = false;

    public String status;           //orderStatus
    public GiftBag giftBag;

    /**
     * iCert: 身份证件  iTPStatus:通行证
     */
    public String agreement;

    /**
     * Read with optInt, so a missing key gives 0, which is neither of the values 1 and 2 listed.
     */
    public int idcardnum;//序列号     1演出身份 2票务公司身份


    public String paytime;
    public String total;
    public String receivname;//订单的配送信息
    public String receivphone;//订单的配送信息
    public String receivaddress;//订单的配送信息
    public String receivarea;//订单的配送信息


    /**
     * Fills the order from the "data" object, including courier choices and pickup details. The
     * cdkey field is set on every run that reaches it, because a missing "cdkey" object is
     * replaced with an empty JSONObject before Cdkey.parse.
     */
    public static PerformOrder parse(String jsonString){
        PerformOrder order = new PerformOrder();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The top-level object is replaced by its "data" child, so every key below is read
            // from that child.
            jsonObject = jsonObject.optJSONObject("data");
            order.orderID =jsonObject.optString("orderID");
            order.performanceName = jsonObject.optString("showName");
            order.performancePic = jsonObject.optString("showPic");
            order.playtime = jsonObject.optString("playtime");
            order.categoryName = jsonObject.optString("categoryName");
            order.categoryTitle = jsonObject.optString("categoryTitle");
            order.originalPrice = jsonObject.optString("originalPrice");
            order.price = jsonObject.optString("price");
            order.totalPrice = jsonObject.optString("totalPrice");
            order.number = jsonObject.optString("number");
            order.discount = jsonObject.optString("discount");
            // The "price_list" value is kept as an unparsed string in priceString.
            order.priceString = jsonObject.optString("price_list");
            order.ticketOriginal = jsonObject.optString("ticketOriginal");
            order.deliver_type= jsonObject.optString("deliver_type");//送票方式：0-自取，1-邮寄

            // overtime and performanceAddress are assigned only when their key exists, so a
            // missing key keeps "50" or null rather than "".
            if (jsonObject.has("overtime"))
                order.overtime = jsonObject.optString("overtime");

            if (jsonObject.has("showAddress"))
                order.performanceAddress = jsonObject.optString("showAddress");

            JSONArray jsonArray = jsonObject.optJSONArray("ticketGet");
            // Only the first "ticketGet" entry is used; later entries are ignored.
            if(jsonArray != null && jsonArray.length() >0) {
                JSONObject itemObject = jsonArray.optJSONObject(0);
                order.ticketGetTime = itemObject.optString("ticketGetTime");
                order.ticketGetAddress = itemObject.optString("ticketGetAddress");
                order.ticketGetDesc = itemObject.optString("ticketGetDesc");
                order.serviceTime = itemObject.optString("serviceTime");
                order.servicePhone = itemObject.optString("servicePhone");
                order.isSupportTicketGet = true;
            }
            jsonArray = jsonObject.optJSONArray("logisticsSelect");
            // Each "logisticsSelect" object becomes a KuaiDiModel in array order. getJSONObject
            // throws a JSONException on a non-object element, which ends parsing and leaves the
            // remaining fields unset.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                order.kuaiDiModels.add(KuaiDiModel.parse(jsonArray.getJSONObject(i)));
            }

            order.exchange = jsonObject.optString("exchange");

            // Passing an empty JSONObject when "cdkey" is absent lets Cdkey.parse run on every
            // order, so cdkey is non-null after any parse that gets this far.
            order.cdkey = Cdkey.parse(jsonObject.optJSONObject("cdkey") != null ? jsonObject.optJSONObject("cdkey") : new JSONObject());

            order.logisticsRemind =  jsonObject.optString("logisticsRemind");
            order.text = jsonObject.optString("text");
            order.idcardnum = jsonObject.optInt("idcardnum");
            order.agreement = jsonObject.optString("agreement");
            order.total = jsonObject.optString("total");
            order.receivname = jsonObject.optString("receivname");
            order.receivphone = jsonObject.optString("receivphone");
            order.receivaddress = jsonObject.optString("receivaddress");
            order.receivarea = jsonObject.optString("receivarea");
        } catch (JSONException e) {

            e.printStackTrace();
        }



        return order;
    }

    /**
     * Reads the same "data" object as parse, plus the order-state fields payorder, logistics,
     * giftBag, paytime and status. Unlike parse, it leaves kuaiDiModels empty and
     * isSupportTicketGet false. It sets cdkey only when "cdkey" is an object, so callers must
     * allow a null cdkey.
     */
    public static PerformOrder parse2(String jsonString){
        PerformOrder order = new PerformOrder();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject = jsonObject.optJSONObject("data");
            order.orderID =jsonObject.optString("orderID");

            if (jsonObject.has("payorder"))
                order.payorder = jsonObject.optString("payorder");

            if (jsonObject.has("showAddress"))
                order.performanceAddress = jsonObject.optString("showAddress");

            order.performanceName = jsonObject.optString("showName");
            order.performancePic = jsonObject.optString("showPic");
            order.playtime = jsonObject.optString("playtime");
            order.categoryName = jsonObject.optString("categoryName");
            order.categoryTitle = jsonObject.optString("categoryTitle");
            order.originalPrice = jsonObject.optString("originalPrice");
            order.price = jsonObject.optString("price");
            order.totalPrice = jsonObject.optString("totalPrice");
            order.number = jsonObject.optString("number");
            order.discount = jsonObject.optString("discount");
            order.ticketOriginal = jsonObject.optString("ticketOriginal");
            order.priceString = jsonObject.optString("price_list");
            order.deliver_type= jsonObject.optString("deliver_type");//送票方式：0-自取，1-邮寄

            if (jsonObject.has("overtime"))
                order.overtime = jsonObject.optString("overtime");
            JSONArray jsonArray = jsonObject.optJSONArray("ticketGet");
            if(jsonArray != null && jsonArray.length() >0) {
                JSONObject itemObject = jsonArray.optJSONObject(0);
                order.ticketGetTime = itemObject.optString("ticketGetTime");
                order.ticketGetAddress = itemObject.optString("ticketGetAddress");
                order.ticketGetDesc = itemObject.optString("ticketGetDesc");
                order.serviceTime = itemObject.optString("serviceTime");
                order.servicePhone = itemObject.optString("servicePhone");
            }
            // logistics and giftBag are parsed only when their keys exist, so both fields stay
            // null for responses without them.
            if (jsonObject.has("logistics"))
                order.logistics = Logistics.parse(jsonObject.optJSONObject("logistics"));

            order.exchange = jsonObject.optString("exchange");

            if (jsonObject.optJSONObject("cdkey") != null)
                order.cdkey = Cdkey.parse(jsonObject.optJSONObject("cdkey"));

            if (jsonObject.has("giftBag"))
                order.giftBag = GiftBag.parse(jsonObject.optJSONObject("giftBag"));

            order.logisticsRemind =  jsonObject.optString("logisticsRemind");
            order.text = jsonObject.optString("text");
            order.playtime = jsonObject.optString("playtime");
            order.idcardnum = jsonObject.optInt("idcardnum");
            // agreement stays null when the key is absent, whereas parse stores "" in that case.
            if (jsonObject.has("agreement"))
                order.agreement = jsonObject.optString("agreement");

            order.paytime = jsonObject.optString("paytime");
            order.total = jsonObject.optString("total");
            order.receivname = jsonObject.optString("receivname");
            order.receivphone = jsonObject.optString("receivphone");
            order.receivaddress = jsonObject.optString("receivaddress");
            order.receivarea = jsonObject.optString("receivarea");
            // status is set only by parse2; orders built by parse keep it null.
            order.status = jsonObject.optString("status");
        } catch (JSONException e) {

            e.printStackTrace();
        }



        return order;
    }
}
