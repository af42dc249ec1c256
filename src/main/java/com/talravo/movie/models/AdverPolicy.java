/*
 * Parses the ad configuration. It reads a master switch and then, only when that switch equals
 * "1", up to five per-screen configs. These come from the "config" object under keys "ad_1" to
 * "ad_5", and each is passed as a string to that screen's own parse method.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

//广告模块解析类

public class AdverPolicy {
    public String adSwitch;//总开关
    public MainFragAdConfig mainFragAdConfig;//首页
    public FilmAdConfig filmAdConfig;//电影详情
    public MovieCommentAdConfig movieCommentAdConfig;//评论
    public CinemaAdConfig cinemaAdConfig;//影院
    public SplashAdConfig splashAdConfig; //开机广告

    /**
     * Starting as the empty string means equals can be called on adSwitch even if parsing fails
     * before it is assigned.
     */
    public AdverPolicy() {
        adSwitch = "";
    }

    public static AdverPolicy parse(String adMsg) {
        AdverPolicy adPolicy = new AdverPolicy();
        try {
            JSONObject jsonObject = new JSONObject(adMsg);
            //总开关
            adPolicy.adSwitch = jsonObject.optString("ad_switch");
            //单个开关
            if (adPolicy.adSwitch.equals("1")) {
                JSONObject configJSON = jsonObject.optJSONObject("config");

                // Each key is checked with has, so an absent entry keeps its config null instead
                // of parsing an empty string.
                if (configJSON.has("ad_1")) {
                    String ad1 = configJSON.optString("ad_1");
                    adPolicy.mainFragAdConfig = MainFragAdConfig.parse(ad1);
                }
                if (configJSON.has("ad_2")) {
                    String ad2 = configJSON.optString("ad_2");
                    adPolicy.filmAdConfig = FilmAdConfig.parse(ad2);
                }
                if (configJSON.has("ad_3")) {
                    String ad3 = configJSON.optString("ad_3");
                    adPolicy.movieCommentAdConfig = MovieCommentAdConfig.parse(ad3);
                }
                if (configJSON.has("ad_4")) {
                    String ad4 = configJSON.optString("ad_4");
                    adPolicy.cinemaAdConfig = CinemaAdConfig.parse(ad4);
                }
                if (configJSON.has("ad_5")) {
                    String ad5 = configJSON.optString("ad_5");
                    adPolicy.splashAdConfig = SplashAdConfig.parse(ad5);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adPolicy;
    }
}
