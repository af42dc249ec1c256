/*
 * Shows custom-view toasts through one shared Toast, built on the application context when the
 * class loads, so MyApplication.instance must already be set by then. Each show method inflates a
 * fresh layout, fills its text view, then overwrites the shared toast's gravity, duration and view
 * before showing it. A later call therefore replaces the settings of an earlier one.
 */
package com.talravo.movie.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;

public class ToastUtils {
	
	private static Toast toast = new Toast(MyApplication.instance);
	
	private ToastUtils(){};
	
	public static void showToast(String text){
		View view = createToastView();
		TextView tv = (TextView) view.findViewById(R.id.toast_tv);
		tv.setText(text);
		// Bottom gravity with a vertical offset taken from ViewUtils.dp2px for 80.
		toast.setGravity(Gravity.BOTTOM, 0, ViewUtils.dp2px(MyApplication.instance, 80));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * Does exactly what showToast does.
	 */
	public static void showShortToast(String text){
		View view = createToastView();
		TextView tv = (TextView) view.findViewById(R.id.toast_tv);
		tv.setText(text);
		toast.setGravity(Gravity.BOTTOM, 0, ViewUtils.dp2px(MyApplication.instance, 80));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * 居中显示的toast
	 * @param text
	 */
	public static void showCenterToast(String text){
		View view = createCenterToastView();
		TextView tv = (TextView) view.findViewById(R.id.toast_channel_name);
		tv.setText(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	/**
	 * 底部Toast的布局
	 * @return view
	 */
	public static View createToastView(){
		View view = View.inflate(MyApplication.instance, R.layout.item_toast, null);
		return view;
	}
	
	/**
	 * 居中Toast的布局
	 * @return view
	 */
	public static View createCenterToastView(){
		View view = View.inflate(MyApplication.instance, R.layout.item_toast_center, null);
		return view;
	}
	
	/**
	 * 调整弹幕速度的Toast
	 */
	public static void showDanmakuSpeedToast(){
		// Shows the inflated speed view as it is, with no text set, for the long duration.
		View view = View.inflate(MyApplication.instance, R.layout.adjust_damaku_speed_view, null);
		toast.setGravity(Gravity.BOTTOM, 0, ViewUtils.dp2px(MyApplication.instance, 80));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}
}
