/*
 * Parses a cinema's detail reply into one CinemaDetailsTotal. It holds the name, address, phone,
 * two int flags, the films now showing, group-buy and second-hand ticket lists, the map position,
 * a notice and the traits. Each film, deal, ticket and trait is handed to its own parser. One try
 * block covers every step and catches any exception, so a failure leaves all later fields at their
 * defaults.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CinemaDetailsTotal {

	public String error;
	
	/**电影院名*/
	public String cinemaName;
	
	/**电影院地址*/
	public String cinemaAddress;
	
	/**电影院电话*/
	public String phone;
	
	/**该电影院正在上演的电影*/
	public ArrayList<CoverFlowFilm> coverFlowFilms;
	public ArrayList<GroupBuy> groupBuys=new ArrayList<GroupBuy>();
	public ArrayList<SecondhandTicket> secondhandTickets=new ArrayList<SecondhandTicket>();
	
	public String longitude;
	public String latitude;
	
	//公告
	public String annunciate="";
	
	//公告Url
	public String annunciateurl="";
	
	/**影院特点*/
	public  ArrayList<CinemaTrait> cinematrait=new ArrayList<CinemaTrait>();
	
	/** 影厅特点 */
	public ArrayList<String> cinemaTraitInstrumes=new ArrayList<String>();
	
	/**电影院最低价格电影*/
	public String lowest_minprice_movie;
	
	public int iscollect;
	/**
	 * 是否是万达电影院
	 */
	public int wanda;
	
	public static CinemaDetailsTotal parser(String result){
		CinemaDetailsTotal cinemaDetailsTotal=new CinemaDetailsTotal();
		// Created before the try, so coverFlowFilms is non-null even when the JSON cannot be
		// parsed at all.
		cinemaDetailsTotal.coverFlowFilms=new ArrayList<CoverFlowFilm>();
		try {
			JSONObject root=new JSONObject(result);
			cinemaDetailsTotal.error=root.optString("error");
			cinemaDetailsTotal.cinemaAddress=root.optString("cinemanaddress");
			cinemaDetailsTotal.cinemaName=root.optString("cinemanname");
			cinemaDetailsTotal.phone=root.optString("phone");
			// optInt yields 0 when the key is missing or not a number, so iscollect and wanda
			// default to 0.
			cinemaDetailsTotal.iscollect=root.optInt("iscollect");
			cinemaDetailsTotal.wanda=root.optInt("wanda");
			// getJSONArray throws when "movies" is absent, which skips every step after it:
			// groupon, secondhand, pos, the notice, traits and lowest price. The name, address,
			// phone and the two flags are already set by then.
			JSONArray jsonArray=root.getJSONArray("movies");
			for(int i=0;i<jsonArray.length();i++){
				cinemaDetailsTotal.coverFlowFilms.add(CoverFlowFilm.parser(jsonArray.getJSONObject(i)));
			}
			JSONArray groupBuysJArray=root.optJSONArray("groupon");
			for(int i=0;groupBuysJArray!=null&&i<groupBuysJArray.length();i++){
				cinemaDetailsTotal.groupBuys.add(GroupBuy.paserData(groupBuysJArray.getJSONObject(i)));
			}
			JSONArray secondhandJArray=root.optJSONArray("secondhand");
			for(int i=0;secondhandJArray!=null&&i<secondhandJArray.length();i++){
				cinemaDetailsTotal.secondhandTickets.add(SecondhandTicket.parser(secondhandJArray.getJSONObject(i)));
			}
			
			// "pos" is "longitude,latitude", e.g. "116.40,39.90" gives "116.40" and "39.90". With
			// no comma both stay null.
			String pos=root.optString("pos");
			if(pos.contains(",")){
				cinemaDetailsTotal.longitude=pos.substring(0, pos.indexOf(","));
				cinemaDetailsTotal.latitude=pos.substring(pos.indexOf(",")+1, pos.length());
			}
			
			// annunciate and annunciateurl start as empty strings and are only replaced when their
			// keys exist.
			if(root.has("annunciate")){
				cinemaDetailsTotal.annunciate=root.optString("annunciate");
			}
			if(root.has("annunciateurl")){
				cinemaDetailsTotal.annunciateurl=root.optString("annunciateurl");
			}
			if(root.has("cinematrait")){
				JSONArray tractArray=root.optJSONArray("cinematrait");
				for(int i=0;i<tractArray.length();i++){
					cinemaDetailsTotal.cinematrait.add(CinemaTrait.parse(tractArray.optJSONObject(i)));
				}
			}
			// Read last, so any earlier exception leaves it null.
			cinemaDetailsTotal.lowest_minprice_movie=root.optString("lowest_minprice_movie");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cinemaDetailsTotal;
	}
}
