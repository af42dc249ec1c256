package com.talravo.movie.entry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.R;
import com.talravo.movie.activitys.MainActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.utils.PreferenceUtils;

import java.util.ArrayList;

public class EntryViewPagerActivity extends FragmentActivity implements View.OnClickListener {

    private static final String VERSION_KEY = "3.3.4";
    public static final String VERSION_FLAG = "2.3.4";

    ImageView backgroundImage;
    RelativeLayout bottomLayout;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private ArrayList<Fragment> pages;
    private PageOneFragment pageOne;
    private PageTwoFragment pageTwo;
    private PageThreeFragment pageThree;
    private ImageView bottomButton, imageOne;
    private String[] colorHexes = {"#f59600", "#5fc0a7", "#d83861"};

    int[] colors = {-682496, -10501977, -2607007};
    int currentPage;
    float currentOffset;
    int lastPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String version = PreferenceUtils.getString(VERSION_KEY,"");
        boolean flag = TextUtils.isEmpty(version);
        if(!flag){
            if(VERSION_FLAG.equals(version)){
                flag = false;
            }else{
                flag = true;
            }
        }
        if(!flag){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            setContentView(R.layout.activity_entry_view_pager);
            initViews();
            viewPager.setAdapter(new EntryPagerAdapter(getSupportFragmentManager()));
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        }

    }

    private Handler scrollHandler = new EntryHandler(this);


    final void dispatchScrollProgress(int position, float positionOffset) {
        if (position == 0) {
            Message message = new Message();
            message.what = 0;
            message.obj = positionOffset;
            scrollHandler.sendMessage(message);
        } else if (position == 1) {
            Message message = new Message();
            message.what = 1;
            message.obj = positionOffset;
            scrollHandler.sendMessage(message);
        } else if (position == 2) {
            Message message = new Message();
            message.what = 2;
            message.obj = positionOffset;
            scrollHandler.sendMessage(message);
        }
    }

    final void updateBottomButton(int page) {
        if (page == 0) {
            bottomLayout.setVisibility(View.INVISIBLE);

        } else if (page == 1) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else if (page == 2) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    // 0 shows a page's image, 1 hides it
    private void updateFragmentVisibility(int position) {
        if (position == 0) {
            pageOne.setImageVisibility(0);
            pageTwo.setImageVisibility(1);
            pageThree.setImageVisibility(1);
        } else if (position == 1) {
            pageOne.setImageVisibility(1);
            pageTwo.setImageVisibility(0);
            pageThree.setImageVisibility(1);
        } else if (position == 2) {
            pageOne.setImageVisibility(1);
            pageTwo.setImageVisibility(1);
            pageThree.setImageVisibility(0);
        }
    }

    private float pageSlideThreshold = 0.5f;

    private void initViews() {
        pages = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.entryViewPager);
        dotsLayout = (LinearLayout) findViewById(R.id.splash_bottom_dot_linear);
        backgroundImage = (ImageView) findViewById(R.id.entry_activity_bg);
        bottomLayout = (RelativeLayout) findViewById(R.id.splash_bottom_rl_three);
        bottomButton = (ImageView) findViewById(R.id.splash_bottom_btn_three);
        bottomButton.setOnClickListener(this);
        pageOne = new PageOneFragment();
        pageTwo = new PageTwoFragment();
        pageThree = new PageThreeFragment();
        pages.add(pageOne);
        pages.add(pageTwo);
        pages.add(pageThree);
    }

    public class EntryPagerAdapter extends FragmentPagerAdapter {

        public EntryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_bottom_btn_three:
                //设置已经引导过的标示
                PreferenceUtils.setString(VERSION_KEY,VERSION_FLAG);
                Intent intent = new Intent(this, MovieActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
