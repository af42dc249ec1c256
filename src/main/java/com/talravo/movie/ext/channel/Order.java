package com.talravo.movie.ext.channel;

import java.io.Serializable;

public class Order implements Serializable {
    public String url;
}
