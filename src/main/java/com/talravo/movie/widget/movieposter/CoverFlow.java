package com.talravo.movie.widget.movieposter;

import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * 海报封面流（EcoGallery）的选中回调所用的类型
 */
public interface CoverFlow<T extends SpinnerAdapter> extends CoverFlowAdapterView<T> {

    interface CoverSelectListener {
        void onCoverSelected(CoverFlow<?> coverFlow, View view, int position, long id);

        void onNothingSelected(CoverFlow<?> coverFlow);
    }
}
