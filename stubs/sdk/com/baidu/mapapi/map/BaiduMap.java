// Stand-in for the Baidu Map SDK (not served by any registry): the map behind the empty MapView; takes settings, shows nothing.
package com.baidu.mapapi.map;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.createOverlay();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
    }
}
