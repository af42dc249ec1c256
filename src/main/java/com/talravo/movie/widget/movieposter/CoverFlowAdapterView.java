package com.talravo.movie.widget.movieposter;

import android.view.View;
import android.widget.Adapter;

/**
 * 海报列表视图（EcoGallery）的点击回调所用的类型
 */
public interface CoverFlowAdapterView<T extends Adapter> {

    interface CoverItemClickListener {
        void onPosterClick(CoverFlowAdapterView<?> coverFlow, View view, int position, long id);
    }
}
