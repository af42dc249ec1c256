/*
 * Shows two ticket-order fragments in a pager, switched by two tab buttons. initViews inflates the
 * layout, finds the pager and sizes the tab indicator to the film button's width once it is
 * measured. onCreate then fills the pager, with MyTicketFragment at index 0 and MyTicketFragment2
 * at index 1.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.adapter.FragmentPagerAdapterImpl;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.fragment.MyTicketFragment2;
import com.talravo.movie.fragment.MyTicketFragment;
import com.talravo.movie.widget.CustomViewPager;

import java.util.ArrayList;

public class NewMyOrderActivity extends BaseActivity implements View.OnClickListener{
    public boolean filmTabActive;
    TextView filmTicketButton;
    TextView performTicketButton;
    RelativeLayout tabIndicator;
    private CustomViewPager viewPager;
    private FragmentPagerAdapterImpl pagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Built when the field is set up, with this activity, and attached to the pager in initViews.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new OrderPageChangeListener(NewMyOrderActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewPager must already be assigned by initViews at this point, otherwise setAdapter
        // throws. The null check sets the adapter up once per instance.
        super.onCreate(savedInstanceState);
        // The fragment order fixes the page indexes that onClick selects: 0 for film tickets, 1
        // for the other tab.
        fragmentList.add(new MyTicketFragment());
        fragmentList.add(new MyTicketFragment2());
        if(pagerAdapter == null){
            pagerAdapter = new FragmentPagerAdapterImpl(getSupportFragmentManager(),fragmentList);
            viewPager.setAdapter(pagerAdapter);
        }
        setTitle("");
        setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
        setBackButtonIcon(0, "");
    }
    @Override
    public void initViews() {
        View rootView = View.inflate(this, R.layout.activity_new_my_order, null);
        filmTicketButton = (TextView) rootView.findViewById(R.id.my_order_film_ticket_btn);
        performTicketButton = (TextView) rootView.findViewById(R.id.my_order_perform_ticket_btn);
        tabIndicator = (RelativeLayout) rootView.findViewById(R.id.my_order_scroll_tab_indicator);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.activity_my_order_view_pager);
        viewPager.setScanScroll(false);
        performTicketButton.setOnClickListener(this);
        filmTicketButton.setOnClickListener(this);
        filmTicketButton.setSelected(true);
        // The button's width is known only after layout, so the indicator is sized just before the
        // first draw. The listener then removes itself so it runs once, and returning true lets
        // that draw go ahead.
        filmTicketButton.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndicator
                                .getLayoutParams();
                        layoutParams.width = filmTicketButton.getWidth();
                        tabIndicator.setLayoutParams(layoutParams);
                        filmTicketButton.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        return true;
                    }
                });
        viewPager.setOnPageChangeListener(pageChangeListener);
        contentContainer.addView(rootView);

    }

    @Override
    public void onClick(View v) {
        // Each tab clears the other's selected state, so one button is selected at a time, and
        // then moves the pager to the matching index.
        switch (v.getId()){
            case R.id.my_order_film_ticket_btn:
                filmTicketButton.setSelected(true);
                performTicketButton.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_order_perform_ticket_btn:
                filmTicketButton.setSelected(false);
                performTicketButton.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
