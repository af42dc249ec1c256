/*
 * Binds the user's ticket orders to list rows, styling each row by its status string, and turns
 * taps into navigation or a confirmation dialog. getView caches row views in a TicketViewHolder
 * and tags the clickable layout with its position. onClick reads that tag and either starts a
 * detail or confirm screen through the hosting NewMyOrderActivity or, for statuses "-1" and "1",
 * opens one shared dialog. That dialog's confirm button carries the position and a dialog type as
 * tags. Its handler sends a delete request built by buildOrderParams or places a phone call, and
 * records the position in selectedPosition for getPosition.
 */
package com.talravo.movie.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.GroupBuyCreateOrderActivity;
import com.talravo.movie.activitys.GroupBuyOrderDetailActivity;
import com.talravo.movie.activitys.MovieConfirmOrderActivity;
import com.talravo.movie.activitys.NewMyOrderActivity;
import com.talravo.movie.activitys.NewOrderActivity;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.fragment.MyTicketFragment;
import com.talravo.movie.models.MyTicket;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订单列表适配器
 *
 */
public class TicketListAdapter extends BaseAdapter implements View.OnClickListener {
  /**
   * Used to inflate rows, build the dialog and start activities; onClick casts it to
   * NewMyOrderActivity for statuses "0" and "2" to "6", so it must be that activity for those
   * taps.
   */
  private Context context;
  /**
   * Created on the first showDeleteDialog call and reused afterwards; dialogContent and sureButton
   * are found inside it at that time and stay null until then.
   */
  private AlertDialog dialog;
  private TextView dialogContent;
  private Button sureButton;
  /**
   * Its swipeDeleteMode flag is set just before a delete request is sent.
   */
  private MyTicketFragment fragment;
  /**
   * Position of the row whose dialog was last confirmed; starts at 0 and is what getPosition
   * returns.
   */
  public Integer selectedPosition = 0;

  /**
   * Dialog types stored as a tag on the confirm button; the values only need to differ from each
   * other.
   */
  private static final int TYPE_EXPIRED = 45;
  private static final int TYPE_PAYING = 168;
  private ArrayList<MyTicket> tickets;
  /**
   * Passed to RequestHelper.request with the delete request; this adapter does not handle the
   * reply itself.
   */
  private Handler handler;

  private boolean enabled = true;

  public TicketListAdapter(Context context, MyTicketFragment fragment, ArrayList<MyTicket> lists,
      Handler handler) {
    this.context = context;
    this.tickets = lists;
    this.handler = handler;
    this.fragment = fragment;
  }

  @Override
  public int getCount() {
    if (tickets != null) {
      return tickets.size();
    } else {
      return 0;
    }
  }


  @Override
  public int getViewTypeCount() {
    // Two types, matching the 0 and 1 from getItemViewType; the list keeps a recycling pool per
    // type, so a view is only reused for rows of the same type even though both inflate the same
    // layout.
    return 2;
  }

  class TicketViewHolder {// listView中item的控件
    LinearLayout layout;
    ImageView channelImage;
    TextView movieName, statusText, buyTime, cinemaAddress;
    ImageView statusImage;
  }

  @Override
  public int getItemViewType(int position) {
    MyTicket ticket = tickets.get(position);

    // 状态3和-1为一种类型，其余状态为另一种类型
    if (ticket.status.equals("3")
        || ticket.status.equals("-1")) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override
  public Object getItem(int arg0) {
    if (tickets != null) {
      return tickets.get(arg0);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Views are inflated and looked up only for a new row; recycled rows reuse the holder stored
    // in the tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_my_ticket_list, null);
      TicketViewHolder holder = new TicketViewHolder();
      holder.layout = (LinearLayout) convertView.findViewById(R.id.item_my_ticket_linear);
      holder.channelImage = (ImageView) convertView.findViewById(R.id.item_my_ticket_channel_image);
      holder.movieName = (TextView) convertView.findViewById(R.id.item_my_ticket_movie_name_txt);
      holder.statusText = (TextView) convertView.findViewById(R.id.item_my_ticket_status_txt);
      holder.buyTime = (TextView) convertView.findViewById(R.id.item_my_ticket_buy_time_txt);

      holder.cinemaAddress =
          (TextView) convertView.findViewById(R.id.item_my_ticket_cinema_address);

      holder.statusImage = (ImageView) convertView.findViewById(R.id.item_my_ticket_status_image);
      holder.layout.setOnClickListener(this);

      convertView.setTag(holder);
    }
    TicketViewHolder holder = (TicketViewHolder) convertView.getTag();

    if (holder != null) {
      MyTicket ticket = tickets.get(position);
      // Rewritten on every bind because recycled views change position; onClick reads it to find
      // the ticket.
      holder.layout.setTag(Integer.valueOf(position));
      ImageLoaderUtils.loadImage(context, ticket.channelIcon, holder.channelImage);// 频道

      // Each status branch sets visibility, text and colour for the fields it styles, so a
      // recycled row does not carry over the look of its previous ticket. For example, status "3"
      // greys all three text lines with rgb(170, 170, 170) and hides the status text with
      // INVISIBLE, which keeps its space in the layout.
      if (ticket.status.equals("3")) {
    	  // When buydatatype is "10" the status icon is removed with GONE, which also frees its
    	  // space; otherwise this status's icon is shown.
    	  if ("10".equals(ticket.buydatatype)) {
    		  holder.statusImage.setVisibility(View.GONE);
    	  } else {
    		  holder.statusImage.setVisibility(View.VISIBLE);
        holder.statusImage.setImageResource(R.mipmap.icon_my_ticket_status_three);
    	  }
        holder.statusText.setVisibility(View.INVISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.movieName.setTextColor(Color.rgb(170, 170, 170));
        holder.buyTime.setTextColor(Color.rgb(170, 170, 170));
        holder.cinemaAddress.setTextColor(Color.rgb(170, 170, 170));
      } else if(ticket.status.equals("2")) {
    	  if ("10".equals(ticket.buydatatype)) {
    		  holder.statusImage.setVisibility(View.GONE);
    	  } else {
    		  holder.statusImage.setVisibility(View.VISIBLE);
		        holder.statusImage.setImageResource(R.mipmap.icon_my_ticket_status_two);
    	  }
        holder.statusText.setText("");
        holder.statusText.setVisibility(View.INVISIBLE);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.movieName.setText(ticket.movieName);
        holder.movieName.setTextColor(Color.rgb(48, 48, 48));
        holder.buyTime.setTextColor(Color.rgb(255, 85, 0));
        holder.cinemaAddress.setTextColor(Color.rgb(131, 131, 131));
      } else if(ticket.status.equals("0")) {
        // Status "0" hides the icon with INVISIBLE, keeping its space, and shows the status text
        // in the same orange as the buy time.
        holder.statusImage.setVisibility(View.INVISIBLE);
        holder.statusText.setText("");
        holder.statusText.setVisibility(View.VISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.statusText.setTextColor(Color.rgb(255, 85, 0));
        holder.movieName.setTextColor(Color.rgb(48, 48, 48));
        holder.buyTime.setTextColor(Color.rgb(255, 85, 0));
        holder.cinemaAddress.setTextColor(Color.rgb(131, 131, 131));
      } else if(ticket.status.equals("-1")) {
        holder.statusImage.setVisibility(View.INVISIBLE);
        holder.statusText.setText("");
        holder.statusText.setVisibility(View.VISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.statusText.setTextColor(Color.rgb(255, 115, 115));
        holder.movieName.setTextColor(Color.rgb(51, 51, 51));
        holder.buyTime.setTextColor(Color.rgb(255, 115, 115));
        holder.cinemaAddress.setTextColor(Color.rgb(153, 153, 153));
      } else if(ticket.status.equals("1")) {
        holder.statusImage.setVisibility(View.INVISIBLE);
        if ("10".equals(ticket.buydatatype)) {
        	holder.statusText.setVisibility(View.GONE);
        } else {
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText("");
        }
        holder.statusText.setVisibility(View.VISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.statusText.setTextColor(Color.rgb(255, 115, 115));
        holder.movieName.setTextColor(Color.rgb(51, 51, 51));
        holder.buyTime.setTextColor(Color.rgb(255, 115, 115));
        holder.cinemaAddress.setTextColor(Color.rgb(153, 153, 153));
      }  else if (ticket.status.equals("4")) {
    	  // Statuses "4", "5" and "6" use the colours of "2"; among themselves they differ only in
    	  // the icon resource.
    	  if ("10".equals(ticket.buydatatype)) {
    		  holder.statusImage.setVisibility(View.GONE);
    	  } else {
    		  holder.statusImage.setVisibility(View.VISIBLE);
      		holder.statusImage.setImageResource(R.mipmap.icon_my_ticket_status_four);
    	  }
        holder.statusText.setVisibility(View.INVISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.movieName.setTextColor(Color.rgb(48, 48, 48));
        holder.buyTime.setTextColor(Color.rgb(255, 85, 0));
        holder.cinemaAddress.setTextColor(Color.rgb(131, 131, 131));
      } else if (ticket.status.equals("5")) {
    	  if ("10".equals(ticket.buydatatype)) {
    		  holder.statusImage.setVisibility(View.GONE);
    	  } else {
    		  holder.statusImage.setVisibility(View.VISIBLE);
        holder.statusImage.setImageResource(R.mipmap.icon_my_ticket_status_five);
    	  }
        holder.statusText.setVisibility(View.INVISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.movieName.setTextColor(Color.rgb(48, 48, 48));
        holder.buyTime.setTextColor(Color.rgb(255, 85, 0));
        holder.cinemaAddress.setTextColor(Color.rgb(131, 131, 131));
      } else if (ticket.status.equals("6")) {
    	  if ("10".equals(ticket.buydatatype)) {
    		  holder.statusImage.setVisibility(View.GONE);
    	  } else {
    		  holder.statusImage.setVisibility(View.VISIBLE);
        holder.statusImage.setImageResource(R.mipmap.icon_my_ticket_status_six);
    	  }
        holder.statusText.setVisibility(View.INVISIBLE);
        holder.movieName.setText(ticket.movieName);
        holder.buyTime.setText(ticket.buyTime);
        holder.cinemaAddress.setText(ticket.cinemaName);
        holder.movieName.setTextColor(Color.rgb(48, 48, 48));
        holder.buyTime.setTextColor(Color.rgb(255, 85, 0));
        holder.cinemaAddress.setTextColor(Color.rgb(131, 131, 131));
      }
      
    }
    return convertView;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.item_my_ticket_linear:
        // The position comes from the tag getView set on this layout, so it matches the row as
        // last bound.
        Integer postion = (Integer) v.getTag();
        MyTicket ticket = tickets.get(postion);
        // Statuses "2" to "6" open an order detail screen. With buydatatype "10" that is
        // GroupBuyOrderDetailActivity with request code 10; otherwise it is NewOrderActivity with
        // request code 1, also passing the status and position.
        if (ticket.status.equals("2") || ticket.status.equals("3") || ticket.status.equals("4")
        		|| ticket.status.equals("5") || ticket.status.equals("6")) {
          NewMyOrderActivity activity = (NewMyOrderActivity) context;
          if ("10".equals(ticket.buydatatype)) {
        	  activity.startActivityForResult(new Intent(context, GroupBuyOrderDetailActivity.class).putExtra("from", "myTickets").putExtra("orderId", ticket.orderId), 10);
          } else {
        	  activity.startActivityForResult(new Intent(context, NewOrderActivity.class).putExtra("from", "ticketNoBuy")
              .putExtra("orderId", ticket.orderId).putExtra("status", ticket.status).putExtra("position", postion), 1);
          }
    	  
        } else if (ticket.status.equals("0")) {
          // 跳转确认订单页面
          NewMyOrderActivity activity = (NewMyOrderActivity) context;
          // With buydatatype "10", status "0" opens GroupBuyCreateOrderActivity with request code
          // 11; otherwise it opens MovieConfirmOrderActivity with request code 2. The four
          // distinct request codes let the activity's result callback tell the routes apart.
          if ("10".equals(ticket.buydatatype)) {
        	  activity.startActivityForResult(new Intent(context, GroupBuyCreateOrderActivity.class).putExtra("from", "myTickets").putExtra("orderId", ticket.orderId), 11);
          } else {
        	  activity.startActivityForResult(new Intent(context, MovieConfirmOrderActivity.class)
              .putExtra("orderid", ticket.orderId).putExtra("from", "ticket"), 2);
          }
        } else if (ticket.status.equals("-1")) {
          // Statuses "-1" and "1" open the shared dialog, passing the type that decides what its
          // confirm button does.
          showDeleteDialog(postion, TYPE_EXPIRED);
        } else if (ticket.status.equals("1")) {
          showDeleteDialog(postion, TYPE_PAYING);

        }
        break;
      case R.id.order_delete_dialog_cancel_btn:
        dialog.dismiss();
        break;
      case R.id.order_delete_dialog_sure_btn:
        // Both values come from the tags showDeleteDialog set on the confirm button; since one
        // dialog serves every row, they reflect the most recent call.
        selectedPosition = (Integer) v.getTag();
        Integer type = (Integer) v.getTag(R.id.ticket_list_dialog_type);
        // The Integer type is unboxed for the comparison, so it is compared by value; a missing
        // tag would throw NullPointerException here.
        if (type == TYPE_EXPIRED) {

          // TYPE_EXPIRED deletes the order: the fragment is put into swipeDeleteMode and a request
          // is sent with the uid and order id for selectedPosition.
          fragment.swipeDeleteMode = true;
          // 删除订单
          RequestHelper.request(context, 20, handler,
              buildOrderParams(selectedPosition));
        } else if (type == TYPE_PAYING) {

          // 拨打电话
          String phone = MyApplication.statusText;
          // A null or empty number triggers MyApplication.requestStatus and a toast instead of a
          // call; otherwise ACTION_CALL dials directly, which on Android needs the CALL_PHONE
          // permission.
          if (phone == null || phone.equals("")) {
            MyApplication.requestStatus();
            ToastUtils.showToast("");
          } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("" + phone));
            context.startActivity(intent);
          }
        }

        // The dialog is closed after either action, including when no number was available.
        dialog.dismiss();

        break;
    }

  }

  public int getPosition() {
    return selectedPosition;
  }

  // 参数
  public HashMap<String, Object> buildOrderParams(int position) {
    // Builds the two request parameters; e.g. position 2 gives uid from MyApplication.currentUser
    // and orderid from tickets.get(2).orderId, so currentUser must be set.
    HashMap<String, Object> params = new HashMap<>();
    params.put("uid", MyApplication.currentUser.uid);
    MyTicket ticket = tickets.get(position);
    params.put("orderid", ticket.orderId);
    return params;
  }

  /**
   * 显示对话框
   */
  public void showDeleteDialog(int position, int type) {
    // The dialog is built once. show() comes before setContentView because AlertDialog installs
    // its own content when first shown, which would otherwise replace the custom layout.
    if (dialog == null) {
      dialog = new AlertDialog.Builder(context, R.style.dialog).create();
      dialog.show();
      dialog.setContentView(R.layout.dialog_order_delete);
      dialogContent =
          (TextView) dialog.findViewById(R.id.dalog_location_choose_content);
      dialog.findViewById(R.id.order_delete_dialog_cancel_btn).setOnClickListener(this);
      sureButton = (Button) dialog.findViewById(R.id.order_delete_dialog_sure_btn);
      sureButton.setOnClickListener(this);
    }
    // The text and both tags are rewritten on every call, so the single dialog and button switch
    // between types and positions.
    if (type == TYPE_EXPIRED) {
      dialogContent.setText("此订单已过期\n确定删除此订单吗");
      sureButton.setText("");
      sureButton.setTag(Integer.valueOf(position));
      sureButton.setTag(R.id.ticket_list_dialog_type, Integer.valueOf(type));
    } else if (type == TYPE_PAYING) {
      dialogContent.setText(context.getString(R.string.my_tickets_paying));
      sureButton.setText("");
      sureButton.setTag(Integer.valueOf(position));
      sureButton.setTag(R.id.ticket_list_dialog_type, Integer.valueOf(type));
    }
    dialog.show();
  }

}
