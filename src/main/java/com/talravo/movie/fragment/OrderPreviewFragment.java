/*
 * Shows a read-only preview of a ticket share card. onCreateView inflates the layout and bindData
 * fills it from the UserTicketDetailInfo argument, taking the comment text from the host
 * OrderDetailShareActivity. A one-shot PreviewAspectRatioListener sizes the poster before its
 * first draw, and the first movie photo is loaded into posterView with blurLayout as the
 * background target. setComment lets the host replace the comment afterwards.
 */
package com.talravo.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.OrderDetailShareActivity;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.utils.ImageLoaderUtils;

public class OrderPreviewFragment extends Fragment {
    private View rootView;

    private TextView movieNameView;
    private TextView addressView;
    private TextView timeView;
    private TextView seatView;
    private TextView commentView;
    LinearLayout blurLayout;
    ImageView posterView;

    /**
     * Package-visible so PreviewAspectRatioListener can derive the poster height as width /
     * ratioHeight * ratioWidth.
     */
    int ratioWidth = 312, ratioHeight = 592;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_preview, container, false);
        bindData();
        return rootView;
    }

    private void bindData() {
        // The arguments bundle must carry the ticket under "userTicketDetailInfo", and
        // getActivity() must be an OrderDetailShareActivity for the cast below.
        UserTicketDetailInfo userTicketDetailInfo = (UserTicketDetailInfo) getArguments().getSerializable("userTicketDetailInfo");

        posterView = (ImageView) rootView.findViewById(R.id.order_detail_share_preview_image);
        movieNameView = (TextView) rootView.findViewById(R.id.order_detail_share_preview_movie_name_small);
        addressView = (TextView) rootView.findViewById(R.id.order_detail_share_preview_movie_address);
        timeView = (TextView) rootView.findViewById(R.id.order_detail_share_preview_movie_time);
        seatView = (TextView) rootView.findViewById(R.id.order_detail_share_preview_movie_seat);
        commentView = (TextView) rootView.findViewById(R.id.order_detail_share_preview_user_comment);
        blurLayout = (LinearLayout) rootView.findViewById(R.id.order_detail_share_preview_blur_linear);

        OrderDetailShareActivity currentActivity = (OrderDetailShareActivity) getActivity();
        commentView.setText(currentActivity.getComment());

        movieNameView.setText(userTicketDetailInfo.moviename);
        addressView.setText("地址：" + userTicketDetailInfo.cinemaaddr + " " + userTicketDetailInfo.hallname);
        timeView.setText("时间：" + userTicketDetailInfo.movieplaytime);

        int seatNum = userTicketDetailInfo.seatname.size();
        String seatName = "";
        // Seats are joined with two spaces and every fourth seat starts a new line: seats A to E
        // give "A  B  C  \nD E  ".
        for (int i = 0; i < seatNum; i++) {
            if (i % 3 == 0 && i != 0) {
                seatName += "\n" + userTicketDetailInfo.seatname.get(i) + " ";
            } else {
                seatName += userTicketDetailInfo.seatname.get(i) + "  ";
            }
        }
        seatView.setText("座位：" + seatName);

        // Registered before the image load so the poster height is fixed from its measured width
        // ahead of the first frame.
        blurLayout.getViewTreeObserver().addOnPreDrawListener(new PreviewAspectRatioListener(this));

        ImageLoaderUtils.loadBackgroundImage(getActivity(), userTicketDetailInfo.moviePhotos.get(0), posterView, R.mipmap.defualt_app_icon, blurLayout);
    }

    /**
     * Usable only after onCreateView, because commentView is assigned in bindData.
     */
    public void setComment(String comment) {
        commentView.setText(comment);
    }
}
