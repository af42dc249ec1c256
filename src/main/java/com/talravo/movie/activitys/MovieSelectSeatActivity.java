/*
 * Drives the seat-picking screen for one showing: it loads the hall's seat map (request 133), then
 * the showing's seat and ticket details (request 116), and hands both to SeatView, which reports
 * picks through seatHandler and a click listener. Buying requires, in order, no stranded single
 * seat, at least one picked seat and a logged-in user. After that a bottom dialog collects a phone
 * number and request 119 places the order, opening the confirm-order screen on success. Replies
 * come back through handleMessage keyed by the same codes, and package-visible fields such as
 * selectedSeats, leavesSingleSeat and ticketId carry selection state into the order request.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.BuyTicketOrder;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.MovieSeatInfo;
import com.talravo.movie.models.MovieSeatResult;
import com.talravo.movie.models.SeatPicInfo;
import com.talravo.movie.models.SeatPicInfoTotal;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.ClearButtonWatcher;
import com.talravo.movie.widget.SeatNumberView;
import com.talravo.movie.widget.SeatView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选座
 */
public class MovieSelectSeatActivity extends BaseActivity implements View.OnClickListener {

  // 影片详细信息
  private MoviePlayInfo moviePlayInfo = new MoviePlayInfo();
  // 座位详细信息
  MovieSeatInfo seatInfo = new MovieSeatInfo();
  private Button retryButton;
  private LinearLayout detailLayout;
  private LinearLayout errorContainer;
  /**
   * Last seat map reply; its seat list is handed to SeatView.
   */
  private SeatPicInfoTotal seatPicTotal;
  SeatView seatView;
  private SeatNumberView seatNumberView;
  private TextView movieNameText;
  private ImageView markImage;
  private TextView hallTypeText;
  private TextView playTimeText;
  private TextView screenNumText;
  TextView selectedMoneyText;
  TextView selectedSingleMoneyText;
  private TextView buyButton;
  RelativeLayout priceListContainer;
  GridView selectedGrid;
  private ArrayList<SeatPicInfo> seatPicInfos = new ArrayList<>();
  private int requestCount = 0;

  private String movieTime = "";
  private int channelType;
  /**
   * Row and column indexes gathered from the seat map, kept sorted ascending so the last entry is
   * the largest.
   */
  private List<Integer> rowIndexes = new ArrayList<>();
  private List<Integer> columnIndexes = new ArrayList<>();
  /**
   * Seats currently picked; the buy button refuses to proceed while this is empty.
   */
  ArrayList<MovieSeatResult> selectedSeats = new ArrayList<>();
  /**
   * When true, the buy button shows a warning toast instead of ordering.
   */
  boolean leavesSingleSeat = false;
  private int playIndex;
  /**
   * Sent as "ticketid" in the order request built by buildParams(3).
   */
  String ticketId = "";
  boolean enabled = true;
  /**
   * Built on the first checkout and reused afterwards, together with the views found inside it.
   */
  private Dialog confirmDialog;
  private String seatText;
  private TextView confirmOrderButton;
  private RelativeLayout priceLayout;
  private String userPhone;
  private String formattedPhone;
  RelativeLayout clearAllButton;
  /**
   * Scratch fields of formatPhone and formatCardNumber, overwritten on every call.
   */
  private StringBuffer phoneBuffer;
  private String phonePrefix;
  private String phoneSuffix;
  private String phoneTail;
  private int phoneLength;
  EditText phoneEdit;
  private boolean phoneFormatted;

  /**
   * The title stays empty unless the "cinemaName" extra is present and non-empty; the progress
   * dialog stays up until a reply dismisses it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleView.setVisibility(View.VISIBLE);
    backButton.setVisibility(View.GONE);
    menuButton.setVisibility(View.VISIBLE);
    menuLayout.setOnClickListener(this);
    setMenuButtonIcon(R.drawable.player_back_selector, null);

    String cinemaName = getIntent().getStringExtra("cinemaName");
    setTitle("");
    if (cinemaName != null) {

      if (!cinemaName.equals("")) setTitle(cinemaName);
    }

    showProgressDialog(getString(R.string.wait_loading));
  }

  @Override public void initViews() {
    // These extras must be read before the request below, because buildParams(1) reads
    // moviePlayInfo and movieTime, and buildParams(2) later uses playIndex to pick a showing.
    moviePlayInfo = (MoviePlayInfo) getIntent().getSerializableExtra("movie_tout");
    movieTime = getIntent().getStringExtra("movie_tout_time");
    playIndex = getIntent().getIntExtra("index", 0);
    channelType = getIntent().getIntExtra("channel_type", 0);

    View view = LayoutInflater.from(this).inflate(R.layout.layout_movie_select_seat, null);
    seatView = (SeatView) view.findViewById(R.id.seat_view);
    seatNumberView = (SeatNumberView) view.findViewById(R.id.seat_number_view);
    movieNameText = (TextView) view.findViewById(R.id.movie_seat_name);
    markImage = (ImageView) view.findViewById(R.id.movie_seat_mark);
    hallTypeText = (TextView) view.findViewById(R.id.movie_seat_type);
    playTimeText = (TextView) view.findViewById(R.id.movie_seat_time);
    screenNumText = (TextView) view.findViewById(R.id.movie_seat_screen_num);
    selectedMoneyText = (TextView) view.findViewById(R.id.movie_seat_already_selected_money);
    selectedSingleMoneyText =
        (TextView) view.findViewById(R.id.movie_seat_already_selected_single_money);
    priceListContainer = (RelativeLayout) view.findViewById(R.id.movie_seat_price_list_container);
    selectedGrid = (GridView) view.findViewById(R.id.movie_seat_already_selected_container1);
    buyButton = (TextView) view.findViewById(R.id.movie_seat_already_selected_gobuy);
    buyButton.setOnClickListener(this);
    RequestHelper.request(this, 133, handler, buildParams(1));

    detailLayout = (LinearLayout) view.findViewById(R.id.movie_seat_detail_linear);
    errorContainer = (LinearLayout) view.findViewById(R.id.web_error_container);
    retryButton = (Button) view.findViewById(R.id.web_error_retry);
    retryButton.setOnClickListener(this);
    // SeatView reports picks through seatHandler and the click listener, and drives the price list
    // and row-number views it is given here.
    seatView.setHandler(seatHandler);
    seatView.setPriceListContainer(priceListContainer);
    seatView.bindSeatNumberView(seatNumberView);
    seatView.setOnSeatClickListener(new SeatSelectionListener(this));

    contentContainer.addView(view);
  }

  /**
   * The message codes match the ids passed to RequestHelper.request, so each case handles the
   * reply of one request.
   */
  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      // Any request failure hides the progress dialog and shows the retry panel, whose button
      // resends request 133.
      case RequestHelper.ERROR_TEXT_WHAT:
        dismissProgressDialog();
        errorContainer.setVisibility(View.VISIBLE);
        break;
      case 133:
        seatPicTotal = (SeatPicInfoTotal) msg.obj;
        // A null or empty seat map is handled like a failed request.
        if (seatPicTotal.seatPicInfos == null || seatPicTotal.seatPicInfos.size() <= 0) {
          dismissProgressDialog();
          errorContainer.setVisibility(View.VISIBLE);
        } else {
          for (int i = 0; i < seatPicTotal.seatPicInfos.size(); i++) {
            rowIndexes.add(seatPicTotal.seatPicInfos.get(i).rowIndex);
            columnIndexes.add(seatPicTotal.seatPicInfos.get(i).columnIndex);
            Collections.sort(rowIndexes);
            Collections.sort(columnIndexes);
          }
          // Because both lists are sorted, the last entries are the largest indexes; for example
          // rows 1, 3, 2 sort to 1, 2, 3, so the maximum row is 3.
          seatView.setMaxRowAndColumn(rowIndexes.get(rowIndexes.size() - 1), columnIndexes.get(columnIndexes.size() - 1));
          seatView.setSeatList(seatPicTotal.seatPicInfos);
          // Seat details are requested only once the seat map is set, so SeatView has a layout
          // before tickets and picked seats arrive.
          RequestHelper.request(this, 116, handler, buildParams(2));

          dismissProgressDialog();
          detailLayout.setVisibility(View.GONE);
        }
        break;
      case 116:
        seatInfo = (MovieSeatInfo) msg.obj;
        // A reply with no cinema name is ignored, but the progress dialog is still dismissed.
        if (seatInfo != null && !TextUtils.isEmpty(seatInfo.cinemaname)) {
          showSeatInfo(seatInfo);
          seatView.setTicket(seatInfo.result);
          seatView.setMySelectedSeat(seatInfo.selected);
        }
        dismissProgressDialog();
        break;
      // buy 0 shows a toast and buy 1 opens the confirm-order screen; any other value does
      // nothing.
      case 119:
        dismissProgressDialog();
        BuyTicketOrder buyTicketOrder = (BuyTicketOrder) msg.obj;
        if (buyTicketOrder != null) {
          if (buyTicketOrder.buy == 0) {
            // The locked-by-others toast shows whenever haslocked is non-null; otherwise the
            // server's msg is shown if it has one.
            if (buyTicketOrder.haslocked != null || !TextUtils.isEmpty(buyTicketOrder.haslocked)) {
              ToastUtils.showToast("已经有被其他用户锁定的电影票");
            } else {
              if (!TextUtils.isEmpty(buyTicketOrder.msg)) ToastUtils.showToast(buyTicketOrder.msg);
            }
          } else if (buyTicketOrder.buy == 1) {
            MobclickAgent.onEvent(this, "createOrder");
            TCAgent.onEvent(this, "createOrder");
            Intent intent = new Intent(MovieSelectSeatActivity.this, MovieConfirmOrderActivity.class);
            intent.putExtra("order_info", buyTicketOrder);
            intent.putExtra("from", "");
            // Request code 1 is what onActivityResult checks for results from the confirm-order
            // screen.
            startActivityForResult(intent, 1);
          }
        }
        break;
      case RequestHelper.ERROR_LOGIN_WHAT:
        LoginError loginError = (LoginError) msg.obj;
        // The message names the user by phone when one is set, otherwise by nickname.
        if (!TextUtils.isEmpty(loginError.errorPhone)) {
          ToastUtils.showToast(""+AppConstants.appName+""+loginError.errorPhone + getString(R.string.login_error_msg));
        } else {
          ToastUtils.showToast(""+AppConstants.appName+""+loginError.nickName + getString(R.string.login_error_msg));
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onResume() {
    // Page start and end calls for both analytics services are paired across onResume and onPause.
    MobclickAgent.onPageStart("MovieSelectSeatActivity");
    TCAgent.onPageStart(this,"MovieSelectSeatActivity");
    super.onResume();
  }

  @Override protected void onPause() {
    MobclickAgent.onPageEnd("MovieSelectSeatActivity");
    TCAgent.onPageEnd(this, "MovieSelectSeatActivity");
    super.onPause();
  }

  // 显示座位信息详细列表
  private void showSeatInfo(MovieSeatInfo seatInfo) {
    // Also replaces the title taken from the intent with the cinema name from the reply.
    setTitle(seatInfo.cinemaname);
    movieNameText.setText(seatInfo.moviename);
    markImage.setVisibility(View.VISIBLE);
    hallTypeText.setText(seatInfo.halltype);
    playTimeText.setText(seatInfo.playtime);
    screenNumText.setText(seatInfo.hallname);
  }

  /**
   * Maps a request kind to its parameters: 1 for the seat map, 2 for seat details, 3 for placing
   * the order; any other value yields an empty map.
   */
  private HashMap<String, Object> buildParams(int what) {
    HashMap<String, Object> params = new HashMap<String, Object>();
    if (what == 1) {
      // Only the seat map request tolerates a logged-out user, sending uid "0"; kinds 2 and 3 read
      // currentUser without checking loginState.
      if (MyApplication.loginState) {
        params.put("uid", MyApplication.currentUser.uid);
      } else {
        params.put("uid", "0");
      }
      params.put("cinemaid", moviePlayInfo.cinemaId);
      params.put("movieid", moviePlayInfo.movieId);
      params.put("time", movieTime);
    } else if (what == 2) {
      params.put("uid", MyApplication.currentUser.uid);
      // The showing is chosen by playIndex, which must be a valid index into diffChannelses.
      params.put("typeid", moviePlayInfo.diffChannelses.get(playIndex).typeid);
      params.put("cityid", MyApplication.platform);
      params.put("cinemaid", moviePlayInfo.cinemaId);
      params.put("movieid", moviePlayInfo.movieId);
      params.put("playid", moviePlayInfo.diffChannelses.get(playIndex).time);
    } else if (what == 3) {
      params.put("uid", MyApplication.currentUser.uid);
      params.put("cinemaid", moviePlayInfo.cinemaId);
      params.put("movieid", moviePlayInfo.movieId);
      params.put("time", movieTime);
      // ticketId and userPhone must already be set; the confirm button assigns userPhone just
      // before this kind is built.
      params.put("ticketid", ticketId);
      params.put("phone", userPhone);
    }
    return params;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Both checks apply only to the confirm-order screen: result 3 passes RESULT_OK up and closes
    // this screen, while result 12 resets the seat view.
    if (requestCode == 1 && resultCode == 3) {
      setResult(RESULT_OK, new Intent());
      finish();
    }

    if (requestCode == 1 && resultCode == 12 && seatView != null) {
      seatView.reset();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_dialog_confirm_order: // 弹出对话框的确定按钮点击事件
        // The phone is saved to preferences before validation, so the next checkout pre-fills it
        // even if it was rejected.
        confirmDialog.dismiss();
        userPhone = phoneEdit.getText().toString().replaceAll("", "");
        PreferenceUtils.setString("piaoFanUserPhone", userPhone);
        boolean valid = ReportActivity.processString(userPhone);
        // The order is sent and the field cleared only for a number that passes
        // ReportActivity.processString; otherwise only a toast is shown.
        if (valid) {
          showProgressDialog(getString(R.string.wait_loading));
          RequestHelper.request(this, 119, handler, buildParams(3));
          phoneEdit.setText("");
        } else {
          ToastUtils.showToast("请输入正确的手机号!");
        }
        break;
      case R.id.movie_seat_already_selected_gobuy:
        // Checks run in order: the stranded-seat rule first, then at least one seat, and only then
        // the login check.
        if (leavesSingleSeat) {
          ToastUtils.showToast("请不要留下单独的空闲座位");
        } else {
          if (seatInfo != null && selectedSeats != null) {
            final int selectedSeatNum = selectedSeats.size();
            if (selectedSeatNum > 0) {
              checkLogin();
            } else {
              ToastUtils.showToast("至少选择一张座位");
            }
          }
        }
        break;
      case R.id.base_menu_rl:
        finish();
        break;
      case R.id.web_error_retry:
        // Retrying restarts from the seat map request, which in turn triggers the seat details
        // request.
        errorContainer.setVisibility(View.GONE);
        showProgressDialog(getString(R.string.wait_loading));
        RequestHelper.request(this, 133, handler, buildParams(1));
        break;
      default:
        break;
    }
  }

  // 检查登录
  private void checkLogin() {
    // A logged-in user gets the dialog pre-filled with the stored phone; since the stored default
    // is "", formatPhone never receives null here.
    if (MyApplication.loginState) {
      // 已经登录,处理已选信息
      String userPhone = PreferenceUtils.getString("piaoFanUserPhone", "");
      String formatString;
      formatString = formatPhone(userPhone);
      if (!TextUtils.isEmpty(formatString)) {
        processString(formatString);
      } else {
        processString("");
      }
    } else {
      // 切换到登录
      dismissProgressDialog();
      // Login is started without expecting a result, so the user must tap buy again after logging
      // in.
      startActivity(new Intent(MovieSelectSeatActivity.this, LoginActivity.class));
    }
  }

  // 座位选中的处理
  private Handler seatHandler = new SelectSeatHandler(this);

  public void processString(final String user_phone) {
    // The first call builds a full-width dialog anchored to the bottom and binds its views and
    // listeners. Later calls reuse the dialog and overwrite the phone field only when a non-empty
    // number is given, so earlier text is otherwise kept.
    if (confirmDialog == null) {
      confirmDialog = new Dialog(MovieSelectSeatActivity.this, R.style.alertDialog);
      confirmDialog.show();
      Display display = getWindowManager().getDefaultDisplay();
      Window wm = confirmDialog.getWindow();
      WindowManager.LayoutParams params = wm.getAttributes();
      // The width is taken from the default display so the dialog spans the whole screen.
      params.width = display.getWidth();
      confirmDialog.getWindow().setAttributes(params);
      confirmDialog.setContentView(R.layout.activity_select_movie_seat_content);
      wm.setGravity(Gravity.BOTTOM);
      wm.setWindowAnimations(R.style.dialogWindowAnim2);
      confirmOrderButton = (TextView) confirmDialog.findViewById(R.id.btn_dialog_confirm_order);
      confirmOrderButton.setOnClickListener(this);
      phoneEdit = (EditText) confirmDialog.findViewById(R.id.edit_dialog_confirm_order);
      clearAllButton = (RelativeLayout) confirmDialog.findViewById(R.id.btn_clear_all);
      clearAllButton.setOnClickListener(new ClearTextClickListener(this));
      formattedPhone = formatPhone(user_phone);
      phoneEdit.setText(formattedPhone);
      if (!TextUtils.isEmpty(formattedPhone)) clearAllButton.setVisibility(View.VISIBLE);
      // ClearButtonWatcher is given the field and the clear button so it can react to edits.
      phoneEdit.addTextChangedListener(new ClearButtonWatcher(phoneEdit, clearAllButton));
    } else {
      if (!TextUtils.isEmpty(user_phone)) {
        formattedPhone = formatPhone(user_phone);
        if (!TextUtils.isEmpty(formattedPhone)) clearAllButton.setVisibility(View.VISIBLE);
        phoneEdit.setText(formattedPhone);
      }
      confirmDialog.show();
    }
  }

  /**
   * 格式化手机号
   */
  public String formatPhone(String phone) {
    // An 11-character input is split 3-4-4 and the pieces are appended back in order, for example
    // "12345678901" into "123", "4567" and "8901". Other lengths are returned as given, and
    // phoneLength records the length either way.
    if (phone.length() == 11) {
      phoneBuffer = new StringBuffer();
      phonePrefix = phone.substring(0, 3);
      phoneBuffer.append(phonePrefix).append("");
      phoneSuffix = phone.substring(3, 7);
      phoneBuffer.append(phoneSuffix).append("");
      phoneTail = phone.substring(7, phone.length());
      phoneBuffer.append(phoneTail);
      phone = phoneBuffer.toString();
      phoneLength = phoneBuffer.length();
    } else {
      phoneLength = phone.length();
    }
    return phone;
  }

  /**
   * A 4-character input is split after its third character and a 9-character input after its
   * eighth, for example "abcd" into "abc" and "d", and phoneFormatted is set. Any other length is
   * returned unchanged and leaves phoneFormatted as it was.
   */
  public String formatCardNumber(String confirmPayPwd) {
    phoneBuffer = new StringBuffer();
    if (confirmPayPwd.length() == 4) {
      phonePrefix = confirmPayPwd.substring(0, 3);
      phoneBuffer.append(phonePrefix).append("");
      phoneSuffix = confirmPayPwd.substring(3, confirmPayPwd.length());
      phoneBuffer.append(phoneSuffix);
      confirmPayPwd = phoneBuffer.toString();
      phoneFormatted = true;
    } else if (confirmPayPwd.length() == 9) {
      phonePrefix = confirmPayPwd.substring(0, 8);
      phoneBuffer.append(phonePrefix).append("");
      phoneSuffix = confirmPayPwd.substring(8, confirmPayPwd.length());
      phoneBuffer.append(phoneSuffix);
      confirmPayPwd = phoneBuffer.toString();
      phoneFormatted = true;
    }
    return confirmPayPwd;
  }

  // 已选座位表格的adapter
  class SeatResultAdapter extends BaseAdapter {
    private ArrayList<MovieSeatResult> seatResults = new ArrayList<>();

    final void setData(ArrayList<MovieSeatResult> seatResults) {
      // The old list is emptied before the adapter takes the caller's list itself, so later
      // changes to that list show the next time the grid asks for rows.
      if (this.seatResults.size() > 0) this.seatResults.clear();
      this.seatResults = seatResults;
    }

    @Override public int getCount() {
      return seatResults.size();
    }

    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      // A new TextView is built on every call and convertView is not reused.
      TextView tv = new TextView(MovieSelectSeatActivity.this);
      tv.setBackgroundResource(R.mipmap.movie_seat_buy_selected_bg);
      tv.setGravity(Gravity.CENTER);
      tv.setTextSize(12);
      tv.setTextColor(Color.rgb(102, 102, 102));
      tv.setText(seatResults.get(position).seatname);
      return tv;
    }
  }

}
