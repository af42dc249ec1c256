/*
 * Binds one list mixing movie comments with two kinds of native ad objects, choosing the row
 * layout from each element's runtime class. getView inflates a row and caches its views in a
 * holder tag only when no recycled view is given, then binds data on every call. Comment rows
 * store their position in the root view's tag, which onClick reads to open a player activity with
 * the comment's link and log an analytics event. Ad rows report an exposure or impression each
 * time they are bound and send clicks to the ad object through AdClickListener3 or
 * NativeResponseClickListener.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.R;
import com.talravo.movie.models.MovieComments;
import com.talravo.movie.other.NewLightAppPlayer;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MovieDetailAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * ListView uses these values as recycler bucket indexes, so each returned type must be below
     * getViewTypeCount().
     */
    private final int TYPE_COMMENT = 0;
    private final int TYPE_BAIDU_AD= 1;
    private final int TYPE_QQ_AD = 2;
    private final int TYPE_RESERVED = 3;

    /**
     * This holds the type of the row being bound. Each getView call overwrites it before reading
     * it.
     */
    private int viewType;
    /**
     * A new AQuery is created around the current QQ ad row on every bind.
     */
    private AQuery adHelper;


    private Context context;
    private ArrayList<MovieComments> comments;

    /**
     * The field is package-private so that AdClickListener3 can read the ad object by position.
     */
    ArrayList<Object> items;

    public MovieDetailAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // An element matching none of the three classes falls back to BaseAdapter's default of 0,
        // which equals TYPE_COMMENT.
        if(items.get(position) instanceof MovieComments){
            return TYPE_COMMENT;
        }else if(items.get(position) instanceof NativeADDataRef){
            return TYPE_QQ_AD;
        }else if(items.get(position) instanceof NativeResponse) {
            return TYPE_BAIDU_AD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must exceed the largest type returned, which is 2, since ListView sizes its scrap
        // lists from it.
        return 3;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder cmHolder = null;
        NativeAdViewHolder naHolder = null;
        AdDataViewHolder adHolder = null;
        viewType = getItemViewType(position);
        // ListView passes a recycled view only from the same type bucket, so the holder cast below
        // matches the row's layout.
        if (convertView == null) {
            if (viewType == TYPE_COMMENT) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_detail_comment, null);
                cmHolder = new CommentViewHolder();
                cmHolder.root = (RelativeLayout) convertView.findViewById(R.id.item_movie_detail_comment_rl);
                cmHolder.rating = (LinearLayout) convertView.findViewById(R.id.item_movie_detail_comment_rating);
                cmHolder.userName = (TextView) convertView.findViewById(R.id.item_movie_detail_comment_user_name);
                cmHolder.time = (TextView) convertView.findViewById(R.id.item_movie_detail_comment_time);
                cmHolder.title = (TextView) convertView.findViewById(R.id.item_movie_detail_comment_title);
                cmHolder.content = (TextView) convertView.findViewById(R.id.item_movie_detail_comment_content);

                // The adapter itself handles comment clicks. The position tag written during
                // binding tells onClick which comment was tapped.
                cmHolder.root.setOnClickListener(this);
                convertView.setTag(cmHolder);
            } else if(viewType == TYPE_QQ_AD){
                convertView = LayoutInflater.from(context).inflate( R.layout.item_movie_detail_ad_view,null);
                adHolder = new AdDataViewHolder();
                adHolder.content = (LinearLayout) convertView.findViewById( R.id.movie_detail_adver_content );
                adHolder.image = (ImageView) convertView.findViewById( R.id.movie_detail_adver_image );
                adHolder.desc = (TextView) convertView.findViewById( R.id.movie_detail_adver_desc );
                adHolder.logo = (ImageView) convertView.findViewById( R.id.movie_detail_adver_logo );
                convertView.setTag( adHolder );
            } else if(viewType == TYPE_BAIDU_AD) {
                naHolder = new NativeAdViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_detail_ad_view, null);

                naHolder.content = (LinearLayout) convertView.findViewById(R.id.movie_detail_adver_content);
                naHolder.image = (ImageView) convertView.findViewById(R.id.movie_detail_adver_image);
                naHolder.name = (TextView) convertView.findViewById(R.id.moive_detail_adver_name);
                naHolder.desc = (TextView) convertView.findViewById(R.id.movie_detail_adver_desc);
                naHolder.logo = (ImageView) convertView.findViewById(R.id.movie_detail_adver_logo);
                convertView.setTag(naHolder);
            }
        }

        // Binding runs for both new and recycled rows, so every field is rewritten here.
        if(viewType == TYPE_COMMENT) {
            cmHolder = (CommentViewHolder) convertView.getTag();
            if( cmHolder != null ){
                MovieComments comment = (MovieComments) items.get( position );
                // The tag is refreshed on each bind because a recycled row may last have shown
                // another position.
                cmHolder.root.setTag( position );
                cmHolder.userName.setText( comment.nickName );
                cmHolder.time.setText( comment.modifyTime );

                cmHolder.title.setText( comment.title );
                cmHolder.content.setText( comment.content );

                // Each star is two rating points. For a rating of 7, intStar is 3 and halfStar is
                // 1, so with five star images, children 0 to 2 are full, child 3 is half and child
                // 4 is empty.
                Integer star = Integer.valueOf( comment.rating );
                int intStar = star / 2;
                int halfStar = star % 2;
                for (int i = 0; i < cmHolder.rating.getChildCount(); i ++){
                    if( i < intStar){
                        ((ImageView)cmHolder.rating.getChildAt(i)).setImageResource(R.mipmap.one_start);
                    } else if(halfStar == 1){
                        ((ImageView) cmHolder.rating.getChildAt(i)).setImageResource(R.mipmap.half_start);
                        // Clearing the flag makes sure at most one half star is drawn.
                        halfStar = 0;
                    } else {
                        ((ImageView)cmHolder.rating.getChildAt(i)).setImageResource(R.mipmap.no_start);
                    }
                }
            }
        } else if(viewType == TYPE_QQ_AD){
            adHolder = (AdDataViewHolder) convertView.getTag();
            // Wrapping the row lets find() look up views inside this row only.
            adHelper = new AQuery( convertView );
            // The name is set through AQuery because AdDataViewHolder has no name field.
            adHelper.find(R.id.movie_detail_adver_image).image(((NativeADDataRef) items.get(position)).getImgUrl(), false, true);
            adHelper.find(R.id.movie_detail_adver_desc).text((CharSequence) ((NativeADDataRef) items.get(position)).getDesc());
            adHelper.find(R.id.moive_detail_adver_name).text((CharSequence) ((NativeADDataRef) items.get(position)).getTitle());
            ((NativeADDataRef) items.get(position)).onExposured(adHolder.content);
            // The listener captures this position, so a click is sent to whatever object is then
            // at that index.
            adHelper.find(R.id.movie_detail_adver_content).clicked( new AdClickListener3( this,position ) );
            adHolder.logo.setVisibility(View.VISIBLE);
        } else if(viewType == TYPE_BAIDU_AD) {
            naHolder = (NativeAdViewHolder) convertView.getTag();

            // Unlike the QQ branch, this one also loads the ad's logo image and records the
            // impression against the whole row view.
            NativeResponse adData = (NativeResponse) items.get(position);
            AQuery mHelper = new AQuery( convertView );
            mHelper.find(R.id.movie_detail_adver_image).image(adData.getImageUrl(),false,true);
            mHelper.find(R.id.movie_detail_adver_desc).text((CharSequence) adData.getDesc());
            mHelper.find(R.id.moive_detail_adver_name).text((CharSequence) adData.getTitle());
            mHelper.find(R.id.movie_detail_adver_logo).image(adData.getBaiduLogoUrl(),false,true);
            adData.recordImpression(convertView);
            // A new listener replaces the previous one on each bind, so a recycled row sends
            // clicks to the ad it now shows.
            naHolder.content.setOnClickListener(new NativeResponseClickListener(this,adData, naHolder));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only comment root views register this adapter as their click listener.
        switch (v.getId()){
            case R.id.item_movie_detail_comment_rl:
                // The tag was set to the row's position during binding.
                Integer pos = (Integer) v.getTag();
                MovieComments comment = (MovieComments) items.get( pos );
                Intent intent = new Intent( context,NewLightAppPlayer.class );
                intent.putExtra( "url",comment.linkUrl );
                intent.putExtra( "typeName","评论" );
                context.startActivity( intent );
                // The same event name goes to both analytics agents.
                MobclickAgent.onEvent(context, "intoMoveComment");
                TCAgent.onEvent(context, "intoMoveComment");

                break;
        }
    }

    /**
     * Holders are stored with setTag so that findViewById runs once per inflated row, not on every
     * bind.
     */
    static class CommentViewHolder{
        RelativeLayout root;
        LinearLayout rating;
        TextView userName;
        TextView time;
        TextView title;
        TextView content;
    }

    static class AdDataViewHolder{
        LinearLayout content;
        ImageView image;
        ImageView logo;
        TextView desc;
    }

    static class NativeAdViewHolder{
        LinearLayout content;
        ImageView image;
        ImageView logo;
        TextView name;
        TextView desc;
    }
}
