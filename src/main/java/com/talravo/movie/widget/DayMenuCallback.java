/*
 * Callbacks a day menu reports to its host: day selection, load permission, scroll offset and page
 * selection.
 */
package com.talravo.movie.widget;

public interface DayMenuCallback {
    /**
     * 菜单选中回调
     */
    void onDaySelected(int index);

    /**
     * 是否可以加载数据
     */
    boolean tryLoadData();

    /**
     * 滚动回调
     */
    void onScrolled(float offset);

    /**
     * 页面滚动选中回调
     */
    void onPageSelected(int index);
}
