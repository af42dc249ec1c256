// Stand-in for the Baidu Map SDK (not served by any registry): map gesture settings, kept nowhere.
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
