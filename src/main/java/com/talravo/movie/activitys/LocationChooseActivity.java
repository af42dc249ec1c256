/*
 * Lets the user pick a city for the movie app from a screen that shows the located city, up to
 * three recently visited cities, hot cities, a letter index and every city grouped by first
 * letter. initViews reads the intent, builds a ListView header, loads all city groups from CityDao
 * into one mixed list and fills each section through its own inner adapter. Recently visited
 * cities are kept in the "visitedCity" preference as a comma-joined string, newest first;
 * processString rewrites it. A picked city goes back to the caller through returnCity, and
 * handleMessage reacts to the delayed location timeout and to the city list arriving from the
 * request.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.utils.PreferenceUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选取城市
 */
public class LocationChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Doubles as the view type for a city grid row in ContentAdapter and as the mode in
     * buildParams that adds the user id.
     */
    private static final int TYPE_USER = 1;
    /**
     * Must equal the number of distinct values getItemViewType returns for real rows (0, 1, 2 and
     * 3), so ListView keeps a separate recycle pool for each row kind.
     */
    private static final int VIEW_TYPE_COUNT = 4;
    private static final int MSG_ALTERNATE = 2;
    private static final int NO_TYPE = 0;
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Scanned in this order by loadCityData, so the letter index and the grouped sections come out
     * alphabetical.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X",
            "Y", "Z"};
    ArrayList<CityItem> cities;
    ListView cityListView;
    private GridView hotCityGrid;
    private GridView visitedGrid;
    /**
     * Created on the first processString call and then reused by later calls.
     */
    private StringBuffer visitedCityBuffer;
    private TextView currentCityText;
    private TextView stateText;
    private LinearLayout waitView;
    private LinearLayout visitedCityLayout;
    /**
     * Only the letters that CityDao reports cities for, in alphabetical order; LetterAdapter shows
     * exactly these.
     */
    private ArrayList<String> letterList = new ArrayList<>();
    ArrayList<CityItem> hotCities = new ArrayList<>();
    ArrayList<String> visitedCities = new ArrayList<>();
    /**
     * Mixed row list read by ContentAdapter, where the element's class picks the row kind: a
     * Boolean is the hot city grid, an Integer the letter index, a String a letter heading and a
     * List that letter's cities. With cities only under A and B it holds [true, 999, "A", list,
     * "B", list], six rows.
     */
    private List<Object> contentItems = new ArrayList<>();
    /**
     * Message code for the three-second timeout posted when no located city was passed in.
     */
    private int waitMessageWhat = 101;
    private static final int MSG_CITIES_LOADED = 3;
    private String cityName = "";
    String locationCity = "";
    private VisitedCityAdapter visitedCityAdapter;
    /**
     * The title uses cityName, which initViews reads from the "_city_" extra; the menu layout acts
     * as the back control through onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setVisibility(View.VISIBLE);
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        this.menuLayout.setOnClickListener(this);
        menuButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        setTitle("当前城市-" + cityName);
    }

    @Override
    public void initViews() {
        Intent intend = getIntent();
        cityName = intend.getStringExtra("_city_");
        locationCity = intend.getStringExtra("_location_city_");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_location_choose, null);
        cityListView = (ListView) view.findViewById(R.id.expandable_list_view);
        View headView = LayoutInflater.from(this).inflate(R.layout.location_city_head_view, null);
        this.currentCityText = (TextView) headView.findViewById(R.id.location_current_city);
        this.waitView = (LinearLayout) headView.findViewById(R.id.location_choose_wait_view);
        this.stateText = (TextView) headView.findViewById(R.id.location_choose_state);
        this.visitedCityLayout = (LinearLayout) headView.findViewById(R.id.location_visited_city_rl);
        this.visitedGrid = (GridView) headView.findViewById(R.id.expandable_visited_grid_view);
        // Without a located city, a wait view is shown and a message is posted for three seconds
        // later; handleMessage then swaps the wait view for the state text.
        if (locationCity == null || locationCity.equals("")) {
            this.currentCityText.setVisibility(View.GONE);
            this.waitView.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.what = waitMessageWhat;
            handler.sendMessageDelayed(msg, 3000);
        } else {
            // The "市" character is removed before display; tapping the label goes to
            // LocationCityClickListener.
            this.currentCityText.setText(locationCity.replace("市", ""));
            this.currentCityText.setOnClickListener(new LocationCityClickListener(this));
        }
        // Filled before the adapter is set below, so the first layout pass already sees every
        // section.
        loadCityData();
        RequestHelper.request(this, 3, handler, buildParams(TYPE_USER));
        // The header is added before setAdapter, which older ListView versions require.
        this.cityListView.addHeaderView(headView);
        this.cityListView.setAdapter(new ContentAdapter());
        visitedCityAdapter = new VisitedCityAdapter();
        String visitedCity = PreferenceUtils.getString("visitedCity", "");
        // The preference holds city names joined by commas, for example "A,B,C", split here into
        // visitedCities in stored order.
        if (visitedCity != "") {
            String[] cityArray = visitedCity.split(",");
            for (int i = 0; i < cityArray.length; i++) {
                this.visitedCities.add(cityArray[i].toString());
            }
            if (visitedCityAdapter != null) {
                visitedGrid.setAdapter(visitedCityAdapter);
            }
        } else {
            // With nothing stored yet, the located city (without "市") becomes the first and only
            // visited city and is saved as the preference.
            if (!TextUtils.isEmpty(locationCity)) {//一开始数组长度为0，加入当前定位，保存到偏好
                locationCity.replace("市", "");
                PreferenceUtils.setString("visitedCity", locationCity.replace("市", ""));
                this.visitedCities.add(locationCity.replace("市", ""));
            }
            if (visitedCityAdapter != null) {
                visitedGrid.setAdapter(visitedCityAdapter);
            }
        }
        this.contentContainer.addView(view);
    }

    /**
     * Returns a map holding "uid" from the current user when mode is TYPE_USER, and an empty map
     * for any other mode.
     */
    private Object buildParams(int mode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mode == TYPE_USER) {
            params.put("uid", MyApplication.currentUser.uid);
        }
        return params;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("LocationChooseActivity");
        TCAgent.onPageStart(this, "LocationChooseActivity");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("LocationChooseActivity");
        TCAgent.onPageEnd(this, "LocationChooseActivity");
        super.onPause();
    }

    /**
     * Rows are appended in fixed order: the hot city marker, the letter index marker, then a
     * heading and a city list for each letter that has cities; letters with none add nothing. The
     * hot city list is then loaded separately.
     */
    private void loadCityData() {
        contentItems.add(true);
        contentItems.add(999);
        for (int i = 0; i < letters.length; i++) {
            if (CityDao.hasFirstLetter(letters[i])) {
                ArrayList<CityItem> tmpCities = CityDao.findByFirstLetter(letters[i]);
                contentItems.add(letters[i]);
                letterList.add(letters[i]);
                contentItems.add(tmpCities);
            }
        }
        hotCities = CityDao.findHotCities();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The timeout only changes the header's visibility; it does not retry locating.
        if (msg.what == waitMessageWhat) {
            this.waitView.setVisibility(View.GONE);
            this.stateText.setVisibility(View.VISIBLE);
        } else if (msg.what == MSG_CITIES_LOADED) {
            // The payload is taken as the full city list and handed to loadThread, which runs
            // CityDatabaseSaver for this activity.
            cities = (ArrayList<CityItem>) msg.obj;
            loadThread.start();
        }
    }

    private Thread loadThread = new Thread(new CityDatabaseSaver(this));

    /**
     * Sends the chosen city back under "_city_item_" with RESULT_OK, clears the "ISHOME2"
     * preference flag and closes the screen.
     */
    static void returnCity(LocationChooseActivity activity, CityItem city) {
        PreferenceUtils.setBoolean("ISHOME2", false);
        Intent data = new Intent();
        data.putExtra("_city_item_", city);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_menu_rl:
                finish();
                break;
        }
    }

    /**
     * 生成一个TextView
     */
    private TextView createCityView(String content) {
        // Fixed height of 38 pixels inside a list, left padding of 40 pixels, text left-aligned
        // and vertically centred.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 38);
        TextView text = new TextView(this);
        text.setLayoutParams(param);
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        text.setPadding(40, 0, 0, 0);
        text.setText(content);
        return text;
    }

    /**
     * Rebuilds the visited list with tag at the front, keeping at most three names. Stored "X,Y,Z"
     * with tag "Y" gives "Y,X,Z"; with tag "W" it gives "W,X,Y" and Z is dropped. A single stored
     * entry equal to tag returns without writing, and with nothing stored the result is just tag.
     */
    public void processString(String tag) {
        if (visitedCityBuffer == null) {
            visitedCityBuffer = new StringBuffer();
        }
        String cityInfo = PreferenceUtils.getString("visitedCity", null);
        if (cityInfo != null) {
            String cityItems[] = cityInfo.split(",");
            int index = this.indexOfCity(tag, cityItems);
            // indexOfCity returns 3 when tag is absent, so any other value means the city is
            // already stored at that position.
            if (index != 3) {//数组中包含当前点击的城市
                if (cityItems.length == 1) {
                    return;
                } else if (cityItems.length == 2) {
                    visitedCityBuffer.append(tag);
                    if (index == 0) {
                        visitedCityBuffer.append(",").append(cityItems[1]);
                    } else if (index == 1) {
                        visitedCityBuffer.append(",").append(cityItems[0]);
                    }
                } else if (cityItems.length == 3) {
                    visitedCityBuffer.append(tag);
                    if (index == 0) {
                        visitedCityBuffer.append(",").append(cityItems[1]).append(",").append(cityItems[2]);
                    } else if (index == 1) {
                        visitedCityBuffer.append(",").append(cityItems[0]).append(",").append(cityItems[2]);
                    } else if (index == 2) {
                        visitedCityBuffer.append(",").append(cityItems[0]).append(",").append(cityItems[1]);
                    }
                }
            } else {//数组中不包含当前点击的城市
                // Fewer than three stored: tag goes first and every old entry follows, so the list
                // grows by one.
                if (cityItems.length < 3) {
                    visitedCityBuffer.append(tag);
                    for (int i = 0; i < cityItems.length; i++) {
                        visitedCityBuffer.append(",").append(cityItems[i]);
                    }
                } else {
                    // Three or more stored: only the first two old entries are kept behind tag.
                    visitedCityBuffer.append(tag).append(",").append(cityItems[0]).append(",").append(cityItems[1]);
                }
            }
        } else {
            visitedCityBuffer.append(tag);
        }
        PreferenceUtils.setString("visitedCity", visitedCityBuffer.toString());
    }

    /**
     * Linear search for an exact match, returning the first index found or 3 when no entry equals
     * tag.
     */
    public int indexOfCity(String tag, String cityItems[]) {
        int index = 3;
        for (int i = 0; i < cityItems.length; i++) {
            if (cityItems[i].equals(tag)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 最近访问城市的Adapter
     */
    class VisitedCityAdapter extends BaseAdapter {
        final LocationChooseActivity activity = LocationChooseActivity.this;
        private VisitedCityAdapter() {}

        @Override
        public Object getItem(int i) {
            return getCity(i);
        }

        @Override
        public int getCount() {
            return visitedCities.size();
        }

        public String getCity(int i) {
            return visitedCities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                VisitedHolder visitedHolder = new VisitedHolder();
                convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.city_hot_list_gridview, null);
                visitedHolder.cityText = (TextView) convertView.findViewById(R.id.location_hot_city);
                convertView.setTag(visitedHolder);
            }
            VisitedHolder visitedHolder = (VisitedHolder) convertView.getTag();
            // Names of six characters or more are drawn at size 15 so they fit the cell.
            if (visitedCities.get(i).length() >= 6) {
                visitedHolder.cityText.setTextSize(15.0F);
                visitedHolder.cityText.setText(visitedCities.get(i));
            } else {
                visitedHolder.cityText.setText(visitedCities.get(i));
            }
            // Each cell carries its position as a tag and gets a LocationTagClickListener built
            // with this adapter and the position.
            visitedHolder.cityText.setTag(Integer.valueOf(i));
            visitedHolder.cityText.setOnClickListener(new LocationTagClickListener(this, i));
            return convertView;
        }

        class VisitedHolder {
            TextView cityText;
        }
    }

    /**
     * 内容的Adapter
     */
    private class ContentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contentItems != null ? contentItems.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return contentItems != null ? contentItems.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        /**
         * Maps the row's class to a type: Boolean to 3, Integer to 2, String to NO_TYPE (0), List
         * to TYPE_USER (1).
         */
        @Override
        public int getItemViewType(int position) {
            if (contentItems != null && position < contentItems.size()) {
                if (contentItems.get(position) instanceof Boolean) {
                    return 3;
                } else if (contentItems.get(position) instanceof Integer) {
                    return 2;
                } else if (contentItems.get(position) instanceof String) {
                    return NO_TYPE;
                } else if (contentItems.get(position) instanceof List) {
                    return TYPE_USER;
                }
            }
            return 101;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(i);
            // A layout is inflated only when no recycled view is given; because getViewTypeCount
            // separates the kinds, a recycled view always has the holder field this row type
            // needs.
            if (convertView == null) {
                convertView = null;
                if (viewType == 3) {
                    ContentHolder contentHolder = new ContentHolder();
                    convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.city_hot_type_gridview, null);
                    contentHolder.hotGrid = (GridView) convertView.findViewById(R.id.expandable_hot_grid_view);
                    // The nested grids are not focusable, so focus stays with the outer list rows.
                    contentHolder.hotGrid.setFocusable(false);
                    convertView.setTag(contentHolder);
                } else if (viewType == 2) {
                    ContentHolder contentHolder = new ContentHolder();
                    convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.city_letter_type_gridview, null);
                    contentHolder.letterGrid = (GridView) convertView.findViewById(R.id.expandable_letter_order_view);
                    contentHolder.letterGrid.setFocusable(false);
                    convertView.setTag(contentHolder);
                } else if (viewType == NO_TYPE) {
                    ContentHolder contentHolder = new ContentHolder();
                    convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.group_list_item_tag, null);
                    contentHolder.tagText = (TextView) convertView.findViewById(R.id.group_list_item_text);
                    convertView.setTag(contentHolder);
                } else if (viewType == TYPE_USER) {
                    ContentHolder contentHolder = new ContentHolder();
                    convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.city_list_gridview, null);
                    contentHolder.cityGrid = (GridView) convertView.findViewById(R.id.city_item_gridview);
                    convertView.setTag(contentHolder);
                }
            }
            if (viewType == 3) {
                ContentHolder contentHolder = (ContentHolder) convertView.getTag();
                // A new child adapter is attached on each bind, so the grid always shows the
                // current hotCities and letterList.
                contentHolder.hotGrid.setAdapter(new HotCityAdapter());
            } else if (viewType == 2) {
                ContentHolder contentHolder = (ContentHolder) convertView.getTag();
                contentHolder.letterGrid.setAdapter(new LetterAdapter());
            } else if (viewType == NO_TYPE) {
                ContentHolder contentHolder = (ContentHolder) convertView.getTag();
                contentHolder.tagText.setText((String) contentItems.get(i));
            } else if (viewType == TYPE_USER) {
                ContentHolder contentHolder = (ContentHolder) convertView.getTag();
                // The row at this position is the city list that loadCityData stored right after
                // its letter heading.
                ArrayList<CityItem> cityItemList = (ArrayList<CityItem>) contentItems.get(i);
                CityListAdapter cityListAdapter = new CityListAdapter();
                cityListAdapter.setCities(cityItemList);
                contentHolder.cityGrid.setAdapter(cityListAdapter);
            }
            return convertView;
        }

        class ContentHolder {
            GridView hotGrid;
            GridView letterGrid;
            GridView cityGrid;
            TextView tagText;
        }
    }

    /**
     * 城市头的排列
     */
    class LetterAdapter extends BaseAdapter {
        final LocationChooseActivity activity = LocationChooseActivity.this;
        private LetterAdapter() {}

        @Override
        public int getCount() {
            return letterList.size();
        }

        @Override
        public Object getItem(int i) {
            return letterList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LetterHolder holder = new LetterHolder();
                convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.city_letter_list_gridview, null);
                holder.letterText = (TextView) convertView.findViewById(R.id.location_letter_city);
                convertView.setTag(holder);
            }
            LetterHolder holder = (LetterHolder) convertView.getTag();
            holder.letterText.setText(letterList.get(i));
            holder.letterText.setOnClickListener(new LocationGroupClickListener(this, i));
            return convertView;
        }

        class LetterHolder {
            TextView letterText;
        }
    }

    /**
     * Shows hotCities by city name; each cell gets a LocationCityListClickListener built with its
     * position.
     */
    class HotCityAdapter extends BaseAdapter {
        final LocationChooseActivity activity = LocationChooseActivity.this;
        private HotCityAdapter() {}

        @Override
        public int getCount() {
            return hotCities.size();
        }

        @Override
        public Object getItem(int i) {
            return hotCities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                HotCityHolder hotCityHolder = new HotCityHolder();
                convertView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.city_hot_list_gridview, null);
                hotCityHolder.cityText = (TextView) convertView.findViewById(R.id.location_hot_city);
                convertView.setTag(hotCityHolder);
            }
            HotCityHolder hotCityHolder = (HotCityHolder) convertView.getTag();
            hotCityHolder.cityText.setText(hotCities.get(i).cityname);
            hotCityHolder.cityText.setOnClickListener(new LocationCityListClickListener(this, i));
            return convertView;
        }

        class HotCityHolder {
            TextView cityText;
        }
    }

    /**
     * Shows one letter group's cities by name; ContentAdapter supplies the list through setCities
     * before attaching it.
     */
    class CityListAdapter extends BaseAdapter {
        final LocationChooseActivity activity = LocationChooseActivity.this;
        public ArrayList<CityItem> cities = new ArrayList<CityItem>();

        private CityListAdapter() {}

        /**
         * Replaces the adapter's list reference instead of copying the items.
         */
        public void setCities(ArrayList<CityItem> cities) {
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return this.cities.size();
        }

        @Override
        public Object getItem(final int index) {
            return this.cities.get(index);
        }

        @Override
        public long getItemId(final int id) {
            return id;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View rView;
            if (convertView == null) {
                GroupItemHolder holder = new GroupItemHolder();
                rView = LayoutInflater.from(LocationChooseActivity.this).inflate(R.layout.group_list_item, null);
                holder.nameText = (TextView) rView.findViewById(R.id.group_item_list_item_text);
                rView.setTag(holder);
            } else {
                rView = convertView;
            }
            GroupItemHolder holder = (GroupItemHolder) rView.getTag();
            // The listener is rebuilt on every bind, so a recycled row reports its current
            // position, not the one it was first made for.
            holder.nameText.setOnClickListener(new LocationHotCityClickListener(this, position));
            holder.nameText.setText(this.cities.get(position).cityname);
            return rView;
        }

        class GroupItemHolder {
            TextView nameText;
        }
    }

}
