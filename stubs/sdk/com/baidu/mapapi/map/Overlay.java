// Stand-in for the Baidu Map SDK (not served by any registry): something added to the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
