/*
 * Reacts to the floating danmaku button on MainFragment's home page. onStatusChanged hides the
 * body cover and resumes danmaku for status 0, shows it and pauses for status 1, and swaps the
 * main icon for statuses 4 and 5. onSuspendShown and onSuspendHidden dispatch menu tags to speed,
 * toggle, write and gift actions, and onSuspendShown logs an analytics event for each. State is
 * shared through the DanmakuToggle2 preference, where "0" means running, "1" stopped and "-1" is
 * the unset default.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.ActionDetailActivity;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.AnalyticsUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.UrlRouter;
import com.talravo.movie.widget.SuspendButtonLayout;

import java.util.HashMap;

class SuspendButtonListener implements SuspendButtonLayout.SuspendListener {
    final MainFragment fragment;

    SuspendButtonListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int status) {
        // Only statuses 0, 1, 4 and 5 are handled; any other value does nothing.
        switch (status) {
            case 0:
                fragment.bodyCoverView.setVisibility(View.GONE);

                // Danmaku resumes only if the user hasn't switched it off: "0" or the unset "-1"
                // counts as on, "1" as off.
                String danmakuMode = PreferenceUtils.getString("DanmakuToggle2", "-1");
                // The speed-dialog check applies only to status 0. Status 1 calls stop() without
                // testing it.
                if (fragment.danmakuView != null && ("0".equals(danmakuMode) || "-1".equals(danmakuMode)) &&
                    (fragment.speedDialog == null || !fragment.speedDialog.isShowing())) {
                    fragment.danmakuView.start();
                }

                // Statuses 0 and 1 report the same event, told apart by the
                // home_floating_btn_status label.
                HashMap<String, String> params1 = new HashMap<String, String>();
                params1.put("home_floating_btn_status", "关闭");
                AnalyticsUtils.trackEvent(fragment.getActivity(), "Home_page_barrageclick", params1);

                break;
            case 1:
                fragment.bodyCoverView.setVisibility(View.VISIBLE);

                String danmakuMode2 = PreferenceUtils.getString("DanmakuToggle2", "-1");
                if (fragment.danmakuView != null && ("0".equals(danmakuMode2) || "-1".equals(danmakuMode2))) {
                    fragment.danmakuView.stop();
                }

                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put("home_floating_btn_status", "展开");
                AnalyticsUtils.trackEvent(fragment.getActivity(), "Home_page_barrageclick", params2);
                break;

            case 4:
                fragment.suspendButtonLayout.setMainCloseImageResource(R.mipmap.piao_fer_moving);
                break;

            case 5:
                // Status 5 picks the left or right hidden image according to the side the button
                // rests on.
                if (fragment.suspendButtonLayout.getSuspendedInLeft()) {
                    fragment.suspendButtonLayout
                            .setMainCloseImageResource(R.mipmap.piao_fer_hide_left);
                } else {
                    fragment.suspendButtonLayout
                            .setMainCloseImageResource(R.mipmap.piao_fer_hide_right);
                }
                break;
        }
    }

    @Override
    public void onSuspendShown(int viewTag) {
        // Tags 1 to 4 are the speed, danmaku toggle, write and gift items; each logs its action
        // label before acting.
        if (viewTag == 1) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "调整速度");
            AnalyticsUtils.trackEvent(fragment.getActivity(), "Home_page_barrageaction", params);

            fragment.showSpeedDialog();
            if (fragment.suspendButtonLayout != null) {
                fragment.suspendButtonLayout.collapseMenu();
            }

        } else if (viewTag == 2) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "打开/关闭弹幕");
            AnalyticsUtils.trackEvent(fragment.getActivity(), "Home_page_barrageaction", params);

            // danmakuToggle is refreshed from the boolean preference, but the flip below reads
            // only DanmakuToggle2.
            fragment.danmakuToggle = PreferenceUtils.getBoolean("DanmakuToggle", false);

            String danmakuMode = PreferenceUtils.getString("DanmakuToggle2", "-1");

            ImageView imageView = fragment.suspendButtonLayout.getCloseDanmakuView();
            // The flip happens only when the close-danmaku view exists, otherwise neither playback
            // nor the preference changes. From "0" it stops and stores "1"; from "1" or unset "-1"
            // it starts and stores "0".
            if (imageView != null) {
                if ("0".equals(danmakuMode)) {
                    imageView.setImageResource(R.mipmap.floating_close_danmaku_icon);
                    if (fragment.danmakuView != null) {
                        fragment.danmakuView.stop();
                    }
                    PreferenceUtils.setString("DanmakuToggle2", "1");
                } else {
                    imageView.setImageResource(R.mipmap.floating_open_danmaku_icon);
                    if (fragment.danmakuView != null) {
                        fragment.danmakuView.start();
                    }

                    PreferenceUtils.setString("DanmakuToggle2", "0");
                }
            }

            fragment.suspendButtonLayout.collapseMenu();
        } else if (viewTag == 3) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "写弹幕");
            AnalyticsUtils.trackEvent(fragment.getActivity(), "Home_page_barrageaction", params);

            fragment.showWriteDanmakuDialog();
            if (fragment.suspendButtonLayout != null) {
                fragment.suspendButtonLayout.collapseMenu();
            }
        } else if (viewTag == 4) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "点击礼包按钮");
            AnalyticsUtils.trackEvent(fragment.getActivity(), "Home_page_barrageaction", params);

            // The gift link is followed only when suspendButtonLayout exists and the barrage data
            // carries a non-empty linkurl.
            if (fragment.suspendButtonLayout != null) {
                fragment.suspendButtonLayout.collapseMenu();

                if (fragment.barrageOperationData != null && fragment.barrageOperationData.barrageData != null &&
                    !TextUtils.isEmpty(fragment.barrageOperationData.barrageData.linkurl)
                   ) {
                    // acttype picks the target: "0" opens ActionDetailActivity for activityid with
                    // request code 1, "1" branches on type ("2" opens NewLightAppPlayer with a URL
                    // built from linkurl and the user id, "3" goes through UrlRouter), and "2"
                    // opens linkurl in an outside viewer via ACTION_VIEW. Other values do nothing.
                    if ("0".equals(fragment.barrageOperationData.barrageData.acttype)) {
                        fragment.getActivity().startActivityForResult(
                                new Intent(fragment.getActivity(), ActionDetailActivity.class)
                                        .putExtra("aid", fragment.barrageOperationData.barrageData.activityid), 1);

                    } else if ("1".equals(fragment.barrageOperationData.barrageData.acttype)) {
                        if ("2".equals(fragment.barrageOperationData.barrageData.type)) {
                            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), NewLightAppPlayer.class).putExtra(
                                    "url", ActionDetailActivity.buildUrl(
                                    fragment.barrageOperationData.barrageData.linkurl,
                                    fragment.getUserId(fragment.barrageOperationData.barrageData.activityid)
                            )
                            ).putExtra("text", "").putExtra("typeName", "活动").putExtra("from", "banner"));
                        } else if ("3".equals(fragment.barrageOperationData.barrageData.type)) {
                            UrlRouter.route(
                                    fragment.getActivity(),
                                    fragment.barrageOperationData.barrageData.linkurl
                            );
                        }
                        // 外部跳转链接
                    } else if ("2".equals(fragment.barrageOperationData.barrageData.acttype)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(fragment.barrageOperationData.barrageData.linkurl);
                        intent.setData(content_url);
                        fragment.startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onSuspendHidden(int viewTag) {
        // Tags here are numbered differently from onSuspendShown: 0 writes, 1 toggles and 2 opens
        // the speed dialog, and none of them log analytics.
        if (viewTag == 0) {
            fragment.showWriteDanmakuDialog();
        } else if (viewTag == 1) {

            // This uses the same flip rule as tag 2 in onSuspendShown.
            String danmakuMode = PreferenceUtils.getString("DanmakuToggle2", "-1");

            ImageView imageView = fragment.suspendButtonLayout.getCloseDanmakuView();
            if (imageView != null) {
                if ("0".equals(danmakuMode)) {
                    imageView.setImageResource(R.mipmap.floating_close_danmaku_icon);
                    if (fragment.danmakuView != null) {
                        fragment.danmakuView.stop();
                    }
                    PreferenceUtils.setString("DanmakuToggle2", "1");
                } else {
                    imageView.setImageResource(R.mipmap.floating_open_danmaku_icon);
                    if (fragment.danmakuView != null) {
                        fragment.danmakuView.start();
                    }

                    PreferenceUtils.setString("DanmakuToggle2", "0");
                }
            }
        } else if (viewTag == 2) {
            fragment.showSpeedDialog();
            if (fragment.suspendButtonLayout != null) {
                fragment.suspendButtonLayout.collapseMenu();
            }
        }
    }
}
