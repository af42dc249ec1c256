// Stand-in for the Baidu Map SDK (not served by any registry): a latitude/longitude pair.
package com.baidu.mapapi.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
