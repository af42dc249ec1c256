/*
 * Holds one light-app entry parsed from JSON, with public fields plus plain getters and setters.
 * parser maps the server keys "title", "url", "iconame", "desc" and "tottype" onto differently
 * named fields and reads three counts with optInt. If anything throws, it returns the partly
 * filled object. Fields that parser does not read, such as extra and from, keep their defaults.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class LightApp implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 轻应用id
	 */
	public String appId;

	/**
	 * 轻应用的名称
	 */
	public String appName;

	/**
	 * 轻应用的地址
	 */
	public String appUrl;

	/**
	 * 轻应用的图标
	 */
	public String appIcon;

	/**
	 * 轻应用描叙
	 */
	public String des;

	/**
	 * 轻应用介绍
	 */
	public String intro;

	/**
	 * 轻应用评分数
	 */
	public int scorenum;

	/**
	 * 轻应用评分
	 */
	public int scores;

	/**
	 * 轻应用分享
	 */
	public int sharenum;

	/**
	 * 轻应用分类
	 */
	public int category;

	/**
	 * 轻应用标签
	 */
	public String extra;

	/**
	 * 轻应用位置
	 */
	public int pos = -1;
	/**
	 * from, extra and type have no getter or setter; they are used only as public fields.
	 */
	public int from;

	/**
	 * 轻应用类型
	 */
	public String type;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getDes() {
		return des;
	}

	public String getIntro() {
		return intro;
	}

	public int getScorenum() {
		return scorenum;
	}

	public int getScores() {
		return scores;
	}

	public int getSharenum() {
		return sharenum;
	}

	public int getCategory() {
		return category;
	}

	/**
	 * Returns -1 until setPos is called, because parser never assigns pos.
	 */
	public int getPos() {
		return pos;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setScorenum(int scorenum) {
		this.scorenum = scorenum;
	}

	public void setScores(int scores) {
		this.scores = scores;
	}

	public void setSharenum(int sharenum) {
		this.sharenum = sharenum;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public static LightApp parser(JSONObject jsonObject) {
		LightApp lightApp = new LightApp();
		try {
			// appId is read as text from "id", and every String field read here becomes an empty
			// string when its key is missing.
			lightApp.appId = jsonObject.optString("id");
			lightApp.appName = jsonObject.optString("title");
			lightApp.appUrl = jsonObject.optString("url");
			lightApp.appIcon = jsonObject.optString("iconame");
			lightApp.des = jsonObject.optString("desc");
			lightApp.intro = jsonObject.optString("intro");
			lightApp.scorenum = jsonObject.optInt("scorenum");
			lightApp.scores = jsonObject.optInt("scores");
			lightApp.sharenum = jsonObject.optInt("sharenum");
			// The "tottype" key fills category; optInt yields 0 when it is missing or not numeric,
			// as it does for scorenum, scores and sharenum.
			lightApp.category = jsonObject.optInt("tottype");
			lightApp.type = jsonObject.optString("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lightApp;
	}
}
