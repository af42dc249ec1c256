/*
 * Binds CinemaV2 records to reusable rows of a collected-cinema list, and opens the cinema detail
 * screen when a row is tapped. getView inflates a row once and caches its views in a
 * CinemaCollectHolder stored as the row's tag. On every bind it rewrites the text, the badge
 * visibility, the special-channel icon strip and the label strip, so nothing from a recycled row
 * is left behind. The row position is written to the container's tag during binding and read back
 * by onClick; that tag is the only link between the two. Movie and city ids given through the
 * setters are forwarded to the detail screen only when non-empty.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;

import java.util.ArrayList;

public class CinemaCollectAdapter extends BaseAdapter implements View.OnClickListener{

    private Context                    context;
    private ArrayList<CinemaV2> cinemas;

    /**
     * Empty means unset. The setters ignore null, so these fields are never null and onClick can
     * call equals on them directly.
     */
    private String movieId       = "";
    private String cityId        = "";
    /**
     * Holds the special-channel list of the row bound most recently; each getView call overwrites
     * it.
     */
    private ArrayList<String> specialChannels;

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * for the rows to follow.
     */
    public CinemaCollectAdapter(Context context, ArrayList<CinemaV2> cinemas){
        this.context = context;
        this.cinemas = cinemas;
    }

    public void setMovieId(String movieId){
        if (movieId != null) {
            this.movieId     = movieId;
        }
    }

    public void setCityId(String cityId){
        if (cityId != null) {
            this.cityId     = cityId;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (cinemas != null) ? cinemas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (cinemas != null) ? cinemas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_cinema, null);
            CinemaCollectHolder holder = new CinemaCollectHolder();
            holder.container     = (LinearLayout)convertView.findViewById(R.id.cinema_linear);
            holder.latelyIcon    = (ImageView)convertView.findViewById(R.id.cinema_lately_image);
            holder.groupBuyText  = (TextView)convertView.findViewById(R.id.cinema_lately_group_buy);
            holder.seatText      = (TextView) convertView.findViewById(R.id.cinema_lately_cinema_seat);
            holder.nameText      = (TextView)convertView.findViewById(R.id.cinema_name_txt);
            holder.addressText   = (TextView)convertView.findViewById(R.id.cinema_address_txt);
            holder.lowPriceText  = (TextView)convertView.findViewById(R.id.cinema_low_price_txt);
            holder.distanceText  = (TextView)convertView.findViewById(R.id.cinema_distance_txt);
            holder.compNumText   = (TextView)convertView.findViewById(R.id.cinema_comp_num_txt);
            holder.preferenceText = (TextView)convertView.findViewById(R.id.item_collecton_preference_state);
            holder.channelIconsScroll = (HorizontalScrollView)convertView.findViewById(R.id.item_collecton_special_channel_icon_scroll_content);
            // Saves the strip's width as inflated. A row with two or fewer channels can then
            // restore it after a recycled row overrode it.
            holder.channelIconsScrollWidth = holder.channelIconsScroll.getLayoutParams().width;
            holder.channelIconsContent = (LinearLayout) convertView.findViewById(R.id.item_collecton_special_channel_icon_linear_content);
            holder.labelsContainer = (LinearLayout) convertView.findViewById(R.id.item_collecton_special_string_label_linear);
            holder.secondLabelsContainer = (LinearLayout) convertView.findViewById(R.id.item_collecton_special_string_label_linear2);

            // The adapter itself is the single listener for every row; the row is identified later
            // from the container's tag.
            holder.container.setOnClickListener(this);
            convertView.setTag(holder);
        }

        CinemaCollectHolder holder = (CinemaCollectHolder)convertView.getTag();
        if (holder != null) {
            // price, channelTitle, hasGroupOn, length, specialChannles, labels and activitys are
            // dereferenced without null checks, so each must be set.
            final CinemaV2 cinema = cinemas.get(position);
            // Refreshed on every bind because a recycled row now shows a different position;
            // onClick reads it back.
            holder.container.setTag(position);

            holder.nameText.setText(cinema.name);
            holder.addressText.setText(cinema.address);

            // Trims trailing zeros only when a dot appears after the first character: "35.50"
            // becomes "35.5", and "35.00" becomes "35." and then "35". Without the guard, "300"
            // would read "3". The trimmed value is written back into the record.
            if (cinema.price.indexOf(".") > 0) {
                cinema.price = cinema.price.replaceAll("0+?$", "");
                cinema.price = cinema.price.replaceAll("[.]$", "");
            }

            holder.lowPriceText.setText(cinema.price);
            // The count is hidden for an empty title or the fixed zero-count title, and shown with
            // the title otherwise.
            if (cinema.channelTitle.equals("") || cinema.channelTitle.equals("0家比价")) {
                holder.compNumText.setVisibility(View.GONE);
            } else {
                holder.compNumText.setVisibility(View.VISIBLE);
                holder.compNumText.setText(cinema.channelTitle);
            }

            // The seat badge appears only when label is exactly "0"; the group-buy badge below
            // appears only for "1".
            if (!TextUtils.isEmpty(cinema.label) && cinema.label.equals("0")) {
                holder.seatText.setVisibility(View.VISIBLE);
            } else {
                holder.seatText.setVisibility(View.GONE);
            }

            if (cinema.hasGroupOn.equals("1")) {
                holder.groupBuyText.setVisibility(View.VISIBLE);
            } else {
                holder.groupBuyText.setVisibility(View.GONE);
            }

            if (cinema.length.length() >= 4) {
                holder.distanceText.setText(cinema.length);
            } else {
                holder.distanceText.setText(cinema.length);
            }

            // A null or empty preference channel hides the badge instead of showing blank text.
            if (!TextUtils.isEmpty(cinema.preferencechannel)) {
                holder.preferenceText.setVisibility(View.VISIBLE);
                holder.preferenceText.setText(cinema.preferencechannel);
            } else {
                holder.preferenceText.setVisibility(View.GONE);
            }

            specialChannels = cinema.specialChannles;

            {
                // 影院特约 LinearLayout 最大〔27 * 2 + 14〕
                if (specialChannels.size() > 2) {
                    LinearLayout.LayoutParams layoutParameters = (LinearLayout.LayoutParams)holder.channelIconsScroll.getLayoutParams();
                    layoutParameters.width = ViewUtils.dp2px(context, 27) * 2 + ViewUtils.dp2px(context, 14);
                    holder.channelIconsScroll.setLayoutParams(layoutParameters);
                } else {
                    LinearLayout.LayoutParams layoutParameters = (LinearLayout.LayoutParams)holder.channelIconsScroll.getLayoutParams();
                    layoutParameters.width = holder.channelIconsScrollWidth;
                    holder.channelIconsScroll.setLayoutParams(layoutParameters);
                }

                // 只添加比当前子视图少的数量
                {
                    // Icon views are reused across binds, and the strip is grown or shrunk to
                    // exactly one ImageView per channel. For example, 1 child and 3 channels adds
                    // 2 views; 4 children and 2 channels removes the children at index 3 and then
                    // 2.
                    if (specialChannels.size() > holder.channelIconsContent.getChildCount()) {
                        int gota = holder.channelIconsContent.getChildCount();
                        for (int index = 0; index < specialChannels.size() - gota; index ++) {
                            ImageView specialChannelIcon = new ImageView(context);
                            specialChannelIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.channelIconsContent.addView(specialChannelIcon);
                            // The params are read after addView, which gives the child default
                            // LinearLayout params, so the cast has an object to work on.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)specialChannelIcon.getLayoutParams();
                            layoutParams.height = ViewUtils.dp2px(context, 17);
                            layoutParams.width = ViewUtils.dp2px(context, 27);
                            specialChannelIcon.setLayoutParams(layoutParams);
                        }
                    } else if (specialChannels.size() < holder.channelIconsContent.getChildCount()) {
                        // Removal walks backwards from the last child, so the leading icons stay;
                        // the loop stops once the child count equals the list size.
                        int vestigial = holder.channelIconsContent.getChildCount() - 1;
                        while (holder.channelIconsContent.getChildCount() - specialChannels.size() > 0) {
                            holder.channelIconsContent.removeView(holder.channelIconsContent.getChildAt(vestigial));
                            vestigial --;
                        }
                    }
                }

                // 加载影院特约
                {
                    // Relies on the resizing above, which guarantees a child at index i for every
                    // channel i.
                    for (int index = 0; index < specialChannels.size(); index ++) {
                        ImageView icon = (ImageView) holder.channelIconsContent.getChildAt(index);
                        ImageLoaderUtils.loadImage(context, specialChannels.get(index), icon);
                    }
                }

                // 影院特色标签以及影院特型活动标签列表
                {
                    holder.labelsContainer.setVisibility(View.VISIBLE);
                    holder.labelsContainer.requestDisallowInterceptTouchEvent(true);
                    // Unlike the icons, the labels are rebuilt from scratch on each bind, so text
                    // from a recycled row is dropped.
                    holder.labelsContainer.removeAllViews();

                    // Feature labels come first, in orange on the app-colour background, followed
                    // by activity labels in white on red, all in the same container.
                    if (cinema.labels.size() > 0) {
                        for (int index = 0; index < cinema.labels.size(); index ++) {
                            TextView label = new TextView(context);
                            label.setText(cinema.labels.get(index));
                            label.setPadding(ViewUtils.dp2px(context, 5), 0, ViewUtils.dp2px(context, 5), 0);
                            label.setTextColor(Color.parseColor("#ff5500"));
                            label.setTextSize(11);
                            label.setBackgroundResource(R.drawable.shape_app_color_no_corner_bg);
                            label.setGravity(Gravity.CENTER);
                            holder.labelsContainer.addView(label);
                            LinearLayout.LayoutParams labelLayoutParams = (LinearLayout.LayoutParams)label.getLayoutParams();
                            labelLayoutParams.rightMargin = ViewUtils.dp2px(context, 5);
                            label.setLayoutParams(labelLayoutParams);
                        }
                    }

                    if (cinema.activitys.size() > 0) {
                        for (int index = 0; index < cinema.activitys.size(); index ++) {
                            TextView activity = new TextView(context);
                            activity.setText(cinema.activitys.get(index));
                            activity.setPadding(ViewUtils.dp2px(context, 5), 0, ViewUtils.dp2px(context, 5), 0);
                            activity.setTextColor(Color.parseColor("#ffffff"));
                            activity.setTextSize(11);
                            activity.setBackgroundResource(R.drawable.shape_color_red_radius_2dp);
                            activity.setGravity(Gravity.CENTER);
                            holder.labelsContainer.addView(activity);
                            LinearLayout.LayoutParams activityLayoutParams = (LinearLayout.LayoutParams)activity.getLayoutParams();
                            // Every activity but the last gets a 5dp right gap, so nothing trails
                            // the final tag; every feature label gets the gap.
                            if (index != cinema.activitys.size() - 1)
                                activityLayoutParams.rightMargin = ViewUtils.dp2px(context, 5);
                            activity.setLayoutParams(activityLayoutParams);
                        }
                    }

                }
            }

        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cinema_linear:
                // The tag is the position stored while binding. The size check drops taps whose
                // position lies past the end of the current list.
                Integer position = (Integer)v.getTag();
                if (position < cinemas.size()) {
                    CinemaV2 cinema = cinemas.get(position);
                    // 跳转到影院详情界面
                    if (cinema != null) {
                        // The context must be an Activity, because the intent is started for a
                        // result with the row position as the request code, which lets the caller
                        // match the result to the row.
                        Intent intent = new Intent(context, CinemaDetailsActivity.class);
                        intent.putExtra("cinemaId", cinema.cinemaId);
                        intent.putExtra("cinemaName", cinema.name);

                        if (!movieId.equals(""))
                            intent.putExtra("movieId", movieId);

                        if (!cityId.equals(""))
                            intent.putExtra("cityid", cityId);

                        intent.putExtra("hasgroupon", cinema.hasGroupOn);
                        ((Activity) context).startActivityForResult(intent, position);
                    }
                }
                break;
        }
    }

    /**
     * Views of one row, found once at inflation and reused on every bind of that row.
     */
    class CinemaCollectHolder {
        LinearLayout container;
        ImageView    latelyIcon;
        TextView     groupBuyText;
        TextView     nameText;
        TextView     addressText;
        TextView     lowPriceText;
        TextView     seatText;
        TextView     distanceText;
        TextView     compNumText;
        LinearLayout channelIconsContent;
        HorizontalScrollView channelIconsScroll;
        /**
         * The scroll strip's width as inflated, used to undo the fixed width.
         */
        int          channelIconsScrollWidth;
        LinearLayout labelsContainer;
        LinearLayout secondLabelsContainer;
        TextView     preferenceText;
    }

}
