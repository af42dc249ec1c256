/*
 * Switches a LabelsView between single-line and all-lines mode on each click. It resizes the
 * view's layout height to match the new mode and swaps the arrow icon.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.widget.LabelsView;

class LabelsToggleClickListener implements View.OnClickListener {
    final MovieDetailActivity activity;
    final LabelsView labelsView;
    final ImageView expandIcon;

    LabelsToggleClickListener(final MovieDetailActivity activity, final LabelsView labelsView,
                              final ImageView expandIcon) {
        this.activity = activity;
        this.labelsView = labelsView;
        this.expandIcon = expandIcon;
    }

    @Override
    public void onClick(View v) {
        // To expand, the height is set to the measured content height before the mode changes, so
        // every row fits once all lines show.
        if (labelsView.getCurrentMode() == LabelsView.MODE_SINGLE_LINE) {
            int height = labelsView.getContentHeight();
            ViewGroup.LayoutParams params = labelsView.getLayoutParams();
            params.height = height;
            labelsView.setLayoutParams(params);
            labelsView.setMode(LabelsView.MODE_ALL_LINES);
            expandIcon.setImageResource(R.mipmap.ic_expand_less_black_12dp);
        } else {
            // To collapse, the mode is switched first and the height then shrinks to the tallest
            // single item, so one row stays visible. setMode is called again after the resize.
            labelsView.setMode(LabelsView.MODE_SINGLE_LINE);
            int minHeight = labelsView.getMaxItemHeight();
            ViewGroup.LayoutParams params = labelsView.getLayoutParams();
            params.height = minHeight;
            labelsView.setLayoutParams(params);
            labelsView.setMode(LabelsView.MODE_SINGLE_LINE);
            expandIcon.setImageResource(R.mipmap.ic_expand_more_black_12dp);
        }
    }
}
