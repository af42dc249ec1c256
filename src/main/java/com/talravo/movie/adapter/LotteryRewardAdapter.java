/*
 * Shows LotteryInfo reward coupons in a ListView and tracks the selected rows in
 * selectedPositions, mirrored in each item's is flag ("1" selected, "0" not). getView adds to the
 * selection any row it finds flagged "1". It styles the row by status: "0" is usable and
 * selectable, while "1", "2" and "3" are greyed and get a label image. It also hides the select
 * area on the "about" page. Each row's select area gets a CouponClickListener. selectPosition,
 * deselectPosition and clearSelection change the selection, and getSelectedIds joins the selected
 * ids with commas. The adapter also handles clicks by view id, and it builds its detail and
 * instrument dialogs on first use and reuses them on later calls.
 */
package com.talravo.movie.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.ActionDetailActivity;
import com.talravo.movie.models.LotteryInfo;
import com.talravo.movie.models.UserKindReward;
import com.talravo.movie.models.UserVirtualReward;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ToastUtils;

import java.util.ArrayList;

public class LotteryRewardAdapter extends BaseAdapter implements View.OnClickListener {

    private boolean selectionEnabled = true;

    /**
     * Type codes passed to showRewardDetail to choose which fields fill the detail dialog.
     */
    private static final int KIND_REWARD = 1;

    private static final int VIRTUAL_REWARD = 2;

    private Context context;

    /**
     * May be null, in which case getCount reports no rows.
     */
    ArrayList<LotteryInfo> rewards;

    /**
     * Compared with "about" on every bind, so it must not be null.
     */
    String pageType;

    private ArrayList<RewardViewHolder> holderCache = new ArrayList<RewardViewHolder>();

    private ArrayList<String> stringCache = new ArrayList<String>();

    /**
     * Row positions in selection order. getView adds a position only if it is absent, but
     * selectPosition adds without that check.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Built in the constructor with empty id and bindstatus extras and handed out by
     * getResultIntent; nothing else in this class changes it.
     */
    private Intent resultIntent;

    /**
     * Holds the userkey_type of the last row that getView picked up as selected from its is flag.
     */
    public String selectedUserKeyType = "";

    public String pendingKey = "";


    String label;

    /**
     * Caches a row's child views, looked up once per inflated row.
     */
    private class RewardViewHolder {

        private TextView nameText;

        private TextView firstDescText;

        private TextView secondDescText;

        private TextView priceText;

        private TextView timeText;

        private View spareViewA;

        private View spareViewB;

        private ImageView selectedIcon;

        private ImageView canSelectIcon;

        private ImageView statusIcon;

        private RelativeLayout spareLayout;

        private TextView typeText;

        private View labelPicView;

        private RelativeLayout selectStateContent;

        private RelativeLayout rightContainer;

        private LinearLayout leftContainer;

    }

    public LotteryRewardAdapter(Context context, ArrayList<LotteryInfo> data,
            String zhuan, String rules) {
        this.context = context;
        this.rewards = data;
        this.pageType = zhuan;
        // The result intent starts with both extras present but empty, so readers find the keys
        // even before anything is selected.
        resultIntent = new Intent();
        label = rules;
        resultIntent.putExtra("id", "");
        resultIntent.putExtra("bindstatus", "");
    }

    @Override
    public int getCount() {
        return rewards != null ? rewards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getReward(position);
    }

    /**
     * Returns null only when the list is null; an out-of-range position throws.
     */
    public LotteryInfo getReward(int position) {
        return rewards != null ? rewards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch space reused on every bind; it only means something inside the getView call that set
     * it.
     */
    private String[] descArr = null;

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        View view = converView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_user_reward2, null);
            RewardViewHolder holder;
            holder = new RewardViewHolder();

            holder.labelPicView = view.findViewById(R.id.reward_label_pic);
            holder.nameText = (TextView) view
                    .findViewById(R.id.cdname_user_reward2);
            holder.firstDescText = (TextView) view
                    .findViewById(R.id.support_cinema);
            holder.secondDescText = (TextView) view
                    .findViewById(R.id.cddesc_user_reward2);
            holder.timeText = (TextView) view
                    .findViewById(R.id.cdtime_user_reward2);
            holder.selectedIcon = (ImageView) view
                    .findViewById(R.id.state_selected_user_reward2);
            holder.canSelectIcon = (ImageView) view
                    .findViewById(R.id.state_can_selected_user_reward2);
            holder.selectStateContent = (RelativeLayout) view
                    .findViewById(R.id.select_state_content);
            holder.leftContainer = (LinearLayout) view
                    .findViewById(R.id.my_reward_adapter_left_container);
            holder.rightContainer = (RelativeLayout) view
                    .findViewById(R.id.my_reward_adapter_right_container);
            holder.statusIcon = (ImageView) view
                    .findViewById(R.id.my_reward_adapter_ticket_status_view);
            holder.priceText = (TextView) view
                    .findViewById(R.id.my_reward_adapter_ticket_price_view);
            holder.typeText = (TextView) view
                    .findViewById(R.id.my_reward_adapter_ticket_type_instrument);
            view.setTag(holder);
        }

        RewardViewHolder holder = (RewardViewHolder) view.getTag();
        if (holder != null) {
            holder.priceText.setText(rewards.get(position).price);
            // cdDesc is split on '#'. One part fills the first line and hides the second, and two
            // or more parts fill both from the first two parts. Trailing empty parts are dropped,
            // so "A#" counts as one part.
            descArr = rewards.get(position).cdDesc.split("#");
            // If cdDesc holds only '#' characters, split returns an empty array, neither branch
            // runs, and both lines keep what the recycled row showed last.
            if (descArr.length == 1) {
                holder.firstDescText.setText(descArr[0]);
                holder.firstDescText.setVisibility(View.VISIBLE);
                holder.secondDescText.setVisibility(View.GONE);
            } else if (descArr.length >= 2) {
                holder.firstDescText.setText(descArr[0]);
                holder.secondDescText.setText(descArr[1]);
                holder.secondDescText.setVisibility(View.VISIBLE);
                holder.firstDescText.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(rewards.get(position).cdName);
            // Dashes in cdStart and cdEnd become dots, and the two dates are then joined with a
            // single '-'.
            holder.timeText.setText("有效期："
                    + rewards.get(position).cdStart.replace("-", ".") + "-"
                    + rewards.get(position).cdEnd.replace("-", "."));

            // The position is stored under the R.id.position key so the row's click listener can
            // find its coupon.
            holder.selectStateContent.setTag(R.id.position, position);

            // A fresh listener is attached on every bind, each holding this adapter.
            holder.selectStateContent.setOnClickListener(new CouponClickListener(
                    this));

            // Picks up rows flagged as selected in the data. The contains check stops repeated
            // binds while scrolling from adding the same position again.
            if (rewards.get(position).is.equals("1")
                    && !selectedPositions.contains(position)) {
                selectedPositions.add(position);
                selectedUserKeyType = rewards.get(position).userkey_type;
            }

            // The selection icons are updated only for status "0"; for the other statuses the
            // branches below hide the select area instead.
            if (selectedPositions.contains(position)) {
                if (rewards.get(position).status.equals("0")) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    holder.canSelectIcon.setVisibility(View.GONE);
                }
            } else {
                if (rewards.get(position).status.equals("0")) {
                    holder.selectedIcon.setVisibility(View.GONE);
                    holder.canSelectIcon.setVisibility(View.VISIBLE);
                }
            }

            // Status "0" gets the active colours, with film-coupon art when source is "movie" and
            // performance-coupon art otherwise. Statuses "3", "1" and "2" are greyed, each with
            // its own label image. Any other status leaves the styling from the row's previous
            // bind.
            if (rewards.get(position).status.equals("0")) {
                holder.timeText.setTextColor(Color.parseColor("#303030"));
                holder.nameText.setTextColor(Color.parseColor("#ff5500"));
                holder.selectStateContent.setVisibility(View.VISIBLE);
                holder.labelPicView.setVisibility(View.GONE);
                if ("movie".equals(rewards.get(position).source)) {
                    holder.leftContainer
                            .setBackgroundResource(R.mipmap.my_reward_adapter_view_left_film_bg);
                    holder.rightContainer
                            .setBackgroundResource(R.mipmap.reward_adapter_right__white_bg);
                    holder.statusIcon
                            .setImageResource(R.mipmap.my_reward_adapter_film_icon);
                    holder.typeText.setText("电影券");
                } else {
                    holder.leftContainer
                            .setBackgroundResource(R.mipmap.my_reward_adapter_view_left_perform_bg);
                    holder.rightContainer
                            .setBackgroundResource(R.mipmap.reward_adapter_right__white_bg);
                    holder.statusIcon
                            .setImageResource(R.mipmap.reward_adapter_perform_icon);
                    holder.typeText.setText("演出券");
                }
            } else if (rewards.get(position).status.equals("3")) {
                holder.labelPicView.setVisibility(View.VISIBLE);
                holder.selectStateContent.setVisibility(View.GONE);
                holder.timeText.setTextColor(Color.parseColor("#aaaaaa"));
                holder.labelPicView
                        .setBackgroundResource(R.mipmap.reward_unuse);
                holder.nameText.setTextColor(Color.parseColor("#838383"));
                holder.leftContainer
                        .setBackgroundResource(R.mipmap.my_reward_adapter_view_left_gray_bg);
                holder.rightContainer
                        .setBackgroundResource(R.mipmap.my_reward_adapter_view_right_gray_bg);
            } else if (rewards.get(position).status.equals("1")) {
                holder.labelPicView.setVisibility(View.VISIBLE);
                holder.selectStateContent.setVisibility(View.GONE);
                holder.timeText.setTextColor(Color.parseColor("#aaaaaa"));
                holder.nameText.setTextColor(Color.parseColor("#838383"));
                holder.labelPicView
                        .setBackgroundResource(R.mipmap.reward_overdue);
                holder.leftContainer
                        .setBackgroundResource(R.mipmap.my_reward_adapter_view_left_gray_bg);
                holder.rightContainer
                        .setBackgroundResource(R.mipmap.my_reward_adapter_view_right_gray_bg);
            } else if (rewards.get(position).status.equals("2")) {
                holder.labelPicView.setVisibility(View.VISIBLE);
                holder.selectStateContent.setVisibility(View.GONE);
                holder.timeText.setTextColor(Color.parseColor("#aaaaaa"));
                holder.nameText.setTextColor(Color.parseColor("#838383"));
                holder.labelPicView.setBackgroundResource(R.mipmap.reward_used);
                holder.leftContainer
                        .setBackgroundResource(R.mipmap.my_reward_adapter_view_left_gray_bg);
                holder.rightContainer
                        .setBackgroundResource(R.mipmap.my_reward_adapter_view_right_gray_bg);
            }
            // This runs after the status styling, so on the "about" page it hides the select area
            // even for usable coupons.
            if (pageType.equals("about")) {
                holder.selectStateContent.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Resets the is flag of every selected item before emptying the list, so the positions must
     * still be valid in rewards when this is called.
     */
    public void clearSelection() {
        if (selectedPositions != null) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                rewards.get(selectedPositions.get(i)).is = "0";
            }
            selectedPositions.clear();
        }
    }

    /**
     * Removes the matching entry and resets that item's is flag; the Integer entry is unboxed, so
     * the comparison is by value.
     */
    public void deselectPosition(int position) {
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i) == position) {
                selectedPositions.remove(i);
                rewards.get(position).is = "0";
            }
        }
    }

    /**
     * Marks the item as selected both in the list and in its is flag; the next bind will show the
     * selected icon.
     */
    public void selectPosition(int position) {
        if (selectedPositions != null) {
            selectedPositions.add(position);
            rewards.get(position).is = "1";
        }
    }

    public Intent getResultIntent() {
        return resultIntent;
    }

    /**
     * Created on the first call to showInstrumentDialog and reused afterwards.
     */
    AlertDialog instrumentDialog;

    private TextView instrumentText;

    private TextView instrumentSureButton;

    /**
     * Joins ids in selection order, not list order. Example: positions [3, 0] with ids "42" and
     * "17" give "42,17"; an empty selection gives "".
     */
    public String getSelectedIds() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (i == selectedPositions.size() - 1) {
                sb.append(rewards.get(selectedPositions.get(i)).id);
            } else {
                sb.append(rewards.get(selectedPositions.get(i)).id).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The detail dialog and its views are found once, when showRewardDetail first builds the
     * dialog.
     */
    private TextView detailTitle;

    private ImageView detailImage;

    private TextView detailProductName;

    private TextView detailWay;

    private TextView detailStatus;

    private TextView detailInfo;

    private ImageView detailCopyButton;

    private ImageView detailBackButton;

    private AlertDialog detailDialog;

    /**
     * Dispatches by view id. Each case reads from the clicked view's tag either a row position, an
     * activity id or a text to copy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_user_reward_linear:
            String aid = (String) v.getTag();
            context.startActivity(new Intent(context, ActionDetailActivity.class)
                            .putExtra("aid", aid));
            break;
        case R.id.item_user_reward_kind_linear:
            Integer kindIndex = (Integer) v.getTag();
            LotteryInfo kindReward = rewards
                    .get(kindIndex);
            showRewardDetail(KIND_REWARD, kindReward);
            break;
        case R.id.item_user_reward_virtual_linear:
            Integer virtualIndex = (Integer) v.getTag();
            LotteryInfo virtualReward = rewards
                    .get(virtualIndex);
            showRewardDetail(VIRTUAL_REWARD, virtualReward);
            break;
        case R.id.item_user_reward_lottery_info:
            String string = (String) v.getTag();
            // Copies only tags that start with the 奖品领取码: prefix, with that prefix removed; any
            // other text is ignored.
            if (string.startsWith("奖品领取码:")) {
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = string.replace("奖品领取码:", "");
                myClip = ClipData.newPlainText("simple text", text);
                myClipboard.setPrimaryClip(myClip);

                ToastUtils.showToast("复制成功");
            }
            break;
        // Copies the tag text as it is, without checking for a prefix.
        case R.id.item_user_reward_virtual_image:
            String code = (String) v.getTag();
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("simple text", code);
            myClipboard.setPrimaryClip(myClip);
            ToastUtils.showToast("复制成功");
            break;
        // The detail dialog's copy button carries the exchange code that showRewardDetail set as
        // its tag.
        case R.id.market_exchange_code_copy:
            code = (String) v.getTag();
            ClipboardManager myClipboard2;
            myClipboard2 = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip2;
            myClip2 = ClipData.newPlainText("simple text", code);
            myClipboard2.setPrimaryClip(myClip2);

            ToastUtils.showToast("复制成功");
            break;
        // The back button is the dialog's way out, since the dialog is built non-cancelable.
        case R.id.market_exchange_back:
            detailDialog.cancel();
            break;
        default:
            break;
        }
    }

    /**
     * Builds the detail dialog on first use. show() runs before setContentView so the custom
     * layout replaces AlertDialog's default content, and the views can be found only after that.
     * Later calls just refill the views and show the dialog again.
     */
    private void showRewardDetail(int type, Object object) {
        if (detailDialog == null) {
            detailDialog = new AlertDialog.Builder(context,
                    R.style.dialog).create();
            detailDialog.setCancelable(false);
            detailDialog.getWindow().setWindowAnimations(
                    R.style.cenfrg_dialog_anim_style);
            detailDialog.show();
            detailDialog.setContentView(R.layout.dialog_user_reward);
            detailTitle = (TextView) detailDialog
                    .findViewById(R.id.market_exchange_title);
            detailImage = (ImageView) detailDialog
                    .findViewById(R.id.market_exchange_image);
            detailProductName = (TextView) detailDialog
                    .findViewById(R.id.market_exchange_product_name);
            detailWay = (TextView) detailDialog
                    .findViewById(R.id.mark_exchange_way);
            detailStatus = (TextView) detailDialog
                    .findViewById(R.id.market_exchange_status);
            detailInfo = (TextView) detailDialog
                    .findViewById(R.id.market_exchange_info);
            detailCopyButton = (ImageView) detailDialog
                    .findViewById(R.id.market_exchange_code_copy);
            detailBackButton = (ImageView) detailDialog
                    .findViewById(R.id.market_exchange_back);
            detailBackButton.setOnClickListener(this);
            detailCopyButton.setOnClickListener(this);

        }
        if (type == KIND_REWARD) {
            UserKindReward kindReward = (UserKindReward) object;
            // Dashes become dots and the first ten characters are kept; a lotteryTime shorter than
            // ten characters throws StringIndexOutOfBoundsException.
            detailTitle.setText("兑换期："
                    + kindReward.lotteryTime.replace("-", ".").substring(0, 10));
            ImageLoaderUtils.loadImage(context, kindReward.image, detailImage);
            detailProductName.setText(kindReward.giftTitle);
            detailWay.setText("备注："); // 0：已经兑换，1：已经发货
            // A postState other than "0" or "1" leaves the status text from the previous call.
            if (kindReward.postState.equals("0")) {
                detailStatus.setText("已兑换");
            } else if (kindReward.postState.equals("1")) {
                detailStatus.setText("已发货");
            }
            // Physical rewards have no code, so the copy button is hidden.
            detailCopyButton.setVisibility(View.GONE);

            // Turns literal backslash-r-backslash-n sequences in the text into real line breaks.
            detailInfo.setText(kindReward.giftInfo.replace("\\r\\n", "\n"));

        } else if (type == VIRTUAL_REWARD) {
            UserVirtualReward virtualReward = (UserVirtualReward) object;
            detailTitle.setText("兑换期："
                    + virtualReward.lotteryTime.replace("-", ".").substring(0,
                            10));
            ImageLoaderUtils
                    .loadImage(context, virtualReward.image, detailImage);
            detailProductName.setText(virtualReward.giftTile);
            detailWay.setText("兑换码：");
            // The code is shown and also stored on the copy button, where onClick reads it.
            detailStatus.setText(virtualReward.code);
            detailCopyButton.setVisibility(View.VISIBLE);
            detailCopyButton.setTag(virtualReward.code);
            detailInfo.setText(virtualReward.giftInfo.replace("\\r\\n", "\n"));
        }

        detailDialog.show();
    }

    /**
     * Literal "\n" sequences in the note become real line breaks. The first call builds the
     * dialog, shows it and wires the confirm button to a DialogDismissListener, and later calls
     * only replace the text and show it again.
     */
    public void showInstrumentDialog(String note) {

        if(!TextUtils.isEmpty(note)){
            note = note.replace("\\n","\n");
        }
        if (instrumentDialog == null) {
            instrumentDialog = new AlertDialog.Builder(context,
                    R.style.alertDialog).create();
            instrumentDialog.setCanceledOnTouchOutside(true);
            instrumentDialog.show();
            instrumentDialog
                    .setContentView(R.layout.dialog_my_reward_instrument_view);
            instrumentText = (TextView) instrumentDialog
                    .findViewById(R.id.my_reward_dialog_txt_content);
            instrumentText.setText(note);
            instrumentSureButton = (TextView) instrumentDialog
                    .findViewById(R.id.my_reward_dialog_sure_btn);
            instrumentSureButton
                    .setOnClickListener(new DialogDismissListener(this));
        } else {
            instrumentText.setText(note);
            instrumentDialog.show();
        }
    }

}
