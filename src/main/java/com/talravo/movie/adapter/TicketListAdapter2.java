/*
 * Lists a user's performance ticket orders and routes taps on them by status code. Statuses 2 to 6
 * open the order detail page, 0 opens order confirmation, -1 offers deletion and 1 offers a phone
 * call. The adapter is its own click listener for rows, logistics links and the buttons of a
 * confirm dialog it builds on first use, and it tells these apart by view id. The row position and
 * request type travel as view tags from the row to the dialog's confirm button, and a confirmed
 * delete sends a request whose reply arrives on the caller's handler. The context must be a
 * NewMyOrderActivity.
 */
package com.talravo.movie.adapter;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.NewMyOrderActivity;
import com.talravo.movie.activitys.PerformConfirmOrderActivity;
import com.talravo.movie.activitys.PerformOrderDetailActivity;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.fragment.MyTicketFragment2;
import com.talravo.movie.models.MyTicket;
import com.talravo.movie.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 演出票列表
 */
public class TicketListAdapter2 extends BaseAdapter implements OnClickListener {
	/**
	 * Request types stored on the confirm button's tag to tell a delete prompt from a call prompt;
	 * they are only compared with each other within this class.
	 */
	private static final int REQUEST_DELETE_EXPIRED = 45;
	private static final int REQUEST_CALL_PAY = 168;

	private Context context;

	private ArrayList<MyTicket> tickets;

	private Handler handler;

	private MyTicketFragment2 fragment;

	/**
	 * Set from the confirm button's tag when the user confirms, and read through
	 * getSelectedPosition.
	 */
	public Integer selectedPosition = 0;

	private boolean enabled = true;

	public TicketListAdapter2(Context context, MyTicketFragment2 fragment,
			ArrayList<MyTicket> tickets, Handler handler) {
		this.context = context;
		this.tickets = tickets;
		this.handler = handler;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return tickets != null ? tickets.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		MyTicket ticket = tickets.get(position);

		// Statuses 3, -1 and 6 map to type 0 and all others map to 1, though both types inflate
		// the same layout; status must be non-null.
		if (ticket.status.equals("3") || ticket.status.equals("-1")||ticket.status.equals("6")) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return tickets != null ? tickets.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is built once per inflated row and then reused through the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_perform_ticket_view, null);

			TicketItemHolder holder = new TicketItemHolder();

			holder.nameView = (TextView) convertView
					.findViewById(R.id.perform_ticket_adapter_name);

			holder.playTimeView = (TextView) convertView
					.findViewById(R.id.perform_ticket_adapter_play_time);

			holder.addressView = (TextView) convertView
					.findViewById(R.id.perform_ticket_adapter_play_address);

			holder.statusView = (TextView) convertView
					.findViewById(R.id.perform_ticket_adapter_status_view);

			holder.seatView = (TextView) convertView
					.findViewById(R.id.perform_ticket_adapter_perform_seat_name);
			
			holder.logisticView = (TextView) convertView.findViewById(R.id.perform_ticket_adapter_wu_liu_info);
			
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.perform_ticket_adapter_container);

			convertView.setTag(holder);

		}

		TicketItemHolder holder = (TicketItemHolder) convertView.getTag();
		// The position is re-tagged on every bind because recycled rows move to new positions, and
		// onClick reads it back.
		holder.containerLayout.setTag(position);
		holder.containerLayout.setOnClickListener(this);
		
		if (holder != null) {
			MyTicket ticket = tickets.get(position);

			// An empty field skips setText and keeps whatever text the view already holds.
			if (!TextUtils.isEmpty(ticket.movieName)) {
				holder.nameView.setText(ticket.movieName);
			}

			if (!TextUtils.isEmpty(ticket.playTime)) {
				holder.playTimeView.setText(ticket.playTime);
			}

			if (!TextUtils.isEmpty(ticket.cinemaName)) {
				holder.addressView.setText(ticket.cinemaName);
			}

			if (!TextUtils.isEmpty(ticket.price)) {
				holder.seatView.setText(ticket.price);
			}

			// The status picks the status text and its color. The logistics link is made visible
			// only for status 2 or 3 with cargo status 2.
			if (ticket.status.equals("-1")) {
				holder.statusView.setText("");
				holder.statusView.setTextColor(Color.rgb(255, 115, 115));
				holder.logisticView.setVisibility(View.GONE);
			} 
			
			else if (ticket.status.equals("0")) {
				holder.statusView.setText("");
				holder.statusView.setTextColor(Color.rgb(255, 85, 0));
				holder.logisticView.setVisibility(View.GONE);
			} else if (ticket.status.equals("1")) {
				holder.statusView.setText(""); 
				holder.statusView.setTextColor(Color.rgb(255, 115, 115));
				holder.logisticView.setVisibility(View.GONE);
			} else if (ticket.status.equals("2")) {
				if("0".equals(ticket.cargostatus)){
					holder.statusView.setText("");
					holder.statusView.setTextColor(Color.parseColor(""));
					holder.logisticView.setVisibility(View.GONE);
				}else if("1".equals(ticket.cargostatus)){
					holder.statusView.setText("");
					holder.statusView.setTextColor(Color.parseColor(""));
					holder.logisticView.setVisibility(View.GONE);
				}else if("2".equals(ticket.cargostatus)){
					holder.statusView.setText("");
					holder.statusView.setTextColor(Color.parseColor(""));
					holder.logisticView.setVisibility(View.VISIBLE);
					// When logistics entries exist, the link opens the dialog for this row. When
					// there are none, it reads as no info and its listener is cleared so taps do
					// nothing.
					if(ticket.logisticDetails.size()>0){
						holder.logisticView.setText("查看物流信息");
						holder.logisticView.setOnClickListener(this);
						holder.logisticView.setTag(position);
					}else{
						holder.logisticView.setText("暂无物流信息");
						holder.logisticView.setOnClickListener(null);
					}
					
				}
				
				
			
			} else if (ticket.status.equals("3")) {
				
				if("0".equals(ticket.cargostatus) ){
					holder.statusView.setText("");
					holder.statusView.setTextColor(Color.parseColor(""));
					holder.logisticView.setVisibility(View.GONE);
				}else if("1".equals(ticket.cargostatus)){
					holder.statusView.setText("");
					holder.statusView.setTextColor(Color.parseColor(""));
					holder.logisticView.setVisibility(View.GONE);
				}else if("2".equals(ticket.cargostatus)){
					holder.statusView.setText("");
					holder.statusView.setTextColor(Color.parseColor(""));
					holder.logisticView.setVisibility(View.VISIBLE);
					if(ticket.logisticDetails.size()>0){
						holder.logisticView.setText("查看物流信息");
						holder.logisticView.setOnClickListener(this);
						holder.logisticView.setTag(position);
					}else{
						holder.logisticView.setText("暂无物流信息");
						holder.logisticView.setOnClickListener(null);
					}
					
				}
				
				
				
			} else if (ticket.status.equals("4")) {
				holder.statusView.setText("");
				holder.statusView.setTextColor(Color.parseColor(""));
				holder.logisticView.setVisibility(View.GONE);
				
			} else if (ticket.status.equals("5")) {
				holder.statusView.setText("");
				holder.statusView.setTextColor(Color.parseColor(""));
				holder.logisticView.setVisibility(View.GONE);
				
			} else if (ticket.status.equals("6")) {
				holder.statusView.setText("");
				holder.statusView.setTextColor(Color.parseColor(""));
				holder.logisticView.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	class TicketItemHolder {

		private TextView nameView;
		private TextView playTimeView;
		private TextView addressView;
		private TextView statusView;
		private TextView seatView;
		private TextView logisticView;
		private LinearLayout containerLayout;

	}

	@Override
	public void onClick(View v) {
		// Every click this adapter handles arrives here and is routed by the clicked view's id.
		switch (v.getId()) {
		case R.id.perform_ticket_adapter_wu_liu_info:
			int position = (Integer)v.getTag();
			Object item = tickets.get(position);
			if(item instanceof MyTicket){
				showLogisticDialog(tickets.get(position));
			}
			
			break;
		case R.id.order_delete_dialog_cancel_btn:

			deleteDialog.dismiss();

			break;

		case R.id.order_delete_dialog_sure_btn:

			// The confirm button holds two tags, both set by showConfirmDialog: the plain tag is
			// the row position and the keyed tag is the request type.
			selectedPosition = (Integer) v.getTag();

			int dialogType = (Integer) v.getTag(R.id.ticket_list_dialog_type);
			if (dialogType == REQUEST_DELETE_EXPIRED) {
				// The fragment is marked as deleting before request 20 is sent, and the result
				// goes to the handler given at construction.
				fragment.isDeletingItem = true;
				RequestHelper.request(context,
						20, handler, buildRequestParams(selectedPosition));
			} else if (dialogType == REQUEST_CALL_PAY) {
				String statusText = MyApplication.statusText;
				// When stored status text exists, a call intent is started with it as the target;
				// otherwise a refresh is requested and a toast is shown.
				if (statusText != null && !statusText.equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("" + statusText);
					intent.setData(data);
					context.startActivity(intent);
				} else {
					MyApplication.requestStatus();
					ToastUtils.showToast("");
				}
			}

			// The dialog closes for either request type, including when no call could be made.
			deleteDialog.dismiss();

			break;

		case R.id.perform_ticket_adapter_container:

			int position2 = (Integer)v.getTag();
			
			MyTicket ticket = tickets.get(position2);
			
			// Statuses 2 to 6 open the order detail with request code 1, status 0 opens
			// confirmation with request code 2, and -1 and 1 open the confirm dialog. Other codes
			// do nothing.
			if (ticket.status.equals("2") || ticket.status.equals("3")||ticket.status.equals("4")||ticket.status.equals("5")||ticket.status.equals("6")) {
				((NewMyOrderActivity) context).startActivityForResult(new Intent(
						context, PerformOrderDetailActivity.class)
						.putExtra("orderId", ticket.orderId), 1);
			} else if (ticket.status.equals("0")) {
				((NewMyOrderActivity) context).startActivityForResult(new Intent(
						context, PerformConfirmOrderActivity.class)
						.putExtra("orderId", ticket.orderId)
						.putExtra("from", "ticket"), 2);

			} else if (ticket.status.equals("-1")) {
				showConfirmDialog(position2, REQUEST_DELETE_EXPIRED);

			} else if (ticket.status.equals("1")) {
				showConfirmDialog(position2, REQUEST_CALL_PAY);
			}
			
			break;
		}

	}

	private AlertDialog deleteDialog;
	private ListView logisticListView;
	private TextView dialogContentView;
	private Button sureButton;

	/**
	 * Builds the logistics dialog once and reuses it. Later calls only show it again and swap in a
	 * new list adapter for the given ticket.
	 */
	public void showLogisticDialog(MyTicket myTicket) {
		if (logisticDialog == null) {
			logisticDialog = new Dialog(context, R.style.alertDialog);
			
			logisticDialog.show();
			logisticDialog.setContentView(R.layout.dialog_wu_liu_view);
			logisticDialog.setCanceledOnTouchOutside(true);
			
			Display d = ((NewMyOrderActivity)context).getWindowManager()
					.getDefaultDisplay(); // 为获取屏幕宽、高
			Window window = logisticDialog.getWindow();
			WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
			p.width = d.getWidth(); // 宽度设置为全屏
			window.setAttributes(p); // 设置生效
			
			window.setGravity(Gravity.CENTER); // 居中显示
			closeButton = (ImageView) logisticDialog.findViewById(R.id.wu_liu_dialog_close_btn);
			// The close icon dismisses through DialogCloseListener, which reads logisticDialog
			// back from this adapter.
			closeButton.setOnClickListener(new DialogCloseListener(this));
			
			logisticListView = (ListView) logisticDialog.findViewById(R.id.wu_liu_dialog_list_view);
			
		}
		logisticDialog.show();
		// A new adapter is made on each call, so the list shows only this ticket's entries.
		LogisticAdapter adapter = new LogisticAdapter(context,myTicket.logisticDetails);
		logisticListView.setAdapter(adapter);
	}
	
	
	Dialog logisticDialog;
	private ImageView closeButton;

	/**
	 * Builds the confirm dialog once. Each call then sets its message and stores the row and the
	 * request type on the confirm button for onClick.
	 */
	public void showConfirmDialog(int position, int requestType) {
		if (deleteDialog == null) {
			deleteDialog = new Builder(context, R.style.dialog).create();

			// The AlertDialog is shown before setContentView, since showing it installs its own
			// content first; the layout set afterwards replaces that content.
			deleteDialog.show();
			deleteDialog.setContentView(R.layout.dialog_order_delete);

			dialogContentView = (TextView) deleteDialog
					.findViewById(R.id.dalog_location_choose_content);

			View cancelBtn = deleteDialog
					.findViewById(R.id.order_delete_dialog_cancel_btn);
			cancelBtn.setOnClickListener(this);

			sureButton = (Button) deleteDialog
					.findViewById(R.id.order_delete_dialog_sure_btn);
			sureButton.setOnClickListener(this);
		}

		if (requestType == REQUEST_DELETE_EXPIRED) {
			dialogContentView.setText("此订单已过期\n确定删除此订单吗");
			sureButton.setText("");
			sureButton.setTag(position);
			sureButton.setTag(R.id.ticket_list_dialog_type, requestType);
		} else if (requestType == REQUEST_CALL_PAY) {
			dialogContentView.setText(context.getString(R.string.my_tickets_paying));
			sureButton.setText("");
			sureButton.setTag(position);
			sureButton.setTag(R.id.ticket_list_dialog_type, requestType);
		}

		deleteDialog.show();
	}

	/**
	 * Delete parameters are the current user's uid and the order id at the given row, so the
	 * position must still be in range when this is called.
	 */
	public HashMap<String, Object> buildRequestParams(int selectedPosition2) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", MyApplication.currentUser.uid);
		params.put("orderid", tickets.get(selectedPosition2).orderId);
		return params;
	}

	/**
	 * Unboxes selectedPosition, which starts at 0 until a confirmation sets it.
	 */
	public int getSelectedPosition() {

		return selectedPosition;
	}

}
