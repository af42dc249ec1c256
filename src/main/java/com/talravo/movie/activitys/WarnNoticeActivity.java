/*
 * Shows a notice passed in the "notice" intent extra inside the BaseActivity frame, with a menu
 * button that closes the screen.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;

public class WarnNoticeActivity extends BaseActivity implements View.OnClickListener{
    private TextView noticeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text, back icon and close listener are applied only when the extra is non-empty;
        // this uses noticeText, which must already have been found by initViews.
        String content = getIntent().getStringExtra("notice");
        if (!TextUtils.isEmpty(content)){
            noticeText.setText(content);
            setMenuButtonIcon(R.drawable.player_back_selector, null);
            menuLayout.setOnClickListener(this);
            setTitle("");
        }
    }

    @Override
    public void initViews() {
        // Inflates the notice layout, keeps its text view and adds the layout to the base frame's
        // contentContainer.
        View contenView = View.inflate(this, R.layout.activity_warm_notice, null);
        noticeText = (TextView) contenView.findViewById(R.id.warm_notice_txt_view);
        contentContainer.addView(contenView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_menu_rl:
                finish();
                break;
        }
    }
}
