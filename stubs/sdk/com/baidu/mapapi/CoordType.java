// Stand-in for the Baidu Map SDK (not served by any registry): the coordinate system the app sets.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
