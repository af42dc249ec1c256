package com.talravo.movie.swipe;

import android.content.Context;

/**
 * 侧滑菜单中的一项：宽度(px)和图标
 */
public class SwipeMenuItem {
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }
}
