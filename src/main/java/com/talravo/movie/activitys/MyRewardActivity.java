/*
 * Lists the user's lottery rewards in a paged, pull-to-refresh ListView and lets them redeem a
 * voucher code with a phone number and SMS captcha. initViews reads the launch source from the
 * intent, builds the list header with the input form and a footer, and requests page 0 with
 * request 113. Responses arrive in handleMessage, which passes list pages to handleLotteryRewards
 * and exchange results to handleExchangeCoupon. Both handlers share currentPage, lotteryInfos and
 * rewardAdapter. A page is merged only when its page number equals currentPage. finish returns the
 * adapter's selected ids to the caller.
 */
package com.talravo.movie.activitys;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.LotteryRewardAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.ExchangeCoupon;
import com.talravo.movie.models.LotteryInfo;
import com.talravo.movie.models.LotteryRewards;
import com.talravo.movie.models.UserReward;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.ClearButtonWatcher;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MyRewardActivity extends BaseActivity implements View.OnClickListener,
        DayMenuCallback {
    private EditText phoneInput;
    private EditText captchaInput;
    private TextView sendCaptchaButton;
    /**
     * Counts down 60000 ms in 1000 ms ticks; it is started as soon as a captcha request is sent
     * and cancelled after a successful exchange.
     */
    private RewardCaptchaTimer captchaTimer;
    RelativeLayout voucherClearButton;
    private RelativeLayout phoneClearButton;
    /**
     * Set only when launched from confirmOrder, and passed to every adapter that is built.
     */
    private String ticketNumber;
    private LinearLayout exchangeContent;
    private TextView noTicketText;
    private ImageView noTicketImage;
    private LoadMoreScrollListener listScrollListener;
    LotteryRewardAdapter rewardAdapter;
    /**
     * Stays null until the first accepted page or successful exchange adopts the list from the
     * response; after that it is cleared and refilled in place and the adapter is notified.
     */
    private ArrayList<LotteryInfo> lotteryInfos;
    private ArrayList<UserReward> userRewards = new ArrayList<UserReward>();
    /**
     * The page number the next list response must carry to be merged; it starts at 0, goes up by
     * one per accepted page and is reset to 0 by a successful exchange or resetList.
     */
    private int currentPage;
    /**
     * Returned by tryLoadData; every list response sets it to false and onPageSelected or
     * resetList sets it back to true.
     */
    private boolean canLoadMore = true;
    private LotteryRewards lotteryRewards;
    private TextView exchangeButton;
    private EditText voucherCodeInput;
    private Button retryButton;
    private LinearLayout errorContainer;
    public String notice;
    private View listHeaderView;
    View footerView;
    private TextView footerText;
    private String phoneNumber;
    private String captchaCode;
    private String cdKey, orderId;
    private ArrayList<Object> cachedItems;
    private String sourceFrom;
    View noTicketHeaderView;
    boolean isRequesting = false;
    /**
     * "0" when opened from about, the intent extra when opened from confirmOrder, otherwise empty;
     * it is sent with every list request.
     */
    private String cdkeyId = "";
    PtrFrameLayout refreshLayout;
    ListView rewardListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses title-bar views from BaseActivity: the menu slot gets the back icon and finishes
        // the screen, while the back slot gets the help icon and opens the notice screen (see
        // onClick).
        titleView.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.VISIBLE);
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        setBackButtonIcon(R.drawable.selector_my_reward_help_pic, null);
        setTitle("");
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        sourceFrom = intent.getStringExtra("from");
        // A missing extra becomes empty so the later equals checks on sourceFrom cannot throw.
        if (TextUtils.isEmpty(sourceFrom)) {
            sourceFrom = "";
        }
        // From confirmOrder, orderId is kept and added to both list and exchange requests.
        if (sourceFrom.equals("confirmOrder")) {
            cdkeyId = intent.getStringExtra("cdkeyId");
            orderId = intent.getStringExtra("orderId");
            ticketNumber = intent.getStringExtra("ticketNumber");

        } else if (sourceFrom.equals("about")) {
            cdkeyId = "0";
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_my_reward, null);
        rewardListView = (ListView) rootView.findViewById(R.id.reward_list_view);
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.my_tickets_rotate_header_list_view_frame);
        // The WaveHeader is both the header view and a UI handler, so it follows the pull
        // progress.
        WaveHeader header = new WaveHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new RewardRefreshHandler(this));
        errorContainer = (LinearLayout) rootView.findViewById(R.id.web_error_container);
        retryButton = (Button) rootView.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.my_reward_list_head_view,
                null);
        footerView = LayoutInflater.from(this).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        voucherCodeInput = (EditText) listHeaderView.findViewById(R.id.user_voucher_code);
        voucherClearButton = (RelativeLayout) listHeaderView.findViewById(R.id.user_voucher_code_clear_btn);
        exchangeContent = (LinearLayout) listHeaderView.findViewById(R.id.my_reward_user_action_content);
        voucherClearButton.setOnClickListener(this);
        voucherCodeInput.addTextChangedListener(new ClearButtonWatcher(voucherCodeInput, voucherClearButton));
        phoneInput = (EditText) listHeaderView.findViewById(R.id.my_reward_user_phone);
        phoneClearButton = (RelativeLayout) listHeaderView.findViewById(R.id.my_reward_user_phone_clear_btn);
        phoneClearButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new ClearButtonWatcher(phoneInput, phoneClearButton));
        captchaInput = (EditText) listHeaderView.findViewById(R.id.my_reward_user_capture);
        sendCaptchaButton = (TextView) listHeaderView.findViewById(R.id.my_reward_send_capture);
        sendCaptchaButton.setOnClickListener(this);
        exchangeButton = (TextView) listHeaderView.findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        ((TextView) listHeaderView.findViewById(R.id.btn_new_exchange)).setOnClickListener(this);

        // The footer stays hidden until a page response decides whether there is more to show.
        footerView.setVisibility(View.GONE);
        listScrollListener = new LoadMoreScrollListener(this);
        rewardListView.setOnScrollListener(listScrollListener);
        rewardListView.addFooterView(footerView);
        // Header and footer are added before the first setAdapter; older ListView versions reject
        // addHeaderView after an adapter is set.
        rewardListView.addHeaderView(listHeaderView);
        // This empty placeholder adapter lets the header form show at once; the first accepted
        // page replaces it.
        rewardListView.setAdapter(new LotteryRewardAdapter(this, new ArrayList<LotteryInfo>(), sourceFrom, ticketNumber));
        // 113: load the reward list
        RequestHelper.request(this, 113, handler, buildRequestParams(1, currentPage));
        showProgressDialog(getString(R.string.wait_loading));
        contentContainer.addView(rootView);
        captchaTimer = new RewardCaptchaTimer(60000, 1000);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("MyRewardActivity");
        TCAgent.onPageStart(this, "MyRewardActivity");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("MyRewardActivity");
        TCAgent.onPageEnd(this, "MyRewardActivity");
        super.onPause();
    }

    // 1: reward list parameters, 2: coupon exchange parameters
    final HashMap<String, Object> buildRequestParams(int requst, int currentPage) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A logged-in user is required, because currentUser is read without a check.
        params.put("uid", MyApplication.currentUser.uid);
        if (requst == 1) {
            params.put("page", currentPage);
            params.put("step", 10);
            params.put("", cdkeyId);
            if (sourceFrom.equals("confirmOrder")) {
                params.put("orderid", orderId);
            }
        } else if (requst == 2) {
            params.put("cdkey", cdKey);
            params.put("phone", phoneNumber.replace("", ""));
            params.put("code", captchaCode);
            if (sourceFrom.equals("confirmOrder")) {
                params.put("orderid", orderId);
            }

        }
        return params;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any response closes the loading dialog, including a request that failed.
        dismissProgressDialog();
        switch (msg.what) {
            // coupon exchange result
            case 145:
                dismissProgressDialog();
                handleExchangeCoupon((ExchangeCoupon) msg.obj);
                break;
            // reward list result
            case 113:
                handleLotteryRewards(msg);
                break;
            // login expired
            case RequestHelper.ERROR_LOGIN_WHAT:
                ToastUtils.showToast(getString(R.string.login_error_msg));
                setResult(1);
                finish();
                break;
            // request failed
            case RequestHelper.ERROR_TEXT_WHAT:
                // With nothing cached, the full-screen error with its retry button is shown.
                // Otherwise the list is kept and the footer logic below runs.
                if (cachedItems == null) {
                    dismissProgressDialog();
                    showShortToast("");
                    errorContainer.setVisibility(View.VISIBLE);
                } else {
                    listScrollListener.setLoading(true);
                    // childCount equal to count means every row, including the header and footer,
                    // is on screen, so there is nothing below to load and the footer is hidden.
                    if (rewardListView.getChildCount() == rewardListView.getCount()) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerText.setText("");
                        footerView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Status "3" counts as success: the inputs are cleared, the captcha countdown stops, the
     * empty-state header is removed and the list is replaced by the returned lotteryList, sorted.
     * Any other status shows the server's msg.
     */
    private void handleExchangeCoupon(ExchangeCoupon exchangeCoupon) {
        if (exchangeCoupon != null && !TextUtils.isEmpty(exchangeCoupon.notice)) {
            notice = exchangeCoupon.notice;
        }
        if ("3".equals(exchangeCoupon.status)) {
            ToastUtils.showToast("");
            if (voucherCodeInput != null) voucherCodeInput.setText("");
            if (captchaInput != null) captchaInput.setText("");
            if (captchaTimer != null)
                if (captchaTimer != null) {
                    captchaTimer.cancel();
                    sendCaptchaButton.setClickable(true);
                    sendCaptchaButton.setText("");
                }
            if (noTicketHeaderView != null) {
                rewardListView.removeHeaderView(noTicketHeaderView);
            }

            // An existing list is emptied and refilled in place, so the current adapter only needs
            // notifyDataSetChanged.
            if (lotteryInfos != null && lotteryInfos.size() > 0) {
                lotteryInfos.clear();
            }
            if (lotteryInfos == null) {
                lotteryInfos = exchangeCoupon.lotteryList;
                sortLotteries(lotteryInfos);
                rewardAdapter = new LotteryRewardAdapter(this, lotteryInfos, sourceFrom, ticketNumber);
            } else {
                lotteryInfos.addAll(exchangeCoupon.lotteryList);
                sortLotteries(lotteryInfos);
                rewardAdapter.notifyDataSetChanged();
            }
            // Paging restarts, so the next list response is accepted only if it is page 0, and
            // that response clears and reloads the list.
            currentPage = 0;
            listScrollListener.setPage(0);
        } else {
            ToastUtils.showToast(exchangeCoupon.msg);
        }
    }

    /**
     * Example: with currentPage 0, a response for page "0" with 3 items adopts the list, sets a
     * new adapter and shows the footer, and currentPage becomes 1. A later page "1" with 0 items
     * stops loading. A response for page "1" while currentPage is 2 is not merged and only shows
     * the footer.
     */
    private void handleLotteryRewards(Message msg) {
        lotteryRewards = (LotteryRewards) msg.obj;
        if (lotteryRewards != null) {
            if (!TextUtils.isEmpty(lotteryRewards.notice))
                notice = lotteryRewards.notice;
        }
        try {
            // The page is compared as a string with currentPage, so stale or duplicate pages are
            // skipped. A null page throws inside the try and ends up in the catch.
            if (lotteryRewards != null && rewardListView != null && lotteryRewards.page.equals(currentPage + "")) {
                currentPage++;
                // Page 0 means a fresh load, so old items are dropped before the merge.
                if (lotteryRewards.page.equals("0") && lotteryInfos != null) {
                    lotteryInfos.clear();
                }
                if (lotteryInfos == null) {
                    lotteryInfos = lotteryRewards.lotteries;
                    sortLotteries(lotteryInfos);
                    rewardAdapter = new LotteryRewardAdapter(this, lotteryInfos, sourceFrom, ticketNumber);
                    rewardListView.setAdapter(rewardAdapter);
                    if (lotteryInfos.size() == 0) {
                        // An empty first page shows the no-ticket header only when the list fits
                        // on screen or has not been laid out yet.
                        if (rewardListView.getChildCount() == rewardListView.getCount() || rewardListView.getChildCount() == 0) {
                            footerView.setVisibility(View.GONE);
                            showNoTicketHeader();
                        }
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    ListViewUtils.setListViewHeight(rewardAdapter, rewardListView);
                } else {
                    // Later pages are appended and the whole list is sorted again, so the order
                    // holds across pages, not only within one page.
                    if (lotteryRewards.lotteries.size() > 0) {
                        if (noTicketHeaderView != null) {
                            rewardListView.removeHeaderView(noTicketHeaderView);
                        }
                        lotteryInfos.addAll(lotteryRewards.lotteries);
                        sortLotteries(lotteryInfos);
                        rewardAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page puts the scroll listener into its loading state, and the
                        // empty-state header appears only if the fresh page 0 left nothing.
                        listScrollListener.setLoading(true);
                        if (lotteryInfos.size() == 0 && lotteryRewards.page.equals("0")) {
                            showNoTicketHeader();
                        }
                    }

                    if (rewardListView.getChildCount() == rewardListView.getCount() || rewardListView.getChildCount() == 0) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        if (lotteryInfos.size() == 0) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerText.setText("");
                            footerView.setVisibility(View.VISIBLE);
                        }

                    }


                }
            } else {
                footerText.setText("");
                footerView.setVisibility(View.VISIBLE);
            }

            // The pull-to-refresh spinner is stopped whether or not the page was merged.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            if (lotteryRewards != null) {
                if(lotteryRewards.page != null){
                    if(lotteryRewards.page.equals("")){
                        footerText.setText("");
                        footerView.setVisibility(View.VISIBLE);
                        listScrollListener.setLoading(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After every list response tryLoadData reports false until onPageSelected turns loading
        // back on.
        canLoadMore = false;
        // A list response means the server answered, so the error screen from an earlier failure
        // is hidden.
        if (null != errorContainer && View.VISIBLE == errorContainer.getVisibility()) {
            errorContainer.setVisibility(View.GONE);
        }
    }

    private void sortLotteries(ArrayList<LotteryInfo> lotteryInfos2) {
        // Sorts in place, so callers must pass the same list the adapter shows.
        Collections.sort(lotteryInfos2, new LotteryStatusComparator(MyRewardActivity.this));
    }

    /**
     * On first use it inflates the empty-state header, adds it and sets a fresh adapter. Later
     * calls re-add the same view, which the callers remove with removeHeaderView once items
     * arrive.
     */
    private void showNoTicketHeader() {
        if (noTicketHeaderView == null) {
            noTicketHeaderView = LayoutInflater.from(MyRewardActivity.this).inflate(R
                    .layout.header_my_ticket_have_no, null);
            noTicketText = (TextView) noTicketHeaderView.findViewById(R.id.header_my_ticket_have_no_txt);
            noTicketImage = (ImageView) noTicketHeaderView.findViewById(R.id.header_my_ticket_have_no_image);
            noTicketText.setText("暂无券码信息");
            noTicketImage.setImageDrawable(getResources().getDrawable(R.mipmap.my_reward_list_is_zero_image));
            footerView.setVisibility(View.GONE);
            rewardListView.addHeaderView(noTicketHeaderView);
            rewardAdapter = new LotteryRewardAdapter(MyRewardActivity.this, lotteryInfos, sourceFrom, ticketNumber);
            rewardListView.setAdapter(rewardAdapter);
        } else {
            footerView.setVisibility(View.GONE);
            noTicketText.setText("暂无券码信息");
            noTicketImage.setImageDrawable(getResources().getDrawable(R.mipmap.my_reward_list_is_zero_image));
            rewardListView.addHeaderView(noTicketHeaderView);
            rewardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes; finish then sets the result again with the selected ids.
        // Returning false leaves every key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rewardAdapter != null) {
                setResult(1, rewardAdapter.getResultIntent());
            }
            finish();
        }
        return false;
    }

    /**
     * The scroll listener is given this activity in initViews, and this value tells it whether
     * another page may be requested.
     */
    @Override
    public boolean tryLoadData() {
        return canLoadMore;
    }

    @Override
    public void onScrolled(float position) {
    }

    @Override
    public void onDaySelected(int position) {
    }

    /**
     * Turns loading back on and requests a page. A position other than 1 becomes currentPage;
     * position 1 keeps the current value, which is already 1 after the first page. When the list
     * fits on screen, the footer stays but its text is hidden.
     */
    @Override
    public void onPageSelected(int position) {
        canLoadMore = true;
        footerView.setVisibility(View.VISIBLE);
        if (rewardListView.getChildCount() == rewardListView.getCount()) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setText("");
            footerText.setVisibility(View.VISIBLE);
        }
        if (position != 1) {
            currentPage = position;
        }
        RequestHelper.request(this, 113, handler, buildRequestParams(1, currentPage));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_voucher_code_clear_btn:
                if (voucherCodeInput != null) voucherCodeInput.setText("");
                break;
            case R.id.my_reward_user_phone_clear_btn:
                if (phoneInput != null) phoneInput.setText("");
                break;
            // The exchange form expands with a 500 ms vertical scale from 0 to 1. The button is
            // hidden, so this runs once.
            case R.id.btn_exchange:
                exchangeContent.setVisibility(View.VISIBLE);
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(exchangeContent, "scaleY", 0f, 1f);
                showAnimator.setDuration(500);
                showAnimator.start();
                exchangeButton.setVisibility(View.GONE);
                break;
            // The phone must be non-empty and pass ReportActivity.processString. The countdown
            // starts when request 108 is sent, not when it returns, so the button stays locked
            // even if sending fails.
            case R.id.my_reward_send_capture:
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号不能为空");
                    break;
                }
                if (ReportActivity.processString(phone.replace("", ""))) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("uid", MyApplication.currentUser.uid);
                    params.put("phone", phone.replace("", ""));
                    // 108: send the verification code
                    RequestHelper.request(this, 108, handler, params);
                    captchaTimer.start();
                } else {
                    ToastUtils.showToast("请输入正确的手机号");
                }
                break;
            // The fields are read first because buildRequestParams(2) takes them from the
            // instance. The checks run phone, captcha, then code, and the first empty one stops
            // the exchange.
            case R.id.btn_new_exchange:
                cdKey = voucherCodeInput.getText().toString();
                phoneNumber = phoneInput.getText().toString();
                captchaCode = captchaInput.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast("手机号不能为空");
                    break;
                }
                if (TextUtils.isEmpty(captchaCode)) {
                    ToastUtils.showToast("");
                    break;
                }
                if (TextUtils.isEmpty(cdKey)) {
                    ToastUtils.showToast("");
                    break;
                }
                if (ReportActivity.processString(phoneNumber.replace("", ""))) {

                    // 145: exchange the coupon
                    RequestHelper.request(this, 145, handler, buildRequestParams(2, currentPage));
                    showProgressDialog(getString(R.string.wait_loading));
                } else {
                    ToastUtils.showToast("请输入正确的手机号");
                }
                break;
            // Retry asks again for the page currentPage points to.
            case R.id.web_error_retry:
                errorContainer.setVisibility(View.GONE);
                RequestHelper.request(this, 113, handler, buildRequestParams(1, currentPage));
                break;
            case R.id.base_menu_rl:
                finish();
                break;
            // Opens the notice screen with the latest notice, which is still null if no response
            // has carried one yet.
            case R.id.base_back_rl:
                Intent intent = new Intent(this, WarnNoticeActivity.class);
                intent.putExtra("notice", notice);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each tick locks the send button and shows the whole seconds left, for example 59500 ms
     * becomes 59. onFinish unlocks it again.
     */
    class RewardCaptchaTimer extends CountDownTimer {

        public RewardCaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCaptchaButton.setText("");
            sendCaptchaButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCaptchaButton.setClickable(false);
            sendCaptchaButton.setText(millisUntilFinished / 1000 + "");

        }
    }

    /**
     * Restarts paging from page 0. It needs lotteryInfos to be non-null, which means a page or an
     * exchange has already arrived.
     */
    final void resetList() {
        canLoadMore = true;
        currentPage = 0;
        listScrollListener.setPage(0);
        listScrollListener.setLoading(false);
        lotteryInfos.clear();
    }

    @Override
    public void finish() {
        // Every exit through finish, whether from the menu, the back key or a login error, returns
        // result 1 with the adapter's selected ids when an adapter exists, replacing any earlier
        // setResult.
        if (rewardAdapter != null) {
            String ids = rewardAdapter.getSelectedIds();
            Intent intent = new Intent();
            intent.putExtra("", ids);
            setResult(1, intent);
        }
        super.finish();
    }
}
