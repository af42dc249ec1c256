/*
 * Pages through a list of image URLs, creating one full-screen ImageView per page and loading its
 * image from the URL. The overlay views, the pager and the shared ImageZoomAnimator are passed in
 * once and kept in package-visible fields. ImageClickListener reads those fields when a page is
 * tapped, hides the overlays and zooms that image back to its thumbnail.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ImagePagerAdapter2 extends PagerAdapter {
    private ArrayList<String> imageUrls;
    private Context context;
    ImageZoomAnimator zoomAnimator;
    LinearLayout bottomLayout;
    View topView;
    RelativeLayout infoLayout;
    final RelativeLayout actionLayout;
    ViewPager pager;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Adds the image view to the container and returns that same view as the page key, which lets
     * isViewFromObject compare by identity and destroyItem remove it with a cast.
     */
    public View createItemView(ViewGroup container, int position) {
        View view;
        ImageView imageView = new ImageView(context);
        ImageLoaderUtils.loadImageByType(context, imageUrls.get(position), imageView, -1, 4);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view = imageView;
        // 点击屏幕，图片缩小返回
        imageView.setOnClickListener(new ImageClickListener(this,position));
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public ImagePagerAdapter2(Context context, ArrayList<String> imageUrls, ImageZoomAnimator zoomAnimator,
                              LinearLayout bottomLayout, View topView, RelativeLayout infoLayout,
                              RelativeLayout actionLayout, ViewPager pager) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.zoomAnimator = zoomAnimator;
        this.bottomLayout = bottomLayout;
        this.topView = topView;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
        this.pager = pager;
    }
}
