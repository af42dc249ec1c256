package com.widget.adapter.swap;

/**
 * 支持交换两项位置的列表
 */
public class SwapSupport {

    public interface Swappable {
        void swapItems(int startIndex, int endIndex);
    }
}
