package com.talravo.movie.ext.channel;

import android.content.Context;

import com.talravo.movie.ext.ticket.impl.FilmLoader;
import com.talravo.movie.ext.ticket.impl.MovieOrderHandler;
import com.talravo.movie.ext.ticket.impl.MovieOrderImpl;
import com.talravo.movie.ext.ticket.impl.MovieOrderProvider;
import com.talravo.movie.ext.ticket.impl.TicketOrderHandler;
import com.talravo.movie.ext.ticket.impl.TicketPayExtension;
import com.talravo.movie.ext.ticket.impl.TicketService;
import com.talravo.movie.ext.ticket.impl.WepiaoPayChannel;

import java.util.HashMap;

public class ServiceRegistry {

    public static final int SERVICE_TYPE_ONE = 1;
    public static final int SERVICE_TYPE_TWO = 2;
    public static final int SERVICE_TYPE_THREE = 3;
    public static final int SERVICE_TYPE_FOUR = 4;
    public static final int SERVICE_TYPE_FIVE = 5;
    public static final int SERVICE_TYPE_SIX = 6;
    public static final int SERVICE_TYPE_SEVEN = 7;
    public static final int SERVICE_TYPE_EIGHT = 8;
    public static final int SERVICE_TYPE_NINE = 9;
    public static final int SERVICE_TYPE_ELEVEN= 11;
    public static final int SERVICE_TYPE_ONE_HUNDRED_ONE = 101;

    public static final int SERVICE_TYPE_ONE_ALT = 1;
    public static final int SERVICE_TYPE_TWO_ALT = 2;
    public static final int SERVICE_TYPE_THREE_ALT = 3;
    public static final int SERVICE_TYPE_FOUR_ALT = 4;
    public static final int SERVICE_TYPE_FIVE_ALT = 5;
    public static final int SERVICE_TYPE_SEVEN_ALT = 7;

    public static HashMap<Integer, PayExtension> services = new HashMap<>();

    public static PayExtension getService(Context context, int type) {
        if (!services.containsKey(type)) {
            createService(context, type);
        }
        return services.containsKey(type) ? services.get(type) : null;
    }

    private static void createService(Context context, int type) {
        if (!services.containsKey(type) && type == SERVICE_TYPE_THREE) {
            MovieOrderProvider orderProvider = new MovieOrderProvider(context);
            services.put(type, orderProvider);
        } else if (!services.containsKey(type) && type == SERVICE_TYPE_ONE) {
            TicketOrderHandler ticketHandler = new TicketOrderHandler(context);
            services.put(type, ticketHandler);
        } else if (!services.containsKey(type) && type == SERVICE_TYPE_TWO) {
            MovieOrderImpl orderImpl = new MovieOrderImpl(context);
            services.put(type,orderImpl);
        } else if(!services.containsKey(type)&& type == SERVICE_TYPE_FOUR){
            MovieOrderHandler orderHandler = new MovieOrderHandler(context);
            services.put(type,orderHandler);
        } else if(!services.containsKey(type)&&type == SERVICE_TYPE_FIVE){
            WepiaoPayChannel payChannel = new WepiaoPayChannel(context);
            services.put(type,payChannel);
        }else if(!services.containsKey(type)&&type == SERVICE_TYPE_SEVEN){
            TicketPayExtension payExtension = new TicketPayExtension(context);
            services.put(type,payExtension);
        }else if(!services.containsKey(type)&&type == SERVICE_TYPE_ONE_HUNDRED_ONE){
            TicketService ticketService = new TicketService(context);
            services.put(type,ticketService);
        }else if(!services.containsKey(type)&&type==SERVICE_TYPE_ELEVEN){
            FilmLoader filmLoader = new FilmLoader(context);
            services.put(type,filmLoader);
        }
    }
}
