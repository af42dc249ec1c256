/*
 * Maps links from in-app web pages to native screens. route checks the URL against a fixed list of
 * path fragments in order, and the first fragment found picks the activity to start. IDs cut from
 * the URL's path or query are copied into intent extras. It returns true once an activity is
 * started, and false when nothing matched or the input was empty. Two targets check login state
 * and send logged-out users to the login screen with extras naming the intended screen.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.activitys.AboutTicketToutActivity;
import com.talravo.movie.activitys.ActionCenterActivity;
import com.talravo.movie.activitys.BusinessCooperActivity;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.LocationChooseActivity;
import com.talravo.movie.activitys.LoginActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.MyCollectionActivity;
import com.talravo.movie.activitys.MyRewardActivity;
import com.talravo.movie.activitys.NewMyOrderActivity;
import com.talravo.movie.activitys.NewOrderActivity;
import com.talravo.movie.activitys.NewsCenterActivity;
import com.talravo.movie.activitys.PerformDetailActivity;
import com.talravo.movie.activitys.PerformOrderPayActivity;
import com.talravo.movie.activitys.ReportActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.activitys.SettingActivity;

import java.net.URLDecoder;

/**
 * 用于将h5活动页面的路由
 * 
 */
public class UrlRouter {
	/**
	 * Shared by every branch and overwritten on each match, so it holds only the most recent
	 * intent.
	 */
	private static Intent intent;

	/**
	 * 拦截并路由到相应的页面
	 * @return 返回真true为能拦截并进行路由操作,为假false表示未拦截
	 */
	public static boolean route(Context context, String url){
		// A null context or an empty URL skips every check and falls through to false.
		if(!TextUtils.isEmpty(url) && context != null){
			// 切换城市
			if (url.contains("h5.movieapp.example/movie2/city/")) {
				intent = new Intent(context, LocationChooseActivity.class);
				context.startActivity(intent);
				return true;
			} 
			
			// 搜索
			if (url.contains("h5.movieapp.example/movie2/search/")) {
				intent = new Intent(context, SearchActivity.class);
				// The search screen receives MyApplication.platform under the extra name cityid.
				intent.putExtra("cityid", MyApplication.platform);
				context.startActivity(intent);
				return true;
			} 
			
			// 跳转到影院电影详情
			if (url.contains("h5.movieapp.example/movie2/cinamermoviedetails/")) {
				String cinemaId = null;
				String movieId = null;
				// The last two path segments are the cinema and movie IDs: for
				// .../cinamermoviedetails/12/34, temp ends in /12, giving cinemaId 12 and movieId
				// 34.
				String temp = url.substring(0, url.lastIndexOf("/"));
				cinemaId = temp.substring(temp.lastIndexOf("/")+1, temp.length());
				movieId = url.substring(url.lastIndexOf("/")+1, url.length());
				intent = new Intent(context, CinemaDetailsActivity.class);
				intent.putExtra("cinemaId", cinemaId);
				intent.putExtra("movieId", movieId);
				context.startActivity(intent);
				return true;
			} 
			
			// 电影详情页
			if (url.contains("h5.movieapp.example/movie2/moviedeails/")) {
				// Everything after the final slash becomes the ID, including any query string, and
				// a trailing slash gives an empty ID.
				String movieId = url.substring(url.lastIndexOf("/")+1, url.length());
				intent = new Intent(context, MovieDetailActivity.class);
				intent.putExtra("movieid", movieId);
				context.startActivity(intent);
				return true;
			} 
			
			// 电影排期 
			if (url.contains("h5.movieapp.example/movie2/cinamermovie/")) {
				// Decoding first lets percent-encoded separators count as real ones; the
				// one-argument decode uses the platform default charset.
				String sUrl = URLDecoder.decode(url);
				int queryStart = sUrl.indexOf("?");
				if (queryStart < 0) {
					queryStart = sUrl.length();
				}
				// For .../cinamermovie/56?name=Foo the ID is 56, the segment before '?', and the
				// name is Foo, the text after the last '='; with no '=' the name is the whole
				// decoded URL.
				String movieId = sUrl.substring(sUrl.lastIndexOf("/", queryStart) + 1, queryStart);
				String movieName = sUrl.substring(sUrl.lastIndexOf("=") + 1, sUrl.length());
				intent = new Intent(context, CinemasActivity.class);
				intent.putExtra("movieid", movieId);
				intent.putExtra("moviename", movieName);
				context.startActivity(intent);
				return true;
			} 
			
			// 登录页
			if (url.contains("h5.movieapp.example/movie2/loginpage/")) {
				intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				return true;
			}
			
			// 我的电影订单
			if (url.contains("h5.movieapp.example/movie2/user/mytickets/")) {
				// Logged-in users go straight to the orders screen; others reach the login screen
				// with from and to extras naming the intended screen.
				if(MyApplication.loginState){
					intent = new Intent(context, NewMyOrderActivity.class);
					context.startActivity(intent);
				}else{
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("from", "NewLightApp");
					intent.putExtra("to", "NewMyOrderActivity");
					context.startActivity(intent);
				}
				return true;
			}  
			
			// 我的电影订单详情
			if (url.contains("h5.movieapp.example/movie2/user/orderdetails/")) {
				String orderId = url.substring(url.lastIndexOf("/")+1, url.length());
				intent = new Intent(context, NewOrderActivity.class);
				intent.putExtra("orderId", orderId);
				context.startActivity(intent);
				return true;
			}  
			
			// 我的收藏电影页面
			if (url.contains("h5.movieapp.example/movie2/user/favorites/")) {
				intent = new Intent(context, MyCollectionActivity.class);
				context.startActivity(intent);
				return true;
			}  
			
			// 我的活动页面
			if (url.contains("h5.movieapp.example/movie2/user/promotion/")) {
				intent = new Intent(context, ActionCenterActivity.class);
				context.startActivity(intent);
				return true;
			}  
			
			// 我的现金券
			if (url.contains("h5.movieapp.example/movie2/user/coupon/")) {
				// Same login split as the orders route, with MyRewardActivity as the to value.
				if(MyApplication.loginState){
					intent = new Intent(context, MyRewardActivity.class);
					context.startActivity(intent);
				}else{
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("from", "NewLightApp");
					intent.putExtra("to", "MyRewardActivity");
					context.startActivity(intent);
				}
				return true;
			}  
			
			// 消息中心
			if (url.contains("h5.movieapp.example/movie2/user/news/")) {
				intent = new Intent(context, NewsCenterActivity.class);
				context.startActivity(intent);
				return true;
			}  
			
			// 设置
			if (url.contains("h5.movieapp.example/movie2/user/set/")) {
				intent = new Intent(context, SettingActivity.class);
				context.startActivity(intent);
				return true;
			}  
			
			// 意见反馈
			if (url.contains("h5.movieapp.example/movie2/user/suggestions/")) {
				intent = new Intent(context, ReportActivity.class);
				context.startActivity(intent);
				return true;
			}  
			
			/**
			 * 商务合作
			 */
			if (url.contains("h5.movieapp.example/movie2/user/business/")) {
				intent = new Intent(context, BusinessCooperActivity.class);
				context.startActivity(intent);
				return true;
			}  
			
			/**
			 * 关于我们
			 */
			if (url.contains("h5.movieapp.example/movie2/aboutus")) {
				intent = new Intent(context, AboutTicketToutActivity.class);
				context.startActivity(intent);
				return true;
			}
			
			// 演出详情
			if(url.contains("h5.movieapp.example/movie2/vocaldetail")||url.contains("dev.movieapp.example/movie2/vocaldetail")){
				// Splitting on '/' puts the scheme at 0, an empty string at 1 and the host at 2,
				// then movie2 and vocaldetail, so the three IDs sit at 5, 6 and 7. The URL needs
				// at least eight segments for this indexing to work.
				String[] split = url.split("/");
				String performanceId = split[5];
				String cityId = split[6];
				String categoryId = split[7];
				// Only the last ID can carry the query string, so only it is trimmed at '?'.
				if (categoryId.contains("?")) {
					categoryId = categoryId.substring(0, categoryId.indexOf("?"));
				}
				intent = new Intent(context, PerformDetailActivity.class);
				intent.putExtra("performanceid", performanceId);
				intent.putExtra("cityId", cityId);
				intent.putExtra("categoryId", categoryId);
				context.startActivity(intent);
				return true;
			}
			
			// 演出套票详情
			if(url.contains("h5.movieapp.example/movie2/vocaldate/") || url.contains("dev.movieapp.example/movie2/vocaldate/")){
				Uri uri = Uri.parse(url);
				// getQueryParameter returns the decoded showName value, or null when the query
				// lacks it.
				String showName = uri.getQueryParameter("showName");
				String[] split = url.split("/");
				String performanceId = split[5];
				String cityId = split[6];
				String categoryId = split[7];
				if (categoryId.contains("?")) {
					categoryId = categoryId.substring(0, categoryId.indexOf("?"));
				}
				intent = new Intent(context, PerformOrderPayActivity.class);
				intent.putExtra("performanceid", performanceId);
				intent.putExtra("cityId", cityId);
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("showName", showName);
				context.startActivity(intent);
				return true;
			}
		}
		return false;
	}
}
