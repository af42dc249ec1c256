/*
 * Supplies FancyCoverFlow with poster cells for CoverFlowFilm entries. Each cell is a
 * CoverFlowItemView built in code: a RelativeLayout stacks the poster, a price caption along the
 * bottom and a booking badge at the top left. getCoverFlowItem reuses any view handed back by
 * casting it, so every recycled view must be one this adapter created. The film list starts empty,
 * so getCount is 0 until setFilms supplies data.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.models.CoverFlowFilm;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.coverflow.FancyCoverFlowAdapter;
import com.talravo.movie.widget.coverflow.FancyCoverFlow;

import java.util.ArrayList;

public class CoverFlowAdapter extends FancyCoverFlowAdapter {

    private final Bitmap defaultBitmap;

    private Context context;
    private ArrayList<CoverFlowFilm> films = new ArrayList<CoverFlowFilm>();

    public CoverFlowAdapter(Context context) {
        this.context = context;
        // The app icon is decoded once when the adapter is built.
        defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.defualt_app_icon);
        resizePoster(defaultBitmap);
    }

    /**
     * Keeps the given list itself rather than a copy. A null list would make getCount throw.
     */
    public void setFilms(ArrayList<CoverFlowFilm> filmList) {
        this.films = filmList;
    }

    @Override
    public int getCount() {
        return films.size();
    }

    @Override
    public Object getItem(int position) {
        return films.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {

        CoverFlowItemView coverFlowItemView = null;


        // The cast assumes the widget only recycles cells made by this adapter. Any other view
        // type throws ClassCastException.
        if (null != reuseableView) {
            coverFlowItemView = (CoverFlowItemView) reuseableView;
        } else {
            coverFlowItemView = new CoverFlowItemView(context);
            // The 94 by 148 dp cell size matches the size CoverFlowItemView gives itself and its
            // container.
            coverFlowItemView.setLayoutParams(new FancyCoverFlow.LayoutParams(ViewUtils.dp2px(context, 94f), ViewUtils.dp2px(context, 148f)));
        }

        ImageLoaderUtils.loadImageByType(context, films.get(position).pic, coverFlowItemView.getImageView(),
                R.mipmap.main_defualt_app_icon, 2);

        // The suffix is appended to minPrice as is, so a minPrice of 35 displays as "35元起".
        coverFlowItemView.getTextView().setText(films.get(position).minPrice + "元起");

        // A transparent background lets the cover flow show through around the poster.
        coverFlowItemView.getRelativeLayout().setBackgroundColor(Color.TRANSPARENT);
        
        // Only "1" shows the badge. Any other value hides it.
        if (films.get(position).booking.equals("1")) {
        	coverFlowItemView.getBookingImage().setVisibility(View.VISIBLE);
        } else {
        	coverFlowItemView.getBookingImage().setVisibility(View.GONE);
        }

        return coverFlowItemView;
    }

    /**
     * Packaging view for convenient setting value
     */
    public class CoverFlowItemView extends LinearLayout {
        /**
         * These are created once per cell and reused across rebinds through the getters below.
         */
        private TextView priceText;
        private ImageView posterImage;
        private ImageView bookingImage;
        private RelativeLayout container;

        /**
         * The private constructor means only this adapter creates cells. The poster is 90 by 126
         * dp and centred horizontally, the price strip is 94 by 26 dp at the bottom, and the badge
         * wraps its content with a 2 dp left margin.
         */
        private CoverFlowItemView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            priceText = new TextView(context);
            posterImage = new ImageView(context);
            bookingImage = new ImageView(context);
            priceText.getPaint().setAntiAlias(true);
            setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(CoverFlowAdapter.this.context, 94f), ViewUtils.dp2px(MyApplication.getContext(), 148f)));

            RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(CoverFlowAdapter.this.context, 90f), ViewUtils.dp2px(MyApplication.getContext(), 126f));
            posterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            posterImage.setLayoutParams(posterParams);

            RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(CoverFlowAdapter.this.context, 94f), ViewUtils.dp2px(MyApplication.getContext(), 26f));
            priceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            priceText.setLayoutParams(priceParams);

            priceText.setTextSize(11);
            priceText.setTextColor(Color.rgb(255, 255, 255));
            priceText.setTypeface(Typeface.DEFAULT);
            priceText.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams bookingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bookingParams.setMargins(ViewUtils.dp2px(CoverFlowAdapter.this.context, 2f), 0, 0, 0);
            bookingImage.setLayoutParams(bookingParams);
            bookingImage.setImageResource(R.mipmap.icon_main_frg_booking);

            // CENTER_INSIDE shrinks large posters to fit without cropping and never enlarges small
            // ones.
            posterImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            container = new RelativeLayout(CoverFlowAdapter.this.context);
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(CoverFlowAdapter.this.context, 94f), ViewUtils.dp2px(MyApplication.getContext(), 148f)));

            // Children added later draw on top, so the price strip and badge overlay the poster.
            container.addView(posterImage);
            container.addView(priceText);
            container.addView(bookingImage);

            addView(container);
        }

        public TextView getTextView() {
            return priceText;
        }

        public ImageView getImageView() {
            return posterImage;
        }

        public ImageView getBookingImage() {
            return bookingImage;
        }

        public RelativeLayout getRelativeLayout() {
            return container;
        }
    }

    /**
     * Scales a bitmap to exactly 90 by 126 dp, scaling each axis separately, so the aspect ratio
     * can change. At density 2, a 300 by 420 px source targets 180 by 252 px, giving fx = fy =
     * 0.6. The result is a new filtered bitmap.
     */
    public static Bitmap resizePoster(Bitmap posterBitmap) {
        int outWidth = ViewUtils.dp2px(MyApplication.getContext(), 90f);
        int outHeight = ViewUtils.dp2px(MyApplication.getContext(), 126f);
        Matrix matrix = new Matrix();
        // The float cast avoids integer division, which would turn 180/300 into 0.
        float fx = (float) outWidth / posterBitmap.getWidth();
        float fy = (float) outHeight / posterBitmap.getHeight();
        matrix.postScale(fx, fy);
        return Bitmap.createBitmap(posterBitmap, 0, 0, posterBitmap.getWidth(), posterBitmap.getHeight(), matrix, true);
    }

}
