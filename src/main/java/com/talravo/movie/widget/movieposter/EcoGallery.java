package com.talravo.movie.widget.movieposter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 影院详情页的影片海报封面流，居中项为选中的影片
 */
public class EcoGallery extends Gallery implements CoverFlow<SpinnerAdapter> {

    public EcoGallery(Context context) {
        super(context);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final CoverItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onPosterClick(EcoGallery.this, view, position, id);
            }
        });
    }

    public void setOnItemSelectedListener(final CoverSelectListener listener) {
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onCoverSelected(EcoGallery.this, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(EcoGallery.this);
            }
        });
    }
}
