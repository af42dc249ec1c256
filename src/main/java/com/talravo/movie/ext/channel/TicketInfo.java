package com.talravo.movie.ext.channel;

import java.io.Serializable;

public class TicketInfo implements Serializable {

    public LoginParams params;
    public String token;
    public String title, subtitle, type;
    public int status;
    public float rating = 0, price = 0;
    public String label = "";
    public String notice = "";
    public String imageUrl, nickname, remark = "";
    public String description, detailUrl, name, code, avatar, phone;
    public String tagline = "";
    public String tag ="";
    public float score =0f;
}
