/*
 * Shows one ticket order taken from the "order_item" argument, filling in the movie name, seats,
 * cinema and play time. Tapping the SMS button opens NewLightAppPlayer on the order's URL. The
 * fragment must be created with an arguments bundle holding a UserTicketDetailInfo.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.ClickThrottle;

public class TicketDetailFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private UserTicketDetailInfo order;

    private TextView movieNameView;
    private TextView ticketCodeView;
    private TextView seatView;
    private TextView cinemaNameView;
    private TextView playTimeView;
    private ImageView smsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pop_order,container,false);
        initViews();
        return rootView;
    }

    private void initViews(){
        // getArguments() must be non-null. If the entry is missing, order stays null and the text
        // views keep their layout text.
        order = (UserTicketDetailInfo) getArguments().getSerializable("order_item");
        movieNameView = (TextView) rootView.findViewById(R.id.frg_pop_order_movie_name);
        ticketCodeView = (TextView) rootView.findViewById(R.id.frg_pop_order_ticket_code);
        seatView = (TextView) rootView.findViewById(R.id.frg_pop_order_seat_txt);
        cinemaNameView = (TextView) rootView.findViewById(R.id.frg_pop_order_cinema_name_txt);
        playTimeView = (TextView) rootView.findViewById(R.id.frg_pop_order_play_time_txt);
        smsButton = (ImageView) rootView.findViewById(R.id.frg_pop_order_look_to_sms);
        smsButton.setOnClickListener(this);

        if (order != null) {
            movieNameView.setText(""+order.moviename + "");
            String seatstring = "";
            // Every seat name is joined in list order into one string. seatname must be non-null
            // whenever order is set.
            for(int i=0;i<order.seatname.size();i++){
                if(i !=0){
                    seatstring +="";
                }
                seatstring += order.seatname.get(i);
            }

            seatView.setText(seatstring);
            cinemaNameView.setText(order.cinemaname);
            playTimeView.setText(order.movieplaytime);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frg_pop_order_look_to_sms:
                // The click returns early when the throttle reports another click within 1000 ms,
                // so repeated taps don't open several player screens.
                if(ClickThrottle.isRapidClickWithin(1000)){
                    return;
                }
                // Nothing starts without an order or a non-empty orderUrl.
                if(order == null||TextUtils.isEmpty(order.orderUrl)){
                    return;
                }
                Intent intent = new Intent(getActivity(), NewLightAppPlayer.class);
                // The player gets the order's URL under the "url" extra.
                intent.putExtra("url",order.orderUrl).putExtra("text","").putExtra("typeName","");
                startActivity(intent);

                break;
        }
    }
}
