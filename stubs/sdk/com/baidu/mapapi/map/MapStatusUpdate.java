// Stand-in for the Baidu Map SDK (not served by any registry): a change of the map's centre or zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
