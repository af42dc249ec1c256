/*
 * Shows order notifications as a paged pop-up, with one TicketDetailFragment per order item in a
 * ViewPager, left and right arrows, a know button and an exit button. setupViews builds the pages
 * from the intent's ActivityAndOrderNotifyTotal and sets the arrows for the first page. It also
 * loads the show and hide animations, each with its own listener, and posts message 998 to
 * PopAnimationHandler after 100 ms. Arrow taps step the pager relative to currentPage, and both
 * closing buttons play the hide animation.
 */
package com.talravo.movie.activitys;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.adapter.FragmentListAdapter;
import com.talravo.movie.fragment.TicketDetailFragment;
import com.talravo.movie.models.ActivityAndOrderNotifyTotal;
import com.talravo.movie.utils.OrderUtils;

import java.util.ArrayList;

public class OrderPopWindowActivity extends FragmentActivity implements View.OnClickListener{
    ActivityAndOrderNotifyTotal notifyTotal;
    private ViewPager pager;
    ImageView leftButton;
    ImageView rightButton;

    private ImageView knowButton;
    private ImageView exitButton;
    private ImageView shadeBg;

    private FragmentListAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    int currentPage = 0;

    FrameLayout containerLayout;
    Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    Handler handler = new PopAnimationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before any content is set, so it runs ahead of super.onCreate
        // and setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pop_window);
        setupViews();
    }

    private void setupViews() {
        notifyTotal = ((ActivityAndOrderNotifyTotal) getIntent().getSerializableExtra("activity_and_order_notify"));
        pager = ((ViewPager) findViewById(R.id.pop_order_view_pager));
        leftButton = ((ImageView) findViewById(R.id.pop_order_left_btn));
        rightButton = ((ImageView) findViewById(R.id.pop_order_right_btn));
        knowButton = ((ImageView) findViewById(R.id.order_pop_hint_activity_kown_btn));
        exitButton = ((ImageView) findViewById(R.id.order_pop_hint_activity_exit_btn));
        shadeBg = ((ImageView) findViewById(R.id.order_pop_hint_activity_shade_bg));
        containerLayout = ((FrameLayout) findViewById(R.id.order_pop_hint_activity_layout_container));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        shadeBg.setOnClickListener(this);

        // Each order item goes to its own fragment under the "order_item" key, in list order, so
        // page i shows entry i of notifyOrderItems.
        for (int i = 0; i < notifyTotal.notifyOrderItems.size(); i++) {
            TicketDetailFragment fragment = new TicketDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("order_item",notifyTotal.notifyOrderItems.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // pageChangeListener is a field initialiser, so it is already built before onCreate
        // reaches this line.
        pager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(pagerAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //使状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // With one item both arrows are hidden. Otherwise only the left arrow is hidden, since the
        // pager starts on the first page.
        if (notifyTotal.notifyOrderItems.size() == 1) {
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        }else{
            leftButton.setVisibility(View.INVISIBLE);
        }

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_order_pop_window_out);
        fadeInAnimation.setAnimationListener(new PopShowAnimationListener(this));
        fadeOutAnimation.setAnimationListener(new PopHideAnimationListener(this));

        Message message = new Message();
        message.what = 998;
        handler.sendMessageDelayed(message,100L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pop_order_right_btn:
                if (pager.getCurrentItem() != fragments.size()) {
                    // The target page is computed from currentPage rather than from
                    // getCurrentItem, so currentPage must track the page on screen.
                    pager.setCurrentItem(currentPage + 1);
                }

                break;

            case R.id.pop_order_left_btn:
                if (pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(currentPage - 1);
                }

                break;

            case R.id.order_pop_hint_activity_kown_btn:

                // The know button marks every listed order as read before hiding, while the exit
                // button hides without marking anything.
                OrderUtils.markOrdersRead(notifyTotal.notifyOrderItems);
                containerLayout.startAnimation(fadeOutAnimation);
                break;

            case R.id.order_pop_hint_activity_exit_btn:
                containerLayout.startAnimation(fadeOutAnimation);
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new PagerIndicatorListener(this);
}
