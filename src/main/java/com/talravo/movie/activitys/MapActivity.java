/*
 * Shows a cinema on a map and lets the user start a driving route to it from the current position.
 * The cinema's name, address and coordinates arrive as intent extras in initViews, which converts
 * the coordinates, inflates the map, then sets up gestures, the location layer and the cinema
 * marker in that order. The marker step needs baiduMap and the already converted endLatLng, so
 * those steps must run first. openBaiduMapRoute hands the start and end points to the external
 * route planner and falls back to an install prompt if that call throws. onResume and onDestroy
 * forward lifecycle events to the MapView.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.utils.StringParser;

public class MapActivity extends BaseActivity implements
        View.OnClickListener {

    // ------------------------ 百度地图 ---------------------------------

    private MapView      mapView;           // 百度地图
    private BaiduMap     baiduMap;          // 地图单例
    private MyLocationConfiguration.LocationMode locationMode;      // 定位模式
    private BitmapDescriptor locationIcon;  // 定位图标

    /**
     * Read once when the activity object is constructed, so a later change to
     * MyApplication.bdLatitude is not seen by this screen.
     */
    private double currentLatitude  = MyApplication.bdLatitude;  // 当前纬度
    private double currentLongitude = MyApplication.bdLongitude; // 当前经度
    private double endLatitude      = 0;                       // 终点纬度
    private double endLongitude     = 0;                       // 终点经度

    /**
     * Holds the converted map coordinate after initViews; both the marker and the route end point
     * use this converted value, not the raw endLatitude and endLongitude.
     */
    private LatLng endLatLng;               // 终点坐标点
    private Marker cinemaMarker;            // 地图 Marker

    private String  cinemaName;     // 影院名称
    private String  cinemaAddress;  // 影院地址


    /**
     * 地图页，显示百度地图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
        menuLayout.setOnClickListener(this);
    }

    /**
     * 读取影院信息并初始化地图
     */
    @Override
    public void initViews() {

        Intent intent   = getIntent();
        // Name and address are only shown in the info window; the name is also sent as the route's
        // end name.
        cinemaName      = intent.getStringExtra("cinemaName");
        cinemaAddress   = intent.getStringExtra("cinemaAddress");

        String lat = intent.getStringExtra("endLatitude");
        // The longitude is read from the key spelled endLongtitude, so the sending screen must use
        // that exact key.
        String lng = intent.getStringExtra("endLongtitude");

        endLatitude  = StringParser.toDouble(lat);
        endLongitude = StringParser.toDouble(lng);

        endLatLng = new LatLng(endLatitude, endLongitude);

        // 转化百度地图坐标
        CoordinateConverter converter = new CoordinateConverter();
        // Converts the incoming point from the SDK's COMMON coordinate type into Baidu map
        // coordinates, so the marker lines up with the Baidu base map.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(endLatLng);
        endLatLng = converter.convert();



        View contentView = View.inflate(this, R.layout.activity_map_view, null);
        mapView          = (MapView) contentView.findViewById(R.id.my_map);

        // 获取地图单例
        baiduMap         = mapView.getMap();

        // 初始化地图操作设置
        initMapSettings();

        // 初始化定位图层
        initMyLocation();

        // 初始化影院地址 Marker
        initCinemaMarker();

        // The inflated map layout only becomes visible once it is attached to the base activity's
        // content container.
        contentContainer.addView(contentView);
    }

    /**
     * 初始化地图显示及手势操作
     */
    private void initMapSettings() {

        // 定位模式
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 地图UI设置类
        UiSettings uiSettings = baiduMap.getUiSettings();
        // 启用或禁用俯视手势
        uiSettings.setOverlookingGesturesEnabled(false);
        // 显示指南针
        uiSettings.setCompassEnabled(true);
        // 启用或禁用地图旋转手势
        uiSettings.setRotateGesturesEnabled(true);
        // 启用缩放手势
        uiSettings.setZoomGesturesEnabled(true);
        // 启用或禁用地图的滑动手势
        uiSettings.setScrollGesturesEnabled(true);
        // 设置地图显示模式，普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // 设置地图中心点并播放动画
        LatLng center = new LatLng(currentLatitude,currentLongitude);
        // Centres on the user's stored position at zoom 17; initCinemaMarker later calls
        // setMapStatus to move the centre to the cinema.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center).zoom(17.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 自定义显示地图定位位置及图标
     */
    private void initMyLocation() {
        // 设置定位图标
        locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
        // 设置定位模式、是否开启方向信息、自定义定位图标
        MyLocationConfiguration myLocation = new MyLocationConfiguration(locationMode,true,locationIcon);
        // 设置定位图层配置信息
        baiduMap.setMyLocationConfiguration(myLocation);

        // 构造定位数据
        MyLocationData data = new MyLocationData.Builder().accuracy(0)
                .latitude(currentLatitude).longitude(currentLongitude).build();
        // 设置定位数据
        baiduMap.setMyLocationData(data);
    }

    /**
     * 初始化影院地址 Marker
     */
    private void initCinemaMarker() {

        // 构建 Marker 图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.cinema_location_over_lay_icon);
        // 构建 Marker 选项，设置经纬度、图标和排序
        MarkerOptions cinemaMarkerOption = new MarkerOptions()
                .position(endLatLng).icon(bitmap).zIndex(17).draggable(false);

        // 添加 marker 到地图
        cinemaMarker = (Marker)baiduMap.addOverlay(cinemaMarkerOption);

        // 地图中心移至影院
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(cinemaMarker.getPosition());
        // setMapStatus moves the centre to the cinema's position without animation.
        baiduMap.setMapStatus(status);

        // 创建 InfoWindow 展示的 view
        View window = View.inflate(this, R.layout.my_info_window_view, null);
        // The name, address and button are looked up in the inflated info window layout; the name
        // and address texts are filled from the intent extras.
        TextView dialogButton = (TextView)window.findViewById(R.id.my_info_dialog_button);
        TextView cinemaNameTv = (TextView)window.findViewById(R.id.map_info_window_cinema_name_view);
        TextView cinemaAddressTv = (TextView)window.findViewById(R.id.map_info_window_cinema_address_view);
        cinemaNameTv.setText(cinemaName);
        cinemaAddressTv.setText(cinemaAddress);

        // 对话框点击事件
        dialogButton.setOnClickListener(new MapNoopClickListener(this));

        InfoWindow.OnInfoWindowClickListener listener = new MapInfoWindowClickListener(this);
        // Uses the marker bitmap's pixel height as a negative y offset, so the info window sits
        // just above the icon; for example a 60-pixel icon gives an offset of -60.
        int markerHeight = cinemaMarker.getIcon().getBitmap().getHeight();

        // 创建显示文字的 InfoWindow，设置位置在 Marker 之上
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(window),
                endLatLng, -markerHeight, listener);

        // 显示 InfoWindow
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 调起百度地图车行路线。
     */
    public void openBaiduMapRoute() {

        // 起点经纬度，实例化路线规划的对象
        LatLng startLatLng = new LatLng(currentLatitude, currentLongitude);

        // The route starts at the stored current position, labelled with MyApplication.cityName,
        // and ends at the converted cinema point, labelled with the cinema name.
        RouteParaOption para = new RouteParaOption()
                .startPoint(startLatLng).endPoint(endLatLng).startName(MyApplication.cityName).endName(cinemaName);

        try {
            // Any exception from launching the external driving route is caught here, so a failed
            // launch leads to the install dialog instead of a crash.
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
        } catch (Exception e) {
            e.printStackTrace();
            // 如调起百度地图失败，则弹出提示，引导用户下载或更新百度地图客户端
            showInstallMapAppDialog();
        }
    }

    /**
     * 弹出对话框提示用户安装百度地图客户端
     */
    public void showInstallMapAppDialog() {

        // Both buttons get listeners that take this activity; their titles are set to an empty
        // string.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("");
        builder.setPositiveButton("", new MapOpenBaiduDialogListener(this));
        builder.setNegativeButton("", new MapDismissDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onResume() {
        // The MapView is told to resume before the base class's onResume runs.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        // The location layer is turned off before the MapView is destroyed; mapView is then
        // cleared, so it must not be used after this point.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu area is the back control set up in onCreate, so tapping it closes the map
            // screen.
            case R.id.base_menu_rl:
                finish();
                break;
            default:
                break;
        }
    }
}
