/*
 * Fills a list from one mixed list of objects, choosing each row's layout from the entry's runtime
 * class: String entries become section titles, CinemaV2 entries cinema rows, CinemaInfo a
 * recommendation row, and NativeADDataRef or NativeResponse entries ad rows. getView inflates a
 * layout and stores a holder in the view's tag only when no recycled view is supplied, then reads
 * the holder back from the tag and binds the entry; cinema rows are bound by bindCinema. Title
 * "more" areas, recommend rows and cinema rows all use the adapter itself as click listener, and
 * onClick reads the tags set while binding to open other screens. Location, movie id and city id
 * come from the setters and are copied into those intents as they stand when the click happens.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.MyCollectionActivity;
import com.talravo.movie.fragment.CinemaInfo;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.RoundedImageView;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.androidquery.AQuery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Description: 电影院列表适配器
 */
public class CinemaListAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * View type ids run from 0 upward in steps of one. getViewTypeCount returns TYPE_COUNT (5),
     * and the list only recycles views correctly if every id returned by getItemViewType stays
     * below that count.
     */
    private final static int TYPE_TITLE = 0;
    private final static int TYPE_CINEMA = TYPE_TITLE + 1;
    private final static int TYPE_RECOMMEND = TYPE_CINEMA + 1;
    private final static int TYPE_AD = TYPE_RECOMMEND + 1;
    private final static int TYPE_BAIDU_AD = TYPE_AD + 1;
    private final static int TYPE_COUNT = TYPE_BAIDU_AD+1;
    /**
     * Package-visible so AdClickListener2 can read entries by position. The order and runtime
     * class of each entry decide row order and row type.
     */
    ArrayList<Object> items;
    private Context context;
    /**
     * Position of the last bound title whose text is the frequent-cinemas title. It is written in
     * getView each time that title row binds.
     */
    private int clickedPosition = 0;
    private int selectedIndex = 0;
    /**
     * Replaced with a new AQuery around the current row each time a NativeADDataRef row binds.
     */
    private AQuery adHelper;
    private String movieId;
    private String cityId;

    /**
     * Both stay 0.0 until setLocation is called. onClick passes them to MyCollectionActivity.
     */
    private double latitude,longitude;

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list change
     * what the adapter reports.
     */
    public CinemaListAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setLocation(double lat, double lon){
        latitude = lat;
        longitude = lon;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end still throws from ArrayList.get. Only a null list yields null.
        return items!=null?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow the list order rather than the entries.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks the entry's class in a fixed order and returns the first match. For example, a
        // CinemaV2 at position 3 returns TYPE_CINEMA (1).
        if(items!=null&&position<items.size()){
            if(items.get(position) instanceof String){
                return TYPE_TITLE;
            }
            if(items.get(position) instanceof CinemaV2){
                return TYPE_CINEMA;
            }
            if(items.get(position) instanceof CinemaInfo){
                return TYPE_RECOMMEND;
            }
            if(items.get(position) instanceof NativeADDataRef){
                return TYPE_AD;
            }
            if(items.get(position) instanceof NativeResponse){
                return TYPE_BAIDU_AD;
            }

        }
        // Entries of any other class, and positions past the end, fall back to BaseAdapter's
        // default of 0, the same id as TYPE_TITLE.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must be at least one more than the largest type id, or recycled views could be
        // handed to the wrong row type.
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaHolder cinemaHolder = null;
        SelectionHolder selectionHolder = null;
        AdHolder adHolder=null;
        BaiduAdHolder baiduAdHolder=null;
        RecommendHolder recommendHolder = null;
        // The type is computed once and drives the layout choice, the holder cast and the binding
        // branch, so all three stay consistent for this position.
        int type = getItemViewType(position);
        // Only a freshly inflated view gets a new holder. A recycled view of the same type already
        // carries its holder in the tag, because the list recycles views per view type.
        if(convertView==null){
            if(type==TYPE_CINEMA){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_frag_normal_cinema, null);
                cinemaHolder = new CinemaHolder();
                cinemaHolder.itemContent = (LinearLayout)convertView.findViewById(R.id.item_main_frag_normal_linear);
                // The adapter itself is the listener. onClick tells the clickable areas apart by
                // view id.
                cinemaHolder.itemContent.setOnClickListener(this);
                cinemaHolder.iconLinear = (LinearLayout)convertView.findViewById(R.id.item_main_frag_normal_image_linear);
                cinemaHolder.imageScroll = (HorizontalScrollView)convertView.findViewById(R.id.item_main_frag_selection_normal_image_scroll);
                cinemaHolder.specialIconScroll = (HorizontalScrollView) convertView.findViewById(R.id.item_main_frag_special_channel_icon_scroll_content);
                cinemaHolder.specialIconLinear = (LinearLayout) convertView.findViewById(R.id.item_main_frag_special_channel_icon_linear_content);
                cinemaHolder.nameText = (TextView)convertView.findViewById(R.id.item_main_frag_normal_name_txt);
                cinemaHolder.lowPriceText = (TextView)convertView.findViewById(R.id.item_main_frag_normal_low_price_txt);
                cinemaHolder.addressText = (TextView)convertView.findViewById(R.id.item_main_frag_normal_address_txt);
                cinemaHolder.distanceText  = (TextView)convertView.findViewById(R.id.item_main_frag_normal_distance_txt);
                cinemaHolder.parityText = (TextView)convertView.findViewById(R.id.item_main_frag_selection_normal_parity_txt);
                cinemaHolder.stateText = (TextView) convertView.findViewById(R.id.item_main_frag_tehui_state);
                cinemaHolder.labelLinear = (LinearLayout) convertView.findViewById(R.id.main_frag_special_string_label_linear);
                cinemaHolder.labelScroll = (HorizontalScrollView)convertView.findViewById(R.id.main_frag_special_string_label_scroll_content);
                cinemaHolder.labelLinear2 = (LinearLayout) convertView.findViewById(R.id.main_frag_special_string_label_linear2);
                cinemaHolder.labelScroll2 = (HorizontalScrollView) convertView.findViewById(R.id.main_frag_special_string_label_scroll_content2);
                cinemaHolder.collectedIcon = (ImageView) convertView.findViewById(R.id.main_frag_cinema_adapter_has_collected_icon_view);
                cinemaHolder.topLine = convertView.findViewById(R.id.main_frag_adapter_top_line);
                // The holder is stored as the tag so a recycled view skips the findViewById
                // lookups.
                convertView.setTag(cinemaHolder);
            } else if(type==TYPE_TITLE){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_frag_list_selection, null);
                selectionHolder = new SelectionHolder();
                selectionHolder.moreLinear =(LinearLayout)convertView.findViewById(R.id.item_main_frag_selection_more_linear);
                // At bind time this area's tag is set to the title text, which onClick compares
                // with the frequent-cinemas title.
                selectionHolder.moreLinear.setOnClickListener(this);
                selectionHolder.title = (TextView)convertView.findViewById(R.id.item_main_frag_selection_title_name);
                selectionHolder.enterCollection = (LinearLayout) convertView.findViewById(R.id.item_main_frag_selection_enter_collection);
                convertView.setTag(selectionHolder);
            }else if(type==TYPE_RECOMMEND){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_frag_recommend_cinema, null);
                recommendHolder = new RecommendHolder();
                recommendHolder.content = (LinearLayout) convertView.findViewById(R.id.film_recommend_content);
                recommendHolder.pic = (ImageView) convertView.findViewById(R.id.film_recommend_cinema_pic);
                recommendHolder.name = (TextView) convertView.findViewById(R.id.film_recommend_cinema_name);
                recommendHolder.price = (TextView) convertView.findViewById(R.id.film_recommend_cinema_price);
                recommendHolder.address = (TextView) convertView.findViewById(R.id.film_recommend_cinema_address);
                recommendHolder.content.setOnClickListener(this);
                convertView.setTag(recommendHolder);
            }else if(type==TYPE_AD){
                // Both ad types inflate the same layout, so their holders have the same fields.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_frag_advertise_view, null);
                adHolder = new AdHolder();
                adHolder.content = (RelativeLayout)convertView.findViewById(R.id.main_frag_adver_content);
                adHolder.describe = (TextView)convertView.findViewById(R.id.main_frag_adver_describe);
                adHolder.icon = (RoundedImageView)convertView.findViewById(R.id.main_frag_adver_icon);
                adHolder.logoIcon=(ImageView)convertView.findViewById(R.id.main_frag_adver_logo_icon);
                adHolder.image = (ImageView)convertView.findViewById(R.id.main_frag_adver_image);
                convertView.setTag(adHolder);
            }else if(type==TYPE_BAIDU_AD){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_main_frag_advertise_view, null);
                baiduAdHolder=new BaiduAdHolder();
                baiduAdHolder.content = (RelativeLayout)convertView.findViewById(R.id.main_frag_adver_content);
                baiduAdHolder.describe = (TextView)convertView.findViewById(R.id.main_frag_adver_describe);
                baiduAdHolder.icon = (RoundedImageView)convertView.findViewById(R.id.main_frag_adver_icon);
                baiduAdHolder.logoIcon=(ImageView)convertView.findViewById(R.id.main_frag_adver_logo_icon);
                // The corner radius is set here at creation and set again on every bind further
                // down.
                baiduAdHolder.icon.setCornerRadius(ViewUtils.dp2px(context,2));
                baiduAdHolder.image = (ImageView)convertView.findViewById(R.id.main_frag_adver_image);
                convertView.setTag(baiduAdHolder);
            }
        }
        // For both fresh and recycled views, the holder is read back from the tag, so the binding
        // below runs the same way in both cases.
        if(type==TYPE_CINEMA){
            cinemaHolder = (CinemaHolder) convertView.getTag();
        }else if(type==TYPE_TITLE){
            selectionHolder = (SelectionHolder) convertView.getTag();
        }else if(type==TYPE_RECOMMEND){
            recommendHolder = (RecommendHolder) convertView.getTag();
        }else if(type==TYPE_AD){
            adHolder = (AdHolder) convertView.getTag();
        }else if(type==TYPE_BAIDU_AD){
            baiduAdHolder = (BaiduAdHolder) convertView.getTag();
        }
        if(type==TYPE_CINEMA&&cinemaHolder!=null){
            bindCinema(position,cinemaHolder);
        }else if(type==TYPE_TITLE&&selectionHolder!=null){
            // A title row's entry is the String shown as its heading.
            String text =(String)items.get(position);
            selectionHolder.title.setText(text);
            // Only the frequent-cinemas title shows the enter-collection link and records its
            // position. Every other title hides the link, which also clears it on a recycled view
            // that showed it before.
            if(text.equals("常去影院")){
                clickedPosition = position;
                selectionHolder.enterCollection.setVisibility(View.VISIBLE);
            }else {
                selectionHolder.enterCollection.setVisibility(View.GONE);
            }
            // The tag carries the title text to onClick, which opens the collection screen only
            // for the frequent-cinemas title.
            selectionHolder.moreLinear.setTag(text);
        }else if(type==TYPE_RECOMMEND&&recommendHolder!=null){
            // Reads the entry at index 0, not at position, so every recommend row shows the same data.
            CinemaInfo info = (CinemaInfo)items.get(0);
            // A null entry hides the row's content.
            if(info!=null){
                recommendHolder.name.setText(info.name);
                // Cuts the price to one digit after the point. For "35.50", indexOf gives 2 and
                // substring(0, 4) gives "35.5". A price without a point is shown unchanged.
                int pointIndex = info.price.indexOf(".");
                String price = pointIndex < 0 ? info.price : info.price.substring(0, pointIndex + 2);
                recommendHolder.price.setText(price);
                // Addresses longer than 20 characters show their first 20 characters followed by
                // "...". A 25-character address loses its last 5 characters.
                if(info.address.length()<=20){
                    recommendHolder.address.setText(info.address);
                }else{
                    recommendHolder.address.setText(info.address.substring(0,20)+"...");
                }
            }else {
                recommendHolder.content.setVisibility(View.GONE);
            }
        }
        else if(type==TYPE_AD&&adHolder!=null){
            // AQuery looks up child views by id inside convertView. The two booleans in image(url,
            // false, true) turn AQuery's memory cache off and its file cache on.
            adHelper=new AQuery(convertView);
            adHelper.id(R.id.main_frag_adver_icon).image(((NativeADDataRef)items.get(position)).getIconUrl(),false,true);
            adHelper.id(R.id.main_frag_adver_image).image(((NativeADDataRef)items.get(position)).getImgUrl(),false,true);
            adHelper.id(R.id.main_frag_adver_describe).text(((NativeADDataRef)items.get(position)).getDesc());
            adHelper.id(R.id.main_frag_adver_name).text(((NativeADDataRef)items.get(position)).getTitle());
             ((NativeADDataRef) items.get(position)).onExposured(adHolder.content);
            // A new listener is created on each bind to capture the current position, because a
            // recycled row may now show a different entry.
            adHelper.id(R.id.main_frag_adver_content).clicked(new com.talravo.movie.adapter.AdClickListener2(this,position));
        }
        else if(type==TYPE_BAIDU_AD&&baiduAdHolder!=null){
            // Sets the corner radius again, as the creation path does, so it applies whether the
            // view is new or recycled.
            baiduAdHolder.icon.setCornerRadius(ViewUtils.dp2px(context,2));
            final NativeResponse nrAd = (NativeResponse) items.get(position);
            AQuery adHelper = new AQuery(convertView);
            adHelper.id(R.id.main_frag_adver_icon).image( nrAd.getIconUrl(),false,true);
            adHelper.id(R.id.main_frag_adver_image).image(nrAd.getImageUrl(),false,true);
            adHelper.id(R.id.main_frag_adver_describe).text(nrAd.getDesc());
            adHelper.id(R.id.main_frag_adver_name).text(nrAd.getTitle());
            adHelper.id(R.id.main_frag_adver_logo_icon).image(nrAd.getBaiduLogoUrl(), false, true);
            // The impression is recorded on every bind, so a row scrolled out of view and back
            // records again.
            nrAd.recordImpression(convertView);

            // setOnClickListener replaces the listener left on a recycled view, so each click goes
            // to the response currently bound.
            baiduAdHolder.content.setOnClickListener(new AdResponseClickListener(this,nrAd,baiduAdHolder));
        }
        // The analytics event fires on every getView call, so one scroll gesture that binds ten
        // rows sends ten events.
        MobclickAgent.onEvent(context, "Home_page_cinemalistmove");
        return convertView;
    }

    /**
     * Binds a CinemaV2 into a cinema row. Recycled rows keep the child views built for the
     * previous cinema, so each dynamic row of icons or labels is resized or rebuilt here to match
     * the new cinema's lists.
     */
    private void bindCinema(int position,CinemaHolder cinemaHolder){
        // A row at list position 0 has a full-width top line. Every other row's line is inset by
        // 10dp on each side.
        if(position == 0){
            ((LinearLayout.LayoutParams)cinemaHolder.topLine.getLayoutParams()).setMargins(0, 0, 0, 0);
        }else{
            ((LinearLayout.LayoutParams)cinemaHolder.topLine.getLayoutParams()).setMargins(ViewUtils.dp2px(MyApplication.getContext(),10), 0, ViewUtils.dp2px(MyApplication.getContext(), 10), 0);
        }
        CinemaV2 cinema = (CinemaV2) items.get(position);
        // onClick reads both tags: the cinema object by default, and the position under
        // R.id.loadPosition.
        cinemaHolder.itemContent.setTag(cinema);
        cinemaHolder.itemContent.setTag(R.id.loadPosition, position);
        cinemaHolder.nameText.setText(cinema.name);
        cinemaHolder.addressText.setText(cinema.address);

        // Trims trailing zeros only when a point appears after the first character, and writes the
        // result back into the model. "35.50" becomes "35.5", and "100.00" becomes "100." then
        // "100". Because the trimmed value is stored, a later bind finds nothing more to trim.
        if(cinema.price.indexOf(".") > 0){
            cinema.price = cinema.price.replaceAll("0+?$", "");//去掉多余的0
            cinema.price = cinema.price.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        cinemaHolder.lowPriceText.setText(cinema.price);
        cinemaHolder.distanceText.setText(cinema.length);
        ArrayList<String> iconArrayList = cinema.channelIcons;
        // With no channel icons the row shows a fixed text saying there is no price-comparison
        // info and hides the icon strip. The other branch shows the strip again for a recycled
        // row.
        if(iconArrayList.size()<1){
            cinemaHolder.parityText.setText("暂无比价信息");
            cinemaHolder.imageScroll.setVisibility(View.GONE);
        } else{
            try {
                // Colours the title up to the first marker character. If the marker is absent,
                // the title is shown without colour.
                int index = cinema.channelTitle.indexOf("家");
                // The span covers characters 0 up to, but not including, the marker. For a title
                // whose marker is at index 2, the first two characters turn orange.
                SpannableString spanText = new SpannableString(cinema.channelTitle);
                if(index >= 0){
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                cinemaHolder.parityText.setText(spanText);
                cinemaHolder.imageScroll.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }

        }
        // With more than 9 icons, the strip is capped at nine 20dp slots plus 8dp (about 188dp)
        // and the rest scroll sideways. With 9 or fewer, it wraps its content.
        if(iconArrayList.size()>9){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cinemaHolder.imageScroll.getLayoutParams();
            lp.width = ViewUtils.dp2px(context,20)*9+ ViewUtils.dp2px(context, 8);
            cinemaHolder.imageScroll.setLayoutParams(lp);
        }else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cinemaHolder.imageScroll.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            cinemaHolder.imageScroll.setLayoutParams(lp);
        }
        // Makes the icon row's child count equal the icon count. For example, a recycled row with
        // 3 icons bound to a cinema with 5 gets 2 new views; bound to a cinema with 1, it loses
        // its children at indexes 2 and 1.
        if(iconArrayList.size()>cinemaHolder.iconLinear.getChildCount()){
            int childCount =  cinemaHolder.iconLinear.getChildCount();
            for(int i=0;i<iconArrayList.size()-childCount;i++){
                RoundedImageView imageView = new RoundedImageView(context);
                // The view is added before its params are read, because only a view added to the
                // LinearLayout receives LinearLayout.LayoutParams; before that, getLayoutParams
                // returns null.
                cinemaHolder.iconLinear.addView(imageView);
                imageView.setCornerRadius(ViewUtils.dp2px(context, 2));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                lp.height = ViewUtils.dp2px(context, 15);
                lp.width = ViewUtils.dp2px(context, 15);
                // Each new icon gets a 5dp left margin, except when it is the row's only child, so
                // the first icon sits flush.
                if(cinemaHolder.iconLinear.getChildCount()-1!=0){
                    lp.setMargins(ViewUtils.dp2px(context,5),0,0,0);
                }
                imageView.setLayoutParams(lp);
            }
        }else if(iconArrayList.size()<cinemaHolder.iconLinear.getChildCount()){
            // Removes from the last index downward until the counts match.
            int j = cinemaHolder.iconLinear.getChildCount()-1;
            while (cinemaHolder.iconLinear.getChildCount()-iconArrayList.size()>0){
                cinemaHolder.iconLinear.removeView(cinemaHolder.iconLinear.getChildAt(j));
                j--;
            }
        }
        // After the adjustment above, the child count equals the icon count, so each index has a
        // view to load its URL into.
        for(int i=0;i<iconArrayList.size();i++){
            RoundedImageView imageView = (RoundedImageView)cinemaHolder.iconLinear.getChildAt(i);
            ImageLoaderUtils.loadImage(context, iconArrayList.get(i), imageView);
        }
        //特别频道图标列表
        ArrayList<String> specialIconArrayList = cinema.specialChannles;
        // With more than 2 special icons, the strip is capped at two 27dp slots plus 14dp, and the
        // rest scroll.
        if(specialIconArrayList.size()>2){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cinemaHolder.specialIconScroll.getLayoutParams();
            lp.width = ViewUtils.dp2px(context,27)*2+ ViewUtils.dp2px(context, 14);
            cinemaHolder.specialIconScroll.setLayoutParams(lp);
        }else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cinemaHolder.specialIconScroll.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            cinemaHolder.specialIconScroll.setLayoutParams(lp);
        }

        // The row is cleared on every bind, so the count below starts at zero and one ImageView is
        // created for each special channel.
        if(cinemaHolder.specialIconLinear.getChildCount()>0){
            cinemaHolder.specialIconLinear.removeAllViews();//清空
        }
        if(specialIconArrayList.size()>cinemaHolder.specialIconLinear.getChildCount()){
            int childCount =  cinemaHolder.specialIconLinear.getChildCount();
            for(int i=0;i<specialIconArrayList.size()-childCount;i++){
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                cinemaHolder.specialIconLinear.addView(imageView);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                lp.height = ViewUtils.dp2px(context, 17);
                // Each special icon is 27dp by 17dp with a 5dp right margin, drawn stretched by
                // FIT_XY.
                lp.width = ViewUtils.dp2px(context, 27);
                lp.rightMargin = ViewUtils.dp2px(context,5);
                imageView.setLayoutParams(lp);
            }
        }else if(specialIconArrayList.size()<cinemaHolder.specialIconLinear.getChildCount()) {
            int j = cinemaHolder.specialIconLinear.getChildCount() - 1;
            while (cinemaHolder.specialIconLinear.getChildCount() - specialIconArrayList.size() > 0) {
                cinemaHolder.specialIconLinear.removeView(cinemaHolder.specialIconLinear.getChildAt(j));
                j--;
            }
        }
        for(int i=0;i<specialIconArrayList.size();i++){
            ImageView imageView = (ImageView) cinemaHolder.specialIconLinear.getChildAt(i);
            ImageLoaderUtils.loadImage(context, specialIconArrayList.get(i), imageView);
        }

        // 标签和活动

        ArrayList<String> labels = cinema.labels;
        // Labels and activities go into the same row, with all labels first and then all
        // activities.
        ArrayList<String> activitys = cinema.activitys;

        // The label row is rebuilt from scratch on every bind, so nothing left from a recycled
        // row's previous cinema remains.
        if (cinemaHolder.labelLinear.getChildCount() > 0) cinemaHolder.labelLinear.removeAllViews();

        if(labels.size()>0){
            for(int i=0; i<labels.size(); i++){
                TextView textView = new TextView(context);
                // The view is added first so that getLayoutParams below returns the LinearLayout
                // params that are then changed in place.
                cinemaHolder.labelLinear.addView(textView);
                textView.setTextSize(9);
                textView.setTextColor(Color.parseColor("#ff5500"));
                textView.setHeight(ViewUtils.dp2px(context,17));

                textView.setGravity(Gravity.CENTER);
                textView.setPadding(ViewUtils.dp2px(context,5),0,ViewUtils.dp2px(context,5),0);

                textView.setText(labels.get(i));

                // Labels use orange text on the theme-colour background. Activities below use
                // white text on a red background.
                textView.setBackgroundResource(R.drawable.shape_app_theme_color_corner_bg);
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)textView.getLayoutParams());

                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;

                lp.rightMargin = ViewUtils.dp2px(context,5);
            }
        }


        if(activitys.size()>0){
            for (int i=0; i < activitys.size(); i++){
                TextView textView = new TextView(context);
                cinemaHolder.labelLinear.addView(textView);
                textView.setTextSize(9);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(ViewUtils.dp2px(context,17));

                textView.setGravity(Gravity.CENTER);
                textView.setPadding(ViewUtils.dp2px(context,5),0,ViewUtils.dp2px(context,5),0);

                textView.setText(activitys.get(i));

                textView.setBackgroundResource(R.drawable.shape_color_red_radius_2dp);
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)textView.getLayoutParams());

                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;

                // Every activity except the last gets a 5dp right margin, so the row ends without
                // a trailing gap.
                if(i!=activitys.size()-1){
                    lp.rightMargin = ViewUtils.dp2px(context,5);
                }

            }
        }
        // Scrolls the label row back to its start, since a recycled view keeps the scroll offset
        // of the previous cinema.
        cinemaHolder.labelScroll.scrollTo(0,0);

        // The state text shows only when preference is exactly "0". A null or any other value
        // hides it.
        if(cinema.preference != null && cinema.preference.equals("0")){
            cinemaHolder.stateText.setVisibility(View.VISIBLE);
        }else{
            cinemaHolder.stateText.setVisibility(View.GONE);
        }

        // Both branches set visibility, so a recycled row never keeps the collected mark of
        // another cinema.
        if(cinema.isCollected){
            cinemaHolder.collectedIcon.setVisibility(View.VISIBLE);
        }else {
            cinemaHolder.collectedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Handles clicks from the three area types wired in getView, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_main_frag_selection_more_linear:
                // The tag holds the title text set in getView. Only the frequent-cinemas title
                // opens MyCollectionActivity, with the current location.
                String type = (String)v.getTag();
                if(type.equals("常去影院")){
                    Intent intent = new Intent(context,MyCollectionActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    context.startActivity(intent);
                }
                break;

            case R.id.film_recommend_content:
                Intent intent = new Intent(context,CinemaDetailsActivity.class);
                // Uses entry 0, the same entry getView binds into every recommend row.
                CinemaInfo info = (CinemaInfo)items.get(0);
                intent.putExtra("cinemaId", info.cinemaId);
                intent.putExtra("cinemaName", info.name);
                intent.putExtra("hasgroupon", info.hasGroupon);
                intent.putExtra("movieId", movieId);
                intent.putExtra("cityid", cityId);
                context.startActivity(intent);
                break;
            case R.id.item_main_frag_normal_linear:
                // The analytics event is sent before the cinema details screen opens.
                trackCinemaClick();
                // Both tags come from bindCinema for the row that was clicked.
                CinemaV2 cinema = (CinemaV2)v.getTag();
                Integer loadPosition = (Integer)v.getTag(R.id.loadPosition);
                Intent detailsIntent = new Intent(context, CinemaDetailsActivity.class);
                detailsIntent.putExtra("cinemaId",cinema.cinemaId);
                detailsIntent.putExtra("cinemaName",cinema.name);
                detailsIntent.putExtra("hasgroupon", cinema.hasGroupOn);
                detailsIntent.putExtra("movieId", movieId);
                detailsIntent.putExtra("cityid", cityId);
                ((Activity)context).startActivityForResult(detailsIntent, 1002);
                break;
        }

    }

    /**
     * 统计cinema列表条目点击
     */
    private void trackCinemaClick() {
        // Records one analytics event for each click on a cinema row.
        MobclickAgent.onEvent(context, "Home_page_cinemalistclick");
    }




    /**
     * Caches the cinema row's child views, built once per inflated view and reused whenever that
     * view is recycled.
     */
    class CinemaHolder{
        LinearLayout itemContent;
        LinearLayout iconLinear;
        HorizontalScrollView imageScroll;
        HorizontalScrollView specialIconScroll;
        LinearLayout specialIconLinear;
        TextView nameText,lowPriceText,addressText,distanceText,extraText,parityText,stateText;
        ImageView unusedIcon;
        LinearLayout labelLinear;
        LinearLayout labelLinear2;
        ImageView collectedIcon;
        View topLine;

        HorizontalScrollView labelScroll;
        HorizontalScrollView labelScroll2;
    }

    /**
     * Caches a title row's views. moreLinear carries the title text as its tag for onClick.
     */
    class SelectionHolder{
        LinearLayout moreLinear;
        LinearLayout enterCollection;
        TextView title;
    }
    /**
     * Caches the recommend row's views. getView fills name, price and address and hides content
     * when the entry is null.
     */
    class RecommendHolder{
        LinearLayout content;
        ImageView pic;
        TextView name,price,address;
        View divider;

    }
    /**
     * Caches the views of a NativeADDataRef ad row. content is the view used for exposure reports.
     */
    class AdHolder{
        RelativeLayout content;
        TextView describe;
        RoundedImageView icon;
        ImageView logoIcon;
        ImageView image;
    }

    /**
     * Caches the views of a NativeResponse ad row. AdResponseClickListener reads content as the
     * view that was clicked.
     */
    class BaiduAdHolder{
        RelativeLayout content;
        TextView describe;
        RoundedImageView icon;
        ImageView logoIcon;
        ImageView image;
    }

}
