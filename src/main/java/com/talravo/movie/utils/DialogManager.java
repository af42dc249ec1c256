/*
 * Builds and shows the app's dialogs. One shared DialogManager owns the red-package dialog and its
 * views: showRedPackageDialog creates the dialog and chooses which parts are visible, and
 * showPrice later switches it to the price state. A dismiss listener clears those view fields.
 * Static methods build two-button and one-button alert dialogs from custom layouts. Button clicks
 * go through small listener classes in this package, which call the caller's callbacks and read
 * the package-private dialog fields.
 */
package com.talravo.movie.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.UserTicketDetailInfo;
import de.hdodenhof.circleimageview.CircleImageView;

public class DialogManager {
    /**
     * Created lazily by getInstance; it keeps the red-package dialog state between
     * showRedPackageDialog, showPrice and the click listeners.
     */
    private static DialogManager instance;
    /**
     * Package-private so RedPackageCloseListener can dismiss it and RedPackageOpenListener can
     * pass openButton. It is null once the current red-package dialog has been dismissed.
     */
    Dialog redPackageDialog;
    ImageView openButton;
    private RelativeLayout closeButton;
    private LinearLayout priceContainer;
    private TextView priceView, queryDetailButton, instrumentView, channelName;
    private final int duration = 300;
    /**
     * Both create methods overwrite this field, so it refers to the most recently created alert
     * dialog.
     */
    private static AlertDialog alertDialog;
    /**
     * OneButtonClickListener reads this field at click time, so its callback receives the latest
     * one-button dialog, which may not be the dialog that was clicked.
     */
    static AlertDialog oneButtonDialog;

    private DialogManager() {
    }

    /**
     * The context is not used. Once the instance is created, every call returns that same
     * instance.
     */
    public static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public interface RedPackageListener {
        public void onDetailClick();

        public void onOpenClick(View parent);
    }

    /**
     * Creates and shows a new red-package dialog, replacing any earlier reference, then fills it
     * from redPackageDetail. Only a total of 1 fills in content; any other value leaves the layout
     * as it is, with the open button hidden. For a total of 1, redPackageDetail must be a
     * UserTicketDetailInfo or null, or the cast throws.
     */
    public void showRedPackageDialog(final int total, final Context context, final Object redPackageDetail, final RedPackageListener listener) {
        if (context == null) {
            return;
        }

        redPackageDialog = new Dialog(context, R.style.red_package_dialog);
        final Dialog shownDialog = redPackageDialog;
        redPackageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This check stops a late dismiss of an earlier dialog from clearing the views of
                // a newer dialog that has since replaced redPackageDialog.
                if (redPackageDialog == shownDialog) {
                    priceView = null;
                    queryDetailButton = null;
                    instrumentView = null;
                    channelName = null;
                    openButton = null;
                    priceContainer = null;
                    closeButton = null;
                    redPackageDialog = null;
                }
            }
        });
        redPackageDialog.show();
        redPackageDialog.setContentView(R.layout.red_package_dialog_view);
        redPackageDialog.getWindow().setWindowAnimations(R.style.red_package_dialog_anim);
        // The lookups must come after setContentView; earlier, they would return null and the
        // calls made later on these views would throw.
        RelativeLayout container = (RelativeLayout) redPackageDialog.findViewById(R.id.red_package_dialog_container);
        CircleImageView channelIcon = (CircleImageView) redPackageDialog.findViewById(R.id.red_package_dialog_channel_icon);
        queryDetailButton = (TextView) redPackageDialog.findViewById(R.id.red_package_dialog_query_detail_btn);
        instrumentView = (TextView) redPackageDialog.findViewById(R.id.red_package_dialog_instrument_view);
        channelName = (TextView) redPackageDialog.findViewById(R.id.red_package_dialog_channel_name);
        openButton = (ImageView) redPackageDialog.findViewById(R.id.red_package_dialog_open_btn);
        // Hidden by default; only the redpacket states 1 and 2 show it.
        openButton.setVisibility(View.GONE);
        priceContainer = (LinearLayout) redPackageDialog.findViewById(R.id.red_package_dialog_price_part_container);
        priceView = (TextView) redPackageDialog.findViewById(R.id.red_package_dialog_price_view);
        closeButton = (RelativeLayout) redPackageDialog.findViewById(R.id.red_package_dialog_close_btn);
        closeButton.setOnClickListener(new RedPackageCloseListener(DialogManager.this));
        switch (total) {
            case 1: {
                UserTicketDetailInfo result = (UserTicketDetailInfo) redPackageDetail;
                // A null detail dismisses the dialog at once, which runs the dismiss listener and
                // clears the fields.
                if (result == null) {
                    redPackageDialog.dismiss();
                } else {
                    ImageLoaderUtils.loadImage(context, result.redpacketlink, channelIcon);
                    instrumentView.setText(result.redpacketwarn);
                    queryDetailButton.setOnClickListener(new RedPackageDetailListener(DialogManager.this, listener));
                    channelName.setText(result.redpacketname);
                    // redpacket chooses the state. 0 shows the price and the detail button, 1
                    // shows a clickable open icon, and 2 shows the overdue icon with no click
                    // listener. Any other value leaves the layout defaults.
                    if ("0".equals(result.redpacket)) {
                        queryDetailButton.setVisibility(View.VISIBLE);
                        openButton.setVisibility(View.GONE);
                        priceContainer.setVisibility(View.VISIBLE);
                        priceView.setText(result.redpacketprice);
                    } else if ("1".equals(result.redpacket)) {
                        queryDetailButton.setVisibility(View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                        priceContainer.setVisibility(View.GONE);
                        openButton.setImageResource(R.mipmap.open_red_package_icon);
                        openButton.setOnClickListener(new RedPackageOpenListener(DialogManager.this, listener));
                    } else if ("2".equals(result.redpacket)) {
                        openButton.setImageResource(R.mipmap.overdue_red_package_icon);
                        queryDetailButton.setVisibility(View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                        priceContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Switches the current red-package dialog to its price view. It does nothing for an empty
     * price or when no red-package dialog is showing. priceView is assigned after the other
     * three views and cleared before them, so a non-null priceView means they are set too.
     */
    public void showPrice(String price) {
        if (!TextUtils.isEmpty(price) && priceView != null) {
            queryDetailButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
            priceContainer.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }
    }

    public interface TwoButtonListener {
        void onSureClick(AlertDialog dialog);

        void onCancelClick(AlertDialog dialog);
    }

    public interface OneButtonListener {
        void onOneButtonClick(AlertDialog dialog);
    }

    /**
     * Shows a two-button dialog. An empty button, content or title string keeps the layout's own
     * text. The dialog is already showing by the time the dismiss listener is attached.
     */
    public static void showCustomDialog(Context context, String title, String content, String cancelBtn, String sureBtn, boolean cancelable, TwoButtonListener listener, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = createAlertDialog(context, cancelable);
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (dialog != null) {
            TextView sureView = (TextView) dialog.findViewById(R.id.custom_dialog_sure_button);
            if (!TextUtils.isEmpty(sureBtn)) {
                sureView.setText(sureBtn);
            }
            // Each button listener captures this dialog, so its callback receives the dialog it
            // belongs to.
            sureView.setOnClickListener(new SureClickListener(listener, dialog));
            TextView cancelView = (TextView) dialog.findViewById(R.id.custom_dialog_cancle_button);
            if (!TextUtils.isEmpty(cancelBtn)) {
                cancelView.setText(cancelBtn);
            }
            cancelView.setOnClickListener(new CancelClickListener(listener, dialog));
            RelativeLayout titleContent = (RelativeLayout) dialog.findViewById(R.id.custom_dialog_title_content);
            TextView contentView = (TextView) dialog.findViewById(R.id.custom_dialog_txt_content);
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
            // With a title the content text is set to size 12; without one the title area is
            // hidden and the content is set to size 17.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) dialog.findViewById(R.id.custom_dialog_title_txt);
                titleView.setText(title);
                titleContent.setVisibility(View.VISIBLE);
                contentView.setTextSize(12);
            } else {
                titleContent.setVisibility(View.GONE);
                contentView.setTextSize(17);
            }
        }
    }

    /**
     * Content is set after show() because AlertDialog builds its own layout when first shown. The
     * cancelable flag affects only touches outside the dialog.
     */
    public static AlertDialog createAlertDialog(Context context, boolean cancelable) {
        alertDialog = new AlertDialog.Builder(context, R.style.alertDialog).create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(R.layout.custom_alert_dialog_view);
        return alertDialog;
    }

    /**
     * Works like showCustomDialog but with one button. That button's listener does not capture the
     * dialog; it reads oneButtonDialog when clicked.
     */
    public static void showOneButtonDialog(Context context, String title, String content, String oneButtonText, boolean cancelable, OneButtonListener listener) {
        oneButtonDialog = createOneButtonDialog(context, cancelable);
        if (oneButtonDialog != null) {
            TextView sureView = (TextView) oneButtonDialog.findViewById(R.id.custom_dialog_one_sure_btn);
            if (!TextUtils.isEmpty(oneButtonText)) {
                sureView.setText(oneButtonText);
            }
            sureView.setOnClickListener(new OneButtonClickListener(listener));
            RelativeLayout titleContent = (RelativeLayout) oneButtonDialog.findViewById(R.id.custom_dialog_one_title_content);
            TextView contentView = (TextView) oneButtonDialog.findViewById(R.id.custom_dialog_one_txt_content);
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) oneButtonDialog.findViewById(R.id.custom_dialog_one_title_txt);
                titleView.setText(title);
                titleContent.setVisibility(View.VISIBLE);
                contentView.setTextSize(12);
            } else {
                titleContent.setVisibility(View.GONE);
                contentView.setTextSize(17);
            }
            oneButtonDialog.show();
        }
    }

    /**
     * Shares the alertDialog field with createAlertDialog and differs from it only in the layout
     * it sets.
     */
    public static AlertDialog createOneButtonDialog(Context context, boolean cancelable) {
        alertDialog = new AlertDialog.Builder(context, R.style.alertDialog).create();
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
        alertDialog.setContentView(R.layout.custom_alert_dialog_one_view);
        return alertDialog;
    }

    interface ActionCallback {
        public void onConfirm();
    }

}
