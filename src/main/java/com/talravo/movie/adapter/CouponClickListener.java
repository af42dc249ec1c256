/*
 * Changes which coupons in LotteryRewardAdapter are selected when a coupon row is tapped,
 * following a rule based on userkey type. A coupon of type "1" is exclusive: picking one clears
 * every other selection. Coupons of other types can be combined with others of the same type, up
 * to a limit taken from the adapter's label. Picking a different type replaces the whole
 * selection. A row whose status is not "0", or whose is flag is "1", cannot be newly picked; a row
 * already flagged "1" is deselected instead.
 */
package com.talravo.movie.adapter;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.R;
import com.talravo.movie.utils.ToastUtils;

/**
 * 优惠券点击监听事件
 */
class CouponClickListener implements View.OnClickListener {
    final LotteryRewardAdapter adapter;

    CouponClickListener(LotteryRewardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // On the "about" page coupons are display-only, so a tap changes nothing and triggers no
        // redraw.
        if (adapter.pageType.equals("about")) {
            return;
        }
        // The row position comes from the view tag stored under the R.id.position key.
        int position = (Integer) view.getTag(R.id.position);
        if (adapter.rewards.get(position).status.equals("0")
                && !adapter.rewards.get(position).is.equals("1")) {
            // Same type as the current selection: type "1" still replaces it, while other types
            // add to it.
            if (adapter.rewards.get(position).userkey_type
                    .equals(adapter.selectedUserKeyType)) {
                if (adapter.rewards.get(position).userkey_type.equals("1")) {
                    adapter.clearSelection();
                    adapter.selectPosition(position);
                    adapter.selectedUserKeyType = adapter.rewards.get(position).userkey_type;
                } else {
                    int selectCount;
                    // 可选数量上限，未设置时默认为2
                    if (!TextUtils.isEmpty(adapter.label)) {
                        // Example: with label "3", up to three coupons of the same type may be
                        // held, and a fourth tap shows the over-limit toast; a label that is not a
                        // number makes parseInt throw NumberFormatException.
                        selectCount = Integer.parseInt(adapter.label);
                    } else {
                        selectCount = 2;
                    }
                    if (adapter.selectedPositions.size() < selectCount) {
                        // 选择当前卡券
                        adapter.selectPosition(position);
                        adapter.selectedUserKeyType = adapter.rewards
                                .get(position).userkey_type;
                    } else {
                        ToastUtils.showToast("选择券数超过了上限");
                    }
                }
            } else {
                // A switch to a different type always clears the old selection first, whatever the
                // new coupon's type.
                if (adapter.rewards.get(position).userkey_type.equals("1")) {
                    adapter.clearSelection();
                    adapter.selectPosition(position);
                    adapter.selectedUserKeyType = adapter.rewards.get(position).userkey_type;
                } else {
                    adapter.clearSelection();
                    adapter.selectPosition(position);
                    adapter.selectedUserKeyType = adapter.rewards.get(position).userkey_type;
                }
            }

        } else {
            if (adapter.rewards.get(position).is.equals("1")) {
                // 取消选择
                adapter.deselectPosition(position);
            }
        }
        // Redraws in every case except the "about" page, including the over-limit path where no
        // selection changed.
        adapter.notifyDataSetChanged();
    }
}
