/*
 * Shows a web page inside the base activity's content area, loaded from the "url" extra only when
 * its scheme is http or https. initViews inflates the layout, configures the WebView (JavaScript,
 * zoom, wide viewport, DOM, database and app-cache storage in app-private directories,
 * geolocation) and adds it to the shared content container. onCreate then sets up the title bar
 * and loads the page. The back key walks back through the page history first, and the menu area
 * closes the screen.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;

public class BusinessCooperActivity extends BaseActivity implements OnClickListener {
    private WebView webView;
    private View contentView;
    private Intent intent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	titleView.setVisibility(View.VISIBLE);
    	setMenuButtonIcon(R.drawable.player_back_selector, null);
    	intent = getIntent();
    	String title = intent.getStringExtra("title");
    	backButton.setText("");
    	menuLayout.setOnClickListener(this);
    	setTitle("商务合作");
    	String url = intent.getStringExtra("url");
    	if (isWebUrl(url)) {
    		webView.loadUrl(url);
    	}
    }
    
    private static boolean isWebUrl(String url) {
    	if (url == null) {
    		return false;
    	}
    	String scheme = Uri.parse(url).getScheme();
    	return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    
	@Override
	public void initViews() {
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_business_cooper, null);
		webView = (WebView) contentView.findViewById(R.id.business_cooper_web);
		//如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true); // 支持缩放
		
		// 使页面自适应
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setLoadWithOverviewMode(true); // overview格式排列
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//开启 DOM storage API 功能 
		webView.getSettings().setDomStorageEnabled(true);
		//开启 database storage API 功能 
		webView.getSettings().setDatabaseEnabled(true);
		// This private "database" directory is reused below as the geolocation database path.
		String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(cacheDirPath); 
		//开启 Application Caches 功能 
		webView.getSettings().setAppCacheEnabled(true);
		String appCachePath = getApplicationContext() .getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCachePath);
		// Cache cap is 1024 * 1024 * 10 = 10,485,760 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10); //10M
		//允许访问文件
		webView.getSettings().setAllowFileAccess(true);
		//开启 Geolocation 功能
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(cacheDirPath);
		webView.getSettings().setPluginState(PluginState.ON);
		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        contentContainer.addView(contentView);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's menu area is registered as a click source in onCreate, so it is the
		// one id that closes the screen.
		switch (v.getId()) {
		case R.id.base_menu_rl:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// When the page has history, the key goes back one page instead of being passed to the
		// base class; otherwise default key handling applies.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				ret = false;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
