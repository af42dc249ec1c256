// Stand-in for the Baidu Map SDK (not served by any registry): how the own-location layer is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor icon) {
    }
}
