/*
 * Collects a feedback message and an optional contact string, checks the message, and posts both
 * to the server as request 158 along with the current user's uid. Clicking the back-layout area
 * submits. The menu-layout area carries the back icon and closes the screen. The reply comes back
 * through handleMessage, which hides the progress dialog and finishes the activity when the JSON
 * status is "0". onResume and onPause bracket the page for two analytics libraries.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener{
	EditText reportMsgEdit;
	TextView numText;
	private EditText numbersEdit;
	private Toast toast = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setVisibility(View.VISIBLE);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		backButton.setText("");
		// Both title-bar areas route to onClick, which tells them apart by view id.
		menuLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		setTitle("");
	}
	@Override
	public void initViews() {
		// Inflated without a parent and then appended to the base class content container.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_report, null);
		reportMsgEdit = (EditText) view.findViewById(R.id.report_msg);
		numbersEdit = (EditText) view.findViewById(R.id.report_numbers);
		numText = (TextView) view.findViewById(R.id.report_text_num);
		reportMsgEdit.addTextChangedListener(new ReportTextWatcher(this));
		contentContainer.addView(view);
		
	}
	
	//为输入框添加焦点改变监听
		public void setupFocusListener(EditText editText) {
			editText.setOnFocusChangeListener(new ReportFocusListener(this));
		}
		//提交意见内容
		public void submit() {
			// Validation failures already show their own toast, so the submit just stops here.
			if (!validateInput()) {
				return;
			}
			String contents = reportMsgEdit.getText().toString();
			String numbers = numbersEdit.getText().toString();
			// An empty contact skips these checks and is sent to the server as an empty string.
			if(!TextUtils.isEmpty(numbers)){
			processString(numbers);
				if(TextUtils.isEmpty(numbers)){
				}
				isValidPhoneStrict(numbers);
			}
			try {
				// Each value is URL-encoded twice, so a space becomes "+" and then "%2B". If
				// encoding throws, the unencoded text is sent.
				contents = URLEncoder.encode(URLEncoder.encode(contents, "UTF-8"),"UTF-8");
				numbers = URLEncoder.encode(URLEncoder.encode(numbers, "UTF-8"),"UTF-8");
			} catch (Exception e) {
				
			}
				showProgressDialog(getString(R.string.wait_loading));
				RequestHelper.request(this, 158, handler, buildParams(contents, numbers));
		}
		
		//创建请求参数
		private HashMap<String, Object> buildParams(String contents ,String numbers) {

			HashMap<String, Object> map=new HashMap<String, Object>();
			// Reads the uid from the shared current user, which must be set before submitting.
			map.put("uid", MyApplication.currentUser.uid);
			map.put("Contact", numbers);
			map.put("Content", contents);

			return map;
		}
		public void showToast2(Context context, String text, int duration) { 
			// While no toast is cached, the text goes to ToastUtils and the context and duration
			// are ignored.
			if (toast== null) {
				ToastUtils.showToast(text);
			} else {
				toast.setText(text);
				toast.setDuration(duration);
				toast.show();
			} 
		}
	    // 检查用户输入
			private boolean validateInput() {
					// 检查意见内容是否为空
					if (TextUtils.isEmpty(reportMsgEdit.getText().toString())) {
						// An empty message is rejected first. A message of exactly 200 characters
						// still passes the length check.
						showShortToast("建议内容不能为空");
					} else if (reportMsgEdit.length() > 200) {
						
						showShortToast("字数超过最大限制，请重新输入");
					} else {
						return true;
					}
				return false;
			}
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is dismissed for every message, not only request 158.
				dismissProgressDialog();
				switch (msg.what) {
					case 158:
						parseResponse(msg.obj);
						break;
				
					default:
						break;
				}
			}

			//解析反馈的json数据
			private void parseResponse(Object object) {
				String response = (String) object;
			try {
				JSONObject jobj=new JSONObject(response);
				// optString yields an empty string for a missing key, so a reply without status
				// takes the failure branch.
				String status=jobj.optString("status");
				if (status.equals("0")) {
					ToastUtils.showToast("");
					finish();
				} else {
					
					ToastUtils.showToast("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			}
			
			@Override
			protected void onStart() {
				super.onStart();
				
			}
			
			@Override
			protected void onStop() {
				super.onStop();
			}
			@Override
			protected void onResume() {
				MobclickAgent.onPageStart("ReportActivity");
				TCAgent.onPageStart(this, "ReportActivity");
				super.onResume();
			}
			
			@Override
			protected void onPause() {
				MobclickAgent.onPageEnd("ReportActivity");
				TCAgent.onPageEnd(this, "ReportActivity");
				super.onPause();
			}

			/**
			 * True only when the whole string is exactly 11 digits: "13800138000" passes, while
			 * "+8613800138000", an empty string or null fail.
			 */
			public static boolean processString(String Numbers) {
				if (TextUtils.isEmpty(Numbers)) {
					return false;
				}

				String check = "\\d{11}";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(Numbers);
				return matcher.matches();
				}
			
			public static boolean isValidPhoneStrict(String mobiles) {
		        if (mobiles != null && !"".equals(mobiles)) {
		            Pattern p = Pattern
		                    .compile("");
		            Matcher m = p.matcher(mobiles);
		            return m.matches();
		        } else {
		            return false;
		        }
		    }

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// The back area acts as the submit button.
				case R.id.base_back_rl:
					submit();
					break;
				case R.id.base_menu_rl:
					finish();
					
					break;
				default:
					break;
				}
			}
			
			
				
}
