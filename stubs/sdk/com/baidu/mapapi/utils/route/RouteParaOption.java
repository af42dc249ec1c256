// Stand-in for the Baidu Map SDK (not served by any registry): the ends of a route to open in the Baidu Map app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    public RouteParaOption startPoint(LatLng point) {
        return this;
    }

    public RouteParaOption endPoint(LatLng point) {
        return this;
    }

    public RouteParaOption startName(String name) {
        return this;
    }

    public RouteParaOption endName(String name) {
        return this;
    }
}
