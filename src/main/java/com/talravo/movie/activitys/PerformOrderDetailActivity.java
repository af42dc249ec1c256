/*
 * Shows one performance ticket order, fetched by request 183 with the order id from the intent and
 * the current user's uid. The reply arrives in handleMessage, which stores the PerformOrder and
 * passes it to bindOrder. bindOrder fills the texts and shows or hides sections by delivery type,
 * order status, logistics status and gift-bag status. buildRequestParams reads the orderId that
 * initViews sets, so initViews has to run before onCreate builds the request. Tapping the gift
 * button opens a share popup, and tapping the first logistics line opens a dialog listing every
 * logistics entry; both are built on first use and then reused, and both read the stored order, so
 * they need the reply first.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.LogisticAdapter;
import com.talravo.movie.adapter.ShareAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.PerformOrder;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.LinkTextUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PerformOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView performNameView; 			//演出名称
	private TextView playTimeView; 				//演出时间
	private TextView priceStringView; 			//演出价格
	private TextView addressView; 				//演出地址
	private ImageView performPicView;			//演出图片
	private TextView logisticNameView; 			//物流商名称
	
	private TextView totalPriceView;			//票面总价
	private TextView logisticsPriceView;		//物流费用
	
	private TextView discountPriceView;			//优惠价格
	private LinearLayout discountContainer;     //优惠信息的父布局
	
	private TextView payTotalView;				//实际支付总价
	private LinearLayout logisticsContainer;  	//物流费用的父布局
	private RelativeLayout kuaiDiContainer; 	//快递信息的父布局
	
	private TextView orderNumberView; 			//订单号
	private TextView payTimeView; 				//支付时间

	private TextView ticketOriginalView; 		//底单购票人
	private TextView warmNoticeView; 			//温馨提示
	
	private LinearLayout getGiftContainer; 				//领取礼物的布局容器
	private ImageView giftStatusIcon; 					//礼物分享序列图片
	private TextView giftStatusTitle; 					//礼物分享序列标题
	private TextView giftShareContent1; 				//礼物分享序列语句1
	private TextView giftShareContent2; 				//礼物分享序列语句2
	
	private RelativeLayout getGiftBtnContainer; 		//领取礼物按钮布局容器
	private TextView getGiftBtn;  						//领取礼物按钮
	
	private TextView userNameView; 						//取票人姓名
	private TextView userPhoneView; 					//取票人手机号码
	private TextView userAddressView;  					//取票人地址
	private LinearLayout userAddressContainer; 			//取票人地址信息容器布局
	
	private LinearLayout ticketPartContainer; 			//现场取票布局容器
	
	private LinearLayout shareOrderContainer; 			//分享购票链接内容容器
	
	private RelativeLayout shareAllContainer; 			//领取礼物、分享内容容器

	EditText shareTextEdit; 					//分享内容输入框
	private RelativeLayout shareOrderBtnContainer; 		//分享购票链接布局按钮
	
	private RecyclerView shareGridView; 				//分享方式列表
	
	private TextView kuaiDiStatusView; 					//物流状态
	private TextView kuaiDiIdView; 						//物流编号
	private TextView kuaiDiInstrumentView; 				//物流详情
	
	private TextView ticketGetTimeView; 				//取票时间
	private TextView ticketGetAddressView; 				//取票地址
	private TextView ticketGetInstrumentView; 			//取票说明

	private TextView servicePhoneView; 					//客服电话
	private RelativeLayout logisticsPriceContainer; 	//物流费用所在的布局容器

	private View unusedView;
	
	/**
	 * Set only in handleMessage; showSharePopup and showLogisticsDialog read it, so neither works
	 * before the request-183 reply has arrived.
	 */
	private PerformOrder performOrder;					//演出订单 
	
	PopupWindow sharePopup; 							//分享的上拉弹窗
	
	private View sharePopAnchor; 						//上拉弹窗依赖的父布局
	
	View sharePopBg; 									//分享弹窗背景

	private TextView wxTitleView;

	private View sharePopView;
	
	/**
	 * Built once, on the first showSharePopup call, from performOrder.giftBag; later popups reuse
	 * the same map even if a newer order has been bound.
	 */
	private HashMap<String, Object> shareParams; 		//分享购票链接的参数集合
	
	/**
	 * Read from the "orderId" intent extra in initViews and sent as "orderid" by
	 * buildRequestParams.
	 */
	private String orderId; 							//订单id
	
	/**物流详情弹窗 */
	Dialog wuLiuDialog;
	/**
	 * Looked up and given its close listener once, when the dialog is first created.
	 */
	private ImageView wuLiuCloseBtn;
	private ListView wuLiuListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
		setBackButtonIcon(0, "");
		
		// The request code 183 must match the case in handleMessage, or the reply is dropped by
		// the default branch.
		RequestHelper.request(MyApplication.getContext(), 183, handler, buildRequestParams());
		
	}
	
	/**
	 * Sends the keys "orderid" and "uid"; MyApplication.currentUser must be set, because its uid
	 * is read without a check.
	 */
	private HashMap<String, Object> buildRequestParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderid", orderId);
		params.put("uid", MyApplication.currentUser.uid);
		return params;
	}
	
	@Override
	public void initViews() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		// finish() only asks for the activity to close, so the view setup below still runs for a
		// missing or empty id.
		if (TextUtils.isEmpty(orderId)) {
			finish();
		}
		View contentView = View.inflate(this, R.layout.activity_perform_order_detail_view, null);
		performNameView = (TextView) contentView.findViewById(R.id.perform_order_detail_perform_name);
		playTimeView = (TextView) contentView.findViewById(R.id.perform_order_detail_play_time_view);
		priceStringView = (TextView) contentView.findViewById(R.id.perform_order_detail_priceString);
		addressView = (TextView) contentView.findViewById(R.id.perform_order_detail_perform_address);
		performPicView = (ImageView) contentView.findViewById(R.id.perform_order_detail_perform_pic_view);
		logisticNameView = (TextView) contentView.findViewById(R.id.perform_order_detail_logistic_name_view);
		
		totalPriceView = (TextView) contentView.findViewById(R.id.perform_order_detail_price_view);
		logisticsPriceView = (TextView) contentView.findViewById(R.id.perform_order_detail_logistic_price);
		
		discountPriceView = (TextView) contentView.findViewById(R.id.perform_order_detail_discount_price_view);
		discountContainer = (LinearLayout) contentView.findViewById(R.id.perform_order_detail_discount_price_container);
		
		payTotalView = (TextView) contentView.findViewById(R.id.perform_order_detail_total_price_view);
		
		logisticsContainer = (LinearLayout) contentView.findViewById(R.id.perform_order_detail_logtisic_container);
		kuaiDiContainer = (RelativeLayout) contentView.findViewById(R.id.perform_order_detail_kuai_di_container_view);
		orderNumberView = (TextView) contentView.findViewById(R.id.perform_order_detail_order_number);
		payTimeView = (TextView) contentView.findViewById(R.id.perform_order_detail_order_pay_time);
		ticketOriginalView = (TextView) contentView.findViewById(R.id.perform_order_detail_ticket_original_view);
		warmNoticeView = (TextView) contentView.findViewById(R.id.perform_order_detail_warm_notice_view);
		
		shareAllContainer = (RelativeLayout) contentView.findViewById(R.id.order_detail_share_all_container);
		getGiftContainer = (LinearLayout) contentView.findViewById(R.id.order_detail_get_gift_ll);
		giftStatusIcon = (ImageView) contentView.findViewById(R.id.order_detail_get_gift_status_icon);
		giftStatusTitle = (TextView) contentView.findViewById(R.id.order_detail_get_gift_status_title);
		giftShareContent1 = (TextView) contentView.findViewById(R.id.order_detail_get_gift_share_content1);
		giftShareContent2 = (TextView) contentView.findViewById(R.id.order_detail_get_gift_share_content2);
		getGiftBtnContainer = (RelativeLayout) contentView.findViewById(R.id.order_detail_get_gift__get_btn_container);
		// Gift-button taps go to onClick, which opens the share popup.
		getGiftBtnContainer.setOnClickListener(this);
		getGiftBtn = (TextView) contentView.findViewById(R.id.order_detail_get_gift_get_btn);
		
		userNameView = (TextView) contentView.findViewById(R.id.perform_order_detail_user_name_view);
		userPhoneView = (TextView) contentView.findViewById(R.id.perform_order_detail_user_phone);
		userAddressView = (TextView) contentView.findViewById(R.id.perform_order_detail_user_address);
		userAddressContainer = (LinearLayout) contentView.findViewById(R.id.perform_order_detail_user_address_container_view);	
		
		shareOrderContainer = (LinearLayout) contentView.findViewById(R.id.order_detail_share_order_container);
		shareTextEdit = (EditText) contentView.findViewById(R.id.order_detail_share_text);
		shareOrderBtnContainer = (RelativeLayout) contentView.findViewById(R.id.order_detail_share_order_btn_rl);
		shareOrderBtnContainer.setOnClickListener(this);
		
		shareGridView = (RecyclerView) contentView.findViewById(R.id.share_order_grid_view);
		// Share platforms scroll sideways in one row.
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		shareGridView.setLayoutManager(llm);
		
		kuaiDiStatusView = (TextView) contentView.findViewById(R.id.perform_order_detail_kuai_di_status);
		kuaiDiIdView = (TextView) contentView.findViewById(R.id.perform_order_detail_kuai_di_id);
		kuaiDiInstrumentView = (TextView) contentView.findViewById(R.id.perform_order_detail_kuai_di_instrument);
		
		// The inflated tree is attached to the base class container; the lookups below still
		// search contentView, which now lives inside it.
		contentContainer.addView(contentView);
		
		ticketPartContainer = (LinearLayout) contentView.findViewById(R.id.perform_order_detail_get_ticket_part_container);
		ticketGetTimeView = (TextView) contentView.findViewById(R.id.perform_order_detail_get_ticket_time);
		ticketGetAddressView = (TextView) contentView.findViewById(R.id.perform_order_detail_get_ticket_address);
		ticketGetInstrumentView = (TextView) contentView.findViewById(R.id.perform_order_detail_get_ticket_instrument);
		
		servicePhoneView = (TextView) contentView.findViewById(R.id.perform_order_detail_ke_fu_phone);

		logisticsPriceContainer = (RelativeLayout) contentView.findViewById(R.id.perform_order_detail_logistic_price_container);

		
		// The share popup is placed so its bottom edge meets this view's top on screen; the
		// background view is shown when the popup opens.
		sharePopAnchor = contentView.findViewById(R.id.share_popwindow_flag);
		sharePopBg = contentView.findViewById(R.id.share_pop_window_bg);
	}
	
	/**
	 * Writes every field of the reply into the views, reading order.logistics and order.status
	 * without null checks, so the reply must carry both. The choice of sections follows four
	 * values in turn: deliver_type, order status, logistics status, and giftBag status.
	 */
	private void bindOrder(PerformOrder order) {
		performNameView.setText(order.performanceName);
		playTimeView.setText(order.playtime);
		priceStringView.setText(order.priceString);
		addressView.setText(order.performanceAddress);
		if (!TextUtils.isEmpty(order.performancePic)) {
			
			// With no picture URL, no load is started and the view keeps the image it already had.
			ImageLoaderUtils.loadImageTransformed(this, order.performancePic, performPicView, R.mipmap.main_default_app_icon2);
		}
		userNameView.setText(order.logistics.userName);
		userPhoneView.setText(order.logistics.userphone);
		totalPriceView.setText(order.totalPrice);
		
		// 优惠金额的显示与隐藏
		if (order != null && order.cdkey != null && !TextUtils.isEmpty(order.cdkey.price)) {
			discountContainer.setVisibility(View.VISIBLE);
			discountPriceView.setText(order.cdkey.price);
		} else {
			discountContainer.setVisibility(View.GONE);
		}
		
		payTotalView.setText(order.total);
		orderNumberView.setText(order.payorder);
		payTimeView.setText(order.paytime);
		ticketOriginalView.setText(order.ticketOriginal);
		LinkTextUtils.setLinkText(this, warmNoticeView, order.text, "");
		
		// deliver_type "1" takes the courier branch, with a logistics name, an optional postage
		// line and a shipping address; every other value takes the on-site pickup branch.
		if ("1".equals(order.deliver_type)) {
			// 快递配送
			logisticNameView.setText(order.logistics.logisticsName);
			logisticsPriceContainer.setVisibility(View.VISIBLE);
			
			// 物流费用邮费的显示与隐藏,当有邮费的时候走这里
			if (order != null && order.logistics != null && !TextUtils.isEmpty(order.logistics.logisticsPrice)) {
				logisticsContainer.setVisibility(View.VISIBLE);
				logisticsPriceView.setText(order.logistics.logisticsPrice);
			} else {
				logisticsContainer.setVisibility(View.GONE);
			}
			
			userAddressContainer.setVisibility(View.VISIBLE);
			// Area and street address are joined with no separator; for example "Area X" and "Road
			// 5" become "Area XRoad 5".
			userAddressView.setText(order.logistics.userArea + order.logistics.userAddress);
			
			// 快递配送的直接隐藏“现场取票”
			ticketPartContainer.setVisibility(View.GONE);
			
		} else {
			// 现场取票
			logisticNameView.setText("");
			logisticsPriceContainer.setVisibility(View.GONE);
			
			userAddressContainer.setVisibility(View.GONE);
			
			// On the pickup branch, statuses "4" and "6" hide the pickup block; the same two
			// statuses are handled again in the logistics block below.
			if (order.status.equals("4") || order.status.equals("6")) {
				ticketPartContainer.setVisibility(View.GONE);
				
			} else {
				ticketPartContainer.setVisibility(View.VISIBLE);
				ticketGetTimeView.setText(order.ticketGetTime);
				ticketGetAddressView.setText(order.ticketGetAddress);
				ticketGetInstrumentView.setText(order.ticketGetDesc);
				// For pickup orders in any other status, the logistics container is hidden here,
				// so the logisticsStatus branches below only change views inside a hidden
				// container.
				kuaiDiContainer.setVisibility(View.GONE);
				// Phone and service hours are joined with one space and rendered by LinkTextUtils.
				String servicePhone = order.servicePhone + 
						" " + order.serviceTime;
				LinkTextUtils.setLinkText(this, servicePhoneView, servicePhone, "");
			}
		}
		
		// 物流状态
		if (order.status.equals("4") || order.status.equals("6")) {
			kuaiDiContainer.setVisibility(View.VISIBLE);
			kuaiDiStatusView.setVisibility(View.VISIBLE);
			kuaiDiIdView.setVisibility(View.GONE);
			kuaiDiInstrumentView.setVisibility(View.VISIBLE);
			kuaiDiInstrumentView.setTextColor(Color.parseColor(""));
			
			LinkTextUtils.setLinkText(this, kuaiDiInstrumentView,
					order.logisticsRemind, "");
			if (order.status.equals("4")) {
				kuaiDiStatusView.setText("");
			} else {
				kuaiDiStatusView.setText("");
			}
		} else if ("1".equals(order.logistics.logisticsStatus)) {
			kuaiDiStatusView.setVisibility(View.VISIBLE);
			kuaiDiStatusView.setText("");
			kuaiDiIdView.setVisibility(View.GONE);
			kuaiDiInstrumentView.setVisibility(View.VISIBLE);
			kuaiDiInstrumentView.setTextColor(Color.parseColor(""));
			LinkTextUtils.setLinkText(this, kuaiDiInstrumentView, order.logisticsRemind, "");
		} else if ("2".equals(order.logistics.logisticsStatus)) {
			kuaiDiStatusView.setVisibility(View.VISIBLE);
			kuaiDiStatusView.setText("");
			kuaiDiIdView.setVisibility(View.VISIBLE);
			kuaiDiIdView.setText(order.logistics.logisticsMessage);
			kuaiDiInstrumentView.setVisibility(View.VISIBLE);
			// The click listener is attached only when there is at least one detail, so the dialog
			// opened from this line never gets an empty list; for example, with 3 entries, entry 0
			// is shown here and tapping it lists all 3.
			if (order.logistics.logisticsDetails.size() > 0) {
				kuaiDiInstrumentView.setTextColor(Color.parseColor("#ff5500"));
				kuaiDiInstrumentView.setText(order.logistics.logisticsDetails.get(0).context);
				kuaiDiInstrumentView.setOnClickListener(this);
			} else {
				kuaiDiInstrumentView.setTextColor(Color.parseColor(""));
				kuaiDiInstrumentView.setText("暂无物流信息");
			}
		} 
		
		
		// 礼物赠送和分享购票链接部分
		if (order != null && order.giftBag != null) {
			if ("1".equals(order.giftBag.status)) {
				shareAllContainer.setVisibility(View.VISIBLE);
				getGiftContainer.setVisibility(View.VISIBLE);
				shareOrderContainer.setVisibility(View.GONE);
				
				// The top margin is changed on the view's existing LayoutParams object rather than
				// a new one, giving a 10 dp gap above the icon.
				LinearLayout.LayoutParams image_params = (LinearLayout.LayoutParams) giftStatusIcon
						.getLayoutParams();
				image_params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10.0F),
						0, 0);
				ImageLoaderUtils.loadImage(MyApplication.getContext(), order.giftBag.img, giftStatusIcon);
				
				LinearLayout.LayoutParams title_params = (LinearLayout.LayoutParams) giftStatusTitle
						.getLayoutParams();
				title_params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10.0F),
						0, 0);
				giftStatusTitle.setText(order.giftBag.title);
				
				String giftContent = order.giftBag.content;
				String[] contents = giftContent.split("#");
				if (contents.length == 2) {
					LinearLayout.LayoutParams c_params1 = (LinearLayout.LayoutParams) giftShareContent1
							.getLayoutParams();
					c_params1.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10.0F),
							0, 0);
					giftShareContent1.setText(contents[0]);
					
					LinearLayout.LayoutParams c_params2 = (LinearLayout.LayoutParams) giftShareContent2
							.getLayoutParams();
					c_params2.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10.0F),
							0, 0);
					giftShareContent2.setText(contents[1]);
				}
				getGiftBtn.setText("");
				
				LinearLayout.LayoutParams btn_params = (LinearLayout.LayoutParams) getGiftBtnContainer
						.getLayoutParams();
				// Status "1" uses a 12 dp gap above the button and 14 dp below it; status "2"
				// below uses 20 dp above.
				btn_params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 12.0F),
						0, ViewUtils.dp2px(MyApplication.getContext(), 14.0F));
			} else if ("2".equals(order.giftBag.status)) {
				shareAllContainer.setVisibility(View.VISIBLE);
				getGiftContainer.setVisibility(View.VISIBLE);
				shareOrderContainer.setVisibility(View.GONE);
				
				ImageLoaderUtils.loadImage(MyApplication.getContext(), order.giftBag.img, giftStatusIcon);
				
				LinearLayout.LayoutParams image_params = (LinearLayout.LayoutParams) giftStatusIcon
						.getLayoutParams();
				image_params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10.0F),
						0, 0);
				
				giftStatusTitle.setText(order.giftBag.title);
				
				LinearLayout.LayoutParams title_params = (LinearLayout.LayoutParams) giftStatusTitle
						.getLayoutParams();
				// Status "2" pushes the title 26 dp down instead of 10 dp and shows only the first
				// content line, hiding the second.
				title_params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 26.0F),
						0, 0);
				
				String giftContent = order.giftBag.content;
				String[] contents = giftContent.split("#");
				if (contents.length == 2) {
					giftShareContent1.setText(contents[0]);
					
					LinearLayout.LayoutParams c_params1 = (LinearLayout.LayoutParams) giftShareContent1
							.getLayoutParams();
					c_params1.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 10.0F),
							0, 0);
					
					giftShareContent2.setVisibility(View.GONE);
				}
				getGiftBtn.setText("邀请好友领礼包");
				
				LinearLayout.LayoutParams btn_params = (LinearLayout.LayoutParams) getGiftBtnContainer
						.getLayoutParams();
				btn_params.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 20.0F),
						0, ViewUtils.dp2px(MyApplication.getContext(), 14.0F));
			} else if ("3".equals(order.giftBag.status)) {
				// 显示分享购票链接
				shareAllContainer.setVisibility(View.VISIBLE);
				getGiftContainer.setVisibility(View.GONE);
				shareOrderContainer.setVisibility(View.VISIBLE);
				
				// The platform list comes from giftBag.shareModels; the edit box below is
				// prefilled from entry 0, so the list needs at least one entry.
				ShareAdapter la = new ShareAdapter(this, order.giftBag.shareModels);
				shareGridView.setAdapter(la);
				
				// The listener gets both the activity and the bound order to act on a chosen
				// platform.
				la.setSelectionListener(new PerformOrderShareSelectListener(this, order));
				
				shareTextEdit.setText(order.giftBag.shareModels.get(0).text);
			} else if ("4".equals(order.giftBag.status)) {
				shareAllContainer.setVisibility(View.GONE);
			}
		} else {
			shareAllContainer.setVisibility(View.GONE);
			shareOrderContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only what == 183 is handled: msg.obj is cast to PerformOrder, kept for the popup and dialog,
	 * and bound to the views.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 183 :
			performOrder = (PerformOrder) msg.obj;
			bindOrder(performOrder);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives taps from the gift button, the logistics line, and the six buttons inside the share
	 * popup, matching each by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_get_gift__get_btn_container:
			showSharePopup();
			break;
		case R.id.perform_order_detail_kuai_di_instrument:
			// 点击物流详情显示详情模态
			showLogisticsDialog();
			break;
		case R.id.share_wx_btn:
			// Every share call passes 2 and the map built in showSharePopup, then closes the
			// popup; these buttons exist only after showSharePopup has run, so shareParams is
			// already set.
			ShareHelper.getInstance().shareToWeixin(this, 2, shareParams);
			sharePopup.dismiss();
			break;

		case R.id.share_wx_circle_btn:
			ShareHelper.getInstance().shareToWeixinCircle(this, 2, shareParams);
			sharePopup.dismiss();
			break;

		case R.id.share_wb_btn:
			ShareHelper.getInstance().shareToSina(this, 2, shareParams);
			sharePopup.dismiss();
			break;

		case R.id.share_qq_btn:
			ShareHelper.getInstance().shareToQQ(this, 2, shareParams);
			sharePopup.dismiss();
			break;

		case R.id.share_qq_zone_btn:
			ShareHelper.getInstance().shareToQZone(this, 2, shareParams);
			sharePopup.dismiss();
			break;
		case R.id.share_all_dialog_quit_btn:
			sharePopup.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first call inflates the popup, wires its six buttons to onClick and keeps the view;
	 * later calls only reposition and show it. The focusable flag and the empty BitmapDrawable
	 * background let an outside tap dismiss it.
	 */
	public void showSharePopup() {
		if (sharePopup == null) {
			sharePopView = LayoutInflater.from(this).inflate(R.layout.dialog_all_platform_share, null);
			sharePopup = new PopupWindow(sharePopView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			sharePopup.setAnimationStyle(R.style.dialogHintAnim);
			sharePopup.setOutsideTouchable(true);
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			
			wxTitleView = (TextView) sharePopView.findViewById(R.id.movie_share_wx_title);
			
			sharePopView.findViewById(R.id.share_wx_btn).setOnClickListener(this);
			sharePopView.findViewById(R.id.share_wx_circle_btn).setOnClickListener(this);
			sharePopView.findViewById(R.id.share_wb_btn).setOnClickListener(this);
			sharePopView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
			sharePopView.findViewById(R.id.share_qq_zone_btn).setOnClickListener(this);
			sharePopView.findViewById(R.id.share_all_dialog_quit_btn).setOnClickListener(this);
		}
		
		// rgb(255, 85, 0) is the same colour as the #ff5500 used for the logistics link.
		wxTitleView.setTextColor(Color.rgb(255, 85, 0));
		wxTitleView.setText("");
		if (shareParams == null) {
			shareParams = new HashMap<String, Object>();
			String title;
			// Title, text, link and image all come from giftBag, so giftBag must be present when
			// the popup opens.
			title = performOrder.giftBag.sharetitle;
			
			shareParams.put("title", title);
			shareParams.put("text", performOrder.giftBag.sharecontent);
			shareParams.put("target_url", performOrder.giftBag.shareurl);
			shareParams.put("img_url", performOrder.giftBag.shareImg);
		}
		
		// The content view is measured before it is shown, to learn its height; y = anchor top −
		// height places it just above the anchor. For example, with the anchor at y = 1500 and a
		// 400 px popup, the popup is shown at y = 1100.
		sharePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int popHeight = sharePopView.getMeasuredHeight();
		
		int[] location = new int[2];
		sharePopAnchor.getLocationOnScreen(location);
		sharePopup.showAtLocation(sharePopAnchor, Gravity.NO_GRAVITY, 0,
				location[1] - popHeight);
		sharePopBg.setVisibility(View.VISIBLE);
		
		// A new dismiss listener is set on every show and replaces the previous one.
		sharePopup.setOnDismissListener(new PerformOrderDetailPopupDismissListener(this));
	}
	
	/**
	 * The first call creates the dialog, shows it, sets its layout, sets the window to the full
	 * display width, centres it, and keeps the close button and list.
	 */
	public void showLogisticsDialog() {
		if (wuLiuDialog == null) {
			wuLiuDialog = new Dialog(this, R.style.alertDialog);
			wuLiuDialog.show();
			wuLiuDialog.setContentView(R.layout.dialog_wu_liu_view);
			wuLiuDialog.setCanceledOnTouchOutside(true); 
			Display display = getWindowManager().getDefaultDisplay();
			Window dialogWindow = wuLiuDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = display.getWidth();
			dialogWindow.setAttributes(lp);
			dialogWindow.setGravity(Gravity.CENTER);
			
			wuLiuCloseBtn = (ImageView) wuLiuDialog.findViewById(R.id.wu_liu_dialog_close_btn);
			wuLiuCloseBtn.setOnClickListener(new PerformOrderDetailDismissClickListener(this));
			
			wuLiuListView = (ListView) wuLiuDialog.findViewById(R.id.wu_liu_dialog_list_view);
		}
		
		// Every call shows the dialog and builds a new adapter from the current performOrder, so
		// the list follows the most recently bound reply.
		wuLiuDialog.show();
		
		LogisticAdapter la = new LogisticAdapter(this, performOrder.logistics.logisticsDetails);
		wuLiuListView.setAdapter(la);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and onResume here are paired with the page end and onPause in onPause.
		MobclickAgent.onPageStart("Showpaysuccess_page");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Showpaysuccess_page");
		MobclickAgent.onPause(this);
	}


}
