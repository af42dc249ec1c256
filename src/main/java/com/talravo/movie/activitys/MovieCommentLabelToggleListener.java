/*
 * Click handler for the arrow below the labels that switches the LabelsView between its four-line
 * limit and showing all lines. Expanding sets the view height to its full content height, and
 * collapsing caps the height at the four-line height. Each branch also swaps the arrow image and
 * sets the expand text.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.talravo.movie.R;
import com.talravo.movie.widget.LabelsView;

class MovieCommentLabelToggleListener implements View.OnClickListener {

    final MovieCommentDetailActivity activity;

    final LabelsView view;

    MovieCommentLabelToggleListener(MovieCommentDetailActivity activity, LabelsView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View arrow) {
        if (view.getCurrentMode() == LabelsView.MODE_LIMIT_FOUR_LINES) {
            int height = view.getContentHeight();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            // The params are set back on the view after the height changes, so the view is laid
            // out again at the new size.
            view.setLayoutParams(layoutParams);
            view.setMode(LabelsView.MODE_ALL_LINES);
            activity.arrowPic.setImageResource(R.mipmap.group_buy_arrows_up);
            activity.expandText.setText("");
        } else {
            int height = view.getContentHeight();
            int maxHeight = view.getFourLinesHeight();
            // For example, 600 px of content with a four-line height of 400 px collapses to 400
            // px, while 300 px of content stays at 300 px.
            height = (height > maxHeight ? maxHeight : height);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.setMode(LabelsView.MODE_LIMIT_FOUR_LINES);
            activity.arrowPic.setImageResource(R.mipmap.group_buy_arrows_down);
            activity.expandText.setText("");
        }

    }
}
