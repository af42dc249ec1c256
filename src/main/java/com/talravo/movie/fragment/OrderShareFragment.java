/*
 * Builds the editable ticket share card: the same ticket fields as the preview plus a comment box
 * and a tappable poster. bindData reads the UserTicketDetailInfo argument, fills the labels and
 * loads the first movie photo into the poster with blurLayout as its background target. Tapping
 * the poster starts ChooseStillsActivity from the host activity with request code 1, and
 * setPosterUrl reloads poster and background from any given URL. The getters expose the poster,
 * the background drawable and the typed comment to the host.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.ChooseStillsActivity;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.utils.ImageLoaderUtils;

public class OrderShareFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Kept as a field so onClick can forward the same ticket to ChooseStillsActivity.
     */
    private UserTicketDetailInfo userTicketDetailInfo;

    private TextView titleView;
    private TextView movieNameView;
    private TextView addressView;
    private TextView timeView;
    private TextView seatView;
    private EditText commentInput;
    private ImageView posterView;
    private LinearLayout blurLayout;

    private int ratioWidth = 312, ratioHeight = 592;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_share, container, false);
        bindData();
        return rootView;
    }

    private void bindData() {
        userTicketDetailInfo = (UserTicketDetailInfo) getArguments().getSerializable("userTicketDetailInfo");

        movieNameView = (TextView) rootView.findViewById(R.id.order_detail_share_movie_name_small);
        commentInput = (EditText) rootView.findViewById(R.id.order_detail_share_edit);
        addressView = (TextView) rootView.findViewById(R.id.order_detail_share_movie_address);
        timeView = (TextView) rootView.findViewById(R.id.order_detail_share_movie_time);
        seatView = (TextView) rootView.findViewById(R.id.order_detail_share_movie_seat);

        blurLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_share_blur_linear);
        posterView = (ImageView) rootView.findViewById(R.id.order_detail_share_image);
        posterView.setOnClickListener(this);

        movieNameView.setText(userTicketDetailInfo.moviename);
        addressView.setText("地址：" + userTicketDetailInfo.cinemaaddr + " " + userTicketDetailInfo.hallname);
        timeView.setText("时间：" + userTicketDetailInfo.movieplaytime);

        int seatNum = userTicketDetailInfo.seatname.size();
        String seatName = "";
        // Same layout as the preview: two-space separators and a line break before seats at
        // indices 3, 6 and so on.
        for (int i = 0; i < seatNum; i++) {
            if (i % 3 == 0 && i != 0) {
                seatName += "\n" + userTicketDetailInfo.seatname.get(i) + " ";
            } else {
                seatName += userTicketDetailInfo.seatname.get(i) + "  ";
            }
        }
        seatView.setText("座位：" + seatName);

        // Only the first photo is used here, so moviePhotos must hold at least one entry.
        ImageLoaderUtils.loadBackgroundImage(getActivity(), userTicketDetailInfo.moviePhotos.get(0), posterView, R.mipmap.defualt_app_icon, blurLayout);
    }

    public ImageView getPosterView() {
        return  posterView;
    }

    /**
     * Returns blurLayout's current background, the view handed to loadBackgroundImage as its
     * background target.
     */
    public Drawable getBlurBackground() {
        return blurLayout.getBackground();
    }

    /**
     * Usable only after onCreateView, because commentInput is bound in bindData.
     */
    public String getComment() {
        return commentInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_detail_share_image:
                // Started from the activity rather than the fragment, so the result for request
                // code 1 arrives in the activity's onActivityResult.
                getActivity().startActivityForResult(
                        new Intent(getActivity(), ChooseStillsActivity.class).putExtra("userTicketDetailInfo", userTicketDetailInfo),
                        1
                );
        }
    }

    public void setPosterUrl(String posterUrl) {
        // Passes the same placeholder and blurLayout as bindData so poster and background change
        // together.
        ImageLoaderUtils.loadBackgroundImage(getActivity(), posterUrl, posterView, R.mipmap.defualt_app_icon, blurLayout);
    }
}
