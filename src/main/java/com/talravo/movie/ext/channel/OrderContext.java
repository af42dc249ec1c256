package com.talravo.movie.ext.channel;

import com.talravo.movie.models.SeatPicInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The order the seat screen hands to the order preview and to the channel's PayExtension.
 */
public class OrderContext implements Serializable {

    public LoginParams channel;
    public ArrayList<SeatPicInfo> seats = new ArrayList<SeatPicInfo>();
    public int seatCount, wanda;
    public float price, maxPrice, preferentialPrice, lastPrice, voucherPrice;
    public boolean weixinPay;
    public String movieName, cinemaName, cinemaAddress, hallName, hallType, movieType, cityId;
    public String cinemaId, movieId, playId, extId, extStr, thirdlyMovieId, seatNames, seatName;
    public String playTime, startTime, endTime, showDate, showTime, currentDay, dayHuman, day;
    public String dataTime, skipUrl, extUrl, channelUrl, maxText, seatText, warmWarn;
    public String discountTag, activityName, phone, mobile;
    /** the channel's own ids for the show, the film and the cinema */
    public String showId, scheduleId, sessionNo, filmId, itemId, cinemaCode;
}
