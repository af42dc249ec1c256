/*
 * Shows one group-buy order looked up by the orderId launch extra. onCreate sends request 166 with
 * orderid and uid. handleMessage stores the GroupBuyOrderDetail reply and showDetail draws it. The
 * stored order also supplies the phone number used by the call row.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.GroupBuyOrderDetail;

import java.util.HashMap;

public class GroupBuyOrderDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView cinemaNameView; //影院名称
    private TextView cinemaAddressView; //影院地址
    private TextView ticketCodeView; //券码
    //订单金额
    private TextView totalPriceView;
    private TextView orderCodeView; //订单号
    private TextView buyTimeView; //购买时间
    //预约提示
    private TextView buyNoticeView; //预约说明
    private String orderId;
    private TextView orderNumberView;
    private TextView orderImageView;
    private RelativeLayout callPhoneLayout;

    private GroupBuyOrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setMenuButtonIcon(R.mipmap.back_btn_movie_play, "");
        menuLayout.setOnClickListener(this);

        // The reply to this request comes back in handleMessage under 166.
        RequestHelper.request(this, 166, handler, buildParams());
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");

        // finish() only schedules closing, so the layout below is still inflated and added even
        // when orderId is missing.
        if(TextUtils.isEmpty(orderId)){
            finish();
        }
        View view = View.inflate(this, R.layout.activity_group_buy_detail_view, null);

        cinemaNameView = (TextView) view.findViewById(R.id.group_buy_detail_cinema_name_view);
        cinemaAddressView = (TextView) view.findViewById(R.id.group_buy_detail_cinema_address);
        ticketCodeView = (TextView) view.findViewById(R.id.group_buy_detail_ticket_code);
        totalPriceView = (TextView) view.findViewById(R.id.group_buy_detail_total_price);
        orderCodeView = (TextView) view.findViewById(R.id.group_buy_detail_order_code);
        buyTimeView = (TextView) view.findViewById(R.id.group_buy_detail_buy_time);
        buyNoticeView = (TextView) view.findViewById(R.id.group_buy_detail_buy_notice);
        orderNumberView = (TextView) view.findViewById(R.id.group_buy_detail_order_number_view);
        orderImageView = (TextView) view.findViewById(R.id.group_buy_order_detail_image);
        callPhoneLayout = (RelativeLayout) view.findViewById(R.id.group_buy_detail_call_phone);
        callPhoneLayout.setOnClickListener(this);
        contentContainer.addView(view);
    }

    private HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("uid", MyApplication.currentUser.uid);
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 166:
                orderDetail = (GroupBuyOrderDetail) msg.obj;
                // A null reply leaves the views blank and orderDetail null, which also keeps the
                // call row inert.
                if (orderDetail != null){
                    showDetail(orderDetail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the order into the views and changes the order object in place. An address longer
     * than 16 characters becomes its first 16 plus "...". code is a comma-separated list:
     * "A1,B2,C3" shows a count of 3 and lists the three codes one per line.
     */
    public void showDetail(GroupBuyOrderDetail order){
        cinemaNameView.setText(order.cinemanname);
        if(order.cinemanaddress.length()<=16){
            cinemaAddressView.setText(order.cinemanaddress);
        }else{
            order.cinemanaddress = order.cinemanaddress.substring(0,16)+"...";
            cinemaAddressView.setText(order.cinemanaddress);
        }
        orderImageView.setText(order.codename);
        totalPriceView.setText(order.total + "");
        orderCodeView.setText(order.payorder);
        buyTimeView.setText(order.buytime);
        order.desc = order.desc.replace("","\n");
        buyNoticeView.setText(order.desc);
        String[] ary = order.code.split(",");
        orderNumberView.setText(ary.length + "");
        order.code = order.code.replace(",","\n");
        ticketCodeView.setText(order.code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_menu_rl:
                finish();
                break;
            case R.id.group_buy_detail_call_phone:
                // Dials only after the detail has loaded with a non-empty cinemaPhone. ACTION_CALL
                // places the call directly and requires the CALL_PHONE permission.
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.cinemaPhone)){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(orderDetail.cinemaPhone + ""));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
