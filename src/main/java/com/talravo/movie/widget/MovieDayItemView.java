/*
 * A single day label: it inflates movie_day_item into itself, and setContent writes the given text
 * into the TextView found there.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;

public class MovieDayItemView extends RelativeLayout {
    private TextView dayText;
    public MovieDayItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById below finds the label.
        LayoutInflater.from(getContext()).inflate(R.layout.movie_day_item, this);
        dayText = (TextView) findViewById(R.id.movie_day_wall_item_view);
    }


    public void setContent(String day) {
        dayText.setText(day);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
