/*
 * Lets a user claim a cash return for the order named by the "orderid" extra, paid out to either
 * an Alipay account or a bank card. Tapping one of the two choice layouts flips which radio image
 * is selected and which info block is visible. That selection decides both the checks in submit
 * and the fields buildParams puts in request 30. handleMessage reads the JSON reply: with success
 * "0" it toasts the server message, and with success "1" and code "200" it opens a dialog whose
 * button returns RESULT_OK and closes the activity.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturningCashActivity extends BaseActivity implements
		View.OnClickListener {

	// 支付宝单选图片
	private ImageView alipaySelectedImage;
	// 银行单选图片
	private ImageView bankSelectedImage;
	// 支付宝选择布局
	private LinearLayout alipaySelectedLayout;
	// 银行选择布局
	private LinearLayout bankSelectedLayout;
	// 支付宝信息
	private LinearLayout alipayInfoLayout;
	// 银行信息
	private LinearLayout bankInfoLayout;
	// 校验码
	private EditText codeEdit;
	// 支付宝手机号
	private EditText alipayPhoneEdit;
	// 支付宝账号
	private EditText alipayAccountEdit;
	// 银行手机号
	private EditText bankPhoneEdit;
	// 银行卡用户名
	private EditText bankUserNameEdit;
	// 银行帐号
	private EditText bankAccountEdit;
	// 确定按钮
	private TextView sureButton;
	// 提示dialog
	private AlertDialog dialog;
	// 订单id
	private String orderId;
	// 显示订单id的textview
	private TextView orderIdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		menuButton.setVisibility(View.VISIBLE);
		menuLayout.setOnClickListener(this);
		setMenuButtonIcon(R.drawable.player_back_selector, null);

	}

	@Override
	public void initViews() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.activity_returning_cash, null);
		alipaySelectedLayout = (LinearLayout) v
				.findViewById(R.id.return_cash_alipay_selected_linear);
		bankSelectedLayout = (LinearLayout) v
				.findViewById(R.id.return_cash_bank_selected_linear);
		alipayInfoLayout = (LinearLayout) v
				.findViewById(R.id.return_cash_alipay_info_linear);
		bankInfoLayout = (LinearLayout) v
				.findViewById(R.id.return_cash_bank_info_linear);
		alipaySelectedImage = (ImageView) v
				.findViewById(R.id.return_cash_alipay_selected_image);
		bankSelectedImage = (ImageView) v
				.findViewById(R.id.return_cash_bank_selected_image);
		codeEdit = (EditText) v.findViewById(R.id.return_cash_code);
		alipayPhoneEdit = (EditText) v
				.findViewById(R.id.return_cash_alipay_phone_number);
		alipayAccountEdit = (EditText) v
				.findViewById(R.id.return_cash_alipay_account);
		bankPhoneEdit = (EditText) v
				.findViewById(R.id.return_cash_bank_phone_number);
		bankUserNameEdit = (EditText) v
				.findViewById(R.id.return_cash_bank_user_name);
		bankAccountEdit = (EditText) v
				.findViewById(R.id.return_cash_bank_account);
		sureButton = (TextView) v.findViewById(R.id.return_cash_sure_btn);
		orderIdView = (TextView) v.findViewById(R.id.return_cash_order_id);
		// 获取OrderId
		orderId = getIntent().getStringExtra("orderid");
		if (orderId == null || orderId.equals("")) {
			finish();
		} else {
			orderIdView.setText(orderId);
		}
		// 设置确定按钮点击事件
		sureButton.setOnClickListener(this);
		alipaySelectedLayout.setOnClickListener(this);
		bankSelectedLayout.setOnClickListener(this);
		// 设置初始值
		alipaySelectedImage.setSelected(true);

		contentContainer.addView(v);
	}

	/**
	 * 创建请求参数
	 */
	public HashMap<String, Object> buildParams(int type) {

		// Only type 0 fills the map; any other type returns it empty. paytype 0 sends the Alipay
		// phone and account. paytype 1 sends the bank phone, card number and holder name. With
		// neither image selected, only uid, orderid and couponcode are sent.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (type == 0) {
			map.put("uid", MyApplication.currentUser.uid);
			map.put("orderid", orderId);
			map.put("couponcode", codeEdit.getText().toString());
			if (alipaySelectedImage.isSelected()) {
				map.put("paytype", 0);
				map.put("payphone", alipayPhoneEdit.getText().toString());
				map.put("paycode", alipayAccountEdit.getText().toString());
			} else if (bankSelectedImage.isSelected()) {
				map.put("paytype", 1);
				map.put("payphone", bankPhoneEdit.getText().toString());
				map.put("paycode", bankAccountEdit.getText().toString());
				map.put("payusername", bankUserNameEdit.getText().toString());
			}
		}

		return map;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 30:
			String result = (String) msg.obj;
			JSONObject jobj;
			try {
				jobj = new JSONObject(result);
				// The outcome flag is read from the "success" key. optString gives "" when it is
				// missing, which matches neither branch.
				String status = jobj.optString("success");
				String code = jobj.optString("code");
				String message = jobj.optString("msg");
				// Under "0", each code path toasts the server's msg text.
				if (status.equals("0")) {
					if (code.equals("1000")) {
						showToast(this, message, Toast.LENGTH_SHORT);
					}
					if (code.equals("1001")) {
						showToast(this, message, Toast.LENGTH_SHORT);
					}
					if (code.equals("1002")) {
						showToast(this, message, Toast.LENGTH_SHORT);
					}
					if (code.equals("1003")) {
						showToast(this, message, Toast.LENGTH_SHORT);
					} else {
						showToast(this, message, Toast.LENGTH_SHORT);
					}
				} else if (status.equals("1")) {
					// Only code "200" opens the result dialog; other codes under "1" show nothing.
					if (code.equals("200")) {
						processString(message);
					}
				}
			} catch (JSONException e) {
				// Reached when the reply is not valid JSON.
				showToast(this, "", Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_rl:
			finish();
			break;
		case R.id.return_cash_sure_btn:
			submit();
			break;
		case R.id.return_cash_alipay_selected_linear:
			// Selecting one option always deselects the other, so after any tap at most one of the
			// two images is selected.
			alipaySelectedImage.setSelected(true);
			bankSelectedImage.setSelected(false);
			bankInfoLayout.setVisibility(View.GONE);
			alipayInfoLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.return_cash_bank_selected_linear:
			bankSelectedImage.setSelected(true);
			alipaySelectedImage.setSelected(false);
			bankInfoLayout.setVisibility(View.VISIBLE);
			alipayInfoLayout.setVisibility(View.GONE);
			break;
		// processString registers this listener on the dialog's button, so this case handles the
		// dialog tap.
		case R.id.dialog_return_cash_sure_btn:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示提示对话框
	 */

	public void processString(String message) {
		// The dialog is built once and reused; later calls only replace the message and show it
		// again.
		if (dialog == null) {
			// 显示dialog
			dialog = new android.app.AlertDialog.Builder(this, R.style.dialog)
					.create();
			// Touching outside does not dismiss it, which leaves the sure button as the way out.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Content is set after show() because an AlertDialog installs its own layout when
			// first shown, which would replace a view set earlier.
			dialog.setContentView(R.layout.dialog_return_cash);
			((TextView) dialog.findViewById(R.id.dialog_return_cash_content))
					.setText(message);
			dialog.findViewById(R.id.dialog_return_cash_sure_btn)
					.setOnClickListener(this);
		} else {
			((TextView) dialog.findViewById(R.id.dialog_return_cash_content))
					.setText(message);
			dialog.show();
		}
	}

	/**
	 * 进行请求
	 */
	private void submit() {
		// 校验码
		if (!codeEdit.getText().toString().equals("")) {
			// Checks run in a fixed order and stop at the first failure: code present, then an
			// 11-digit phone via ReportActivity.processString. After that come a non-empty Alipay
			// account, or for bank a non-empty holder name and a card that passes the Luhn check.
			if (alipaySelectedImage.isSelected()) {
				if ((ReportActivity.processString(alipayPhoneEdit.getText()
						.toString()))) {
					if (!alipayAccountEdit.getText().toString().equals("")) {
						RequestHelper.request(this, 30, handler, buildParams(0));
					} else
						showToast(this, "支付宝账号不能为空", Toast.LENGTH_SHORT);
				} else
					showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			} else if (bankSelectedImage.isSelected()) {
				if (ReportActivity.processString(bankPhoneEdit.getText()
						.toString())) {
					if (!bankUserNameEdit.getText().toString().equals("")) {
						if (isValidBankCard(bankAccountEdit.getText()
								.toString())) {
							RequestHelper.request(this, 30, handler, buildParams(0));
						} else
							showToast(this, "请输入正确的银行卡号",
									Toast.LENGTH_SHORT);
					} else
						showToast(this, "用户名不能为空", Toast.LENGTH_SHORT);
				} else
					showToast(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			}
		} else
			showToast(this, "", Toast.LENGTH_SHORT);
	}

	/**
	 * Treats the last character as the check digit and compares it with the digit computed from
	 * the rest. "79927398713" passes because its first ten digits give '3'. An empty string
	 * returns false.
	 */
	public static boolean isValidBankCard(String s) {
		if (!s.equals("")) {
			// A one-character input leaves an empty payload, which yields 'N' and so false.
			char c = calculateLuhnCheckDigit(s.substring(0, s.length() - 1));
			if (c != 'N') {
				if (s.charAt(s.length() - 1) == c)
					return true;
			}
		}
		return false;
	}

	public static char calculateLuhnCheckDigit(String s) {
		// Returns the sentinel 'N' for rejected input, which isValidBankCard treats as a mismatch.
		if (s == null || s.trim().length() == 0 || !(s.matches("")))
			return 'N';
		char ac[] = s.trim().toCharArray();
		int i = 0;
		int j = 0;
		// Walks the digits from the right. The rightmost payload digit (i = 0) is doubled, since
		// the check digit will sit to its right.
		for (int k = ac.length - 1; k >= 0; k--) {
			// Subtracting 48 turns an ASCII digit into its value.
			int l = ac[k] - 48;
			if (i % 2 == 0) {
				l *= 2;
				// Adds the two decimal digits of the doubled value: 8 doubles to 16, which counts
				// as 1 + 6 = 7.
				l = l / 10 + l % 10;
			}
			j += l;
			i++;
		}

		// For payload "7992739871" the sum is 67, so 10 - 7 gives '3'. A sum ending in 0 gives
		// '0'.
		return j % 10 != 0 ? (char) ((10 - j % 10) + 48) : '0';
	}

}
