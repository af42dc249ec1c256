/*
 * A horizontally scrolling strip of photo tiles. setData appends one MoviePhotoItemView per URL to
 * the inflated container and tags each with its array index. A shared PhotoClickListener reads
 * that tag and reports the index to the registered PhotoChangeListener, if there is one.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talravo.movie.R;

/**
 * 电影剧照
 *
 */
public class MoviePhotoView extends LinearLayout {
    private HorizontalScrollView scrollView = null;
    private LinearLayout photoContainer;
    private int selectedIndex = -1;
    private WindowManager windowManager = null;
    private MoviePhotoItemView currentPhotoView;
    PhotoChangeListener photoChangeListener;

    public MoviePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.movie_photo_view, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.movie_scrollview);
        photoContainer = (LinearLayout) findViewById(R.id.movie_container);
    }

    /**
     * Each call appends and earlier tiles stay, so calling it twice with three URLs leaves six
     * tiles tagged 0, 1, 2, 0, 1, 2.
     */
    public void setData(String[] datas) {
        for (int i = 0; i < datas.length; i++) {
            currentPhotoView = new MoviePhotoItemView(getContext());
            currentPhotoView.setTag(i);
            currentPhotoView.setContent(datas[i]);
            currentPhotoView.setOnClickListener(itemClickListener);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Tiles are wrap-content with 10 px margins on the left and right; no scrolling is
            // done here.
            param.setMargins(10, 0, 10, 0);
            currentPhotoView.setLayoutParams(param);
            System.out.println(datas[i]);
            photoContainer.addView(currentPhotoView);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Field initializers run before the constructor body, so this is set before setData can run;
     * one instance serves all tiles.
     */
    public OnClickListener itemClickListener = new PhotoClickListener(this);

    public void setPhotoChangeListener(PhotoChangeListener photoChangeListener) {
        this.photoChangeListener = photoChangeListener;
    }

    /**
     * Receives the array index of the tapped photo.
     */
    public interface PhotoChangeListener {
        void onPhotoSelected(int selectedIndex);
    }
}
