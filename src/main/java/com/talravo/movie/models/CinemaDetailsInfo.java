/*
 * Turns one JSON reply about a film's showings into a CinemaDetailsInfo. It holds the film's name,
 * grades from several sources, per-channel app jump lists and warm prompts, a list of days, a list
 * of plays and group-buy data. Most scalar fields are read with optString, so a missing key
 * becomes an empty string. The exceptions are playsTime and playsCount, which stay null unless
 * their keys are present. Nested parts go to AppActionDetail.parse, Days.parser,
 * MoviePlayInfo.parser and DiffChannels.parser. One try block catches any exception, so a failure
 * partway returns an object holding only the fields read before it.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CinemaDetailsInfo implements Serializable {

	public String error;
	
	public String nuomitishi;
	
	/**大电影名称*/
	public String movieName;
	
	/**综合评分*/
	public String grade;	
	/**
	 * Created with the object, so days and moviePlayInfos are never null. The four appdetail
	 * lists, by contrast, stay null unless their key is present.
	 */
	public ArrayList<Days> days=new ArrayList<Days>();	
	public ArrayList<MoviePlayInfo> moviePlayInfos= new ArrayList<MoviePlayInfo>();
	public String playCount;
	public String playsTime;
	public String playsCount;
	public String mtime;
	
	/**主演列表*/
	public String starring;
	
	/**类型列表*/
	public String movietype;
	
	public String movietype2;
	
	/** 豆瓣评分 */
	public String doubangrade;
	public String mtimegrade;
	
	/** 格瓦拉评分 */
	public String gewaragrade;
	
	/** 猫眼观众评分 */
	public String maoyanusergrade;
	
	/**拿到点赞数*/
	public String like;
	
	/**图片地址*/
	public String pic;
	
	/** 团购信息 */
	public DiffChannels groupOnTicket;
	
	public String msg;
	
	/** 拿到wepiao的APP跳转 */
	public ArrayList<AppActionDetail> appdetailwepiao;
	/** 拿到猫眼的APP跳转 */
	public ArrayList<AppActionDetail> appdetailmaoyan;
	/**拿到格瓦拉的APP跳转数据*/
	public ArrayList<AppActionDetail> appdetailGeWaRa;
	/**拿到点评的APP跳转数据*/
	public ArrayList<AppActionDetail> appdetailDianPing;
	public String warmPromptwepiao;
	public String warmPromptmaoyan;
	public String warmPromptgewala;
	public String warmPromptdianping;
	
	public String commentcount;
	
	public static CinemaDetailsInfo parser(String result){
		CinemaDetailsInfo details=new CinemaDetailsInfo();
		try {
			JSONObject root=new JSONObject(result);
			details.error=root.optString("error");
			details.movieName=root.optString("moviename");

			details.nuomitishi=root.optString("nuomitishi");
			details.grade=root.optString("grade");
			
			details.msg = root.optString("msg");

			/** 格瓦拉评分 */
			details.gewaragrade=root.optString("gewaragrade");
			
			/** 豆瓣评分 */
			details.doubangrade=root.optString("doubangrade");
			details.mtimegrade=root.optString("mtimegrade");
			
			/** 猫眼观众评分 */
			details.maoyanusergrade=root.optString("maoyanusergrade");
			
			details.playCount = root.optString("playcount");
			
			/**拿到点赞数*/
			details.like = root.optString("like");
			/** 拿到图片地址 */
			details.pic = root.optString("pic");
			
			/**拿到wepiao的温馨提示*/
			details.warmPromptwepiao = root.optString("warmPromptwepiao");
			
			/**拿到猫眼的温馨提示*/
			details.warmPromptmaoyan = root.optString("warmPromptmaoyan");
			
			/** 拿到格瓦拉的温馨提示 */
			details.warmPromptgewala = root.optString("warmPromptgewala");
			
			/** 拿到点评的温馨提示 */
			details.warmPromptdianping = root.optString("warmPromptdianping");
			
			/**电影评论*/
			details.commentcount = root.optString("commentcount");
			
			/** 拿到wepiao数据 */
			if (root.has("appdetailwepiao")){
				// The list is only created when the key exists, so callers must null-check
				// appdetailwepiao and its three siblings. A key holding an empty array gives an
				// empty, non-null list.
				details.appdetailwepiao = new ArrayList<AppActionDetail>();
				JSONArray appdetailwepiaoJsonArray = root.optJSONArray("appdetailwepiao");
				
				for (int i = 0; i < appdetailwepiaoJsonArray.length(); i++){
					details.appdetailwepiao.add(AppActionDetail.parse(appdetailwepiaoJsonArray.getJSONObject(i)));
				}
			}
			
			/** 拿到猫眼数据 */
			if (root.has("appdetailmaoyan")){
				details.appdetailmaoyan = new ArrayList<AppActionDetail>();
				JSONArray appdetailmaoyanJsonArray = root.optJSONArray("appdetailmaoyan");
				
				for (int i = 0; i < appdetailmaoyanJsonArray.length(); i++){
					details.appdetailmaoyan.add(AppActionDetail.parse(appdetailmaoyanJsonArray.getJSONObject(i)));
				}
			}
			
			/** 拿到格瓦拉数据 */
			if(root.has("appdetailgewala")){
				details.appdetailGeWaRa = new ArrayList<AppActionDetail>();
				JSONArray appdetailgewalaJsonArray = root.optJSONArray("appdetailgewala");
				
				for(int i = 0;i<appdetailgewalaJsonArray.length();i++){
					details.appdetailGeWaRa.add(AppActionDetail.parse(appdetailgewalaJsonArray.getJSONObject(i)));
				}
			}
			/** 拿到点评数据 */
			if (root.has("appdetaildianping")){
				details.appdetailDianPing = new ArrayList<AppActionDetail>();
				JSONArray appdetailDPJsonArray = root.optJSONArray("appdetaildianping");
				for (int i = 0; i < appdetailDPJsonArray.length(); i++){
					details.appdetailDianPing.add(AppActionDetail.parse(appdetailDPJsonArray.getJSONObject(i)));
				}
			}
			if(root.has("days")){
				JSONArray daysJsonArrays=root.optJSONArray("days");
				for(int i=0;i<daysJsonArrays.length();i++){
					// Each day is itself a JSON array rather than an object, so getJSONArray is
					// used, and Days.parser reads its first two entries.
					details.days.add(Days.parser(daysJsonArrays.getJSONArray(i)));
				}
			}
			
			// If "plays" is missing, moviePlayInfos stays empty.
			JSONArray playsJsonArray=root.optJSONArray("plays");
			// A "plays" value that is not an array also gives null from optJSONArray and is
			// skipped the same way as a missing key.
			if(playsJsonArray!=null){
				for(int i=0;i<playsJsonArray.length();i++){
					details.moviePlayInfos.add(MoviePlayInfo.parser(playsJsonArray.getJSONObject(i)));
				}
			}
			
			// Guarded by has(), so without the key playsTime keeps null rather than the empty
			// string optString would give; playsCount below works the same way.
			if(root.has("playsTime")){
				details.playsTime=root.optString("playsTime");
			}
			if(root.has("playsCount")){
				details.playsCount=root.optString("playsCount");
			}
			details.mtime=root.optString("mtime");
			details.starring=root.optString("starring");
			details.movietype=root.optString("movietype");
			
			details.movietype2=root.optString("movietype2");
			if(root.has("grouponTicket")){
				JSONArray jsonArray=root.optJSONArray("grouponTicket");
				// Only the first element of grouponTicket is parsed; an empty array leaves
				// groupOnTicket null.
				if(jsonArray.length()>0){
					details.groupOnTicket=DiffChannels.parser(jsonArray.optJSONObject(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return details;
	}
}
