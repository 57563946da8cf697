// Stand-in for WheelView's WheelAdapter (not served by any registry), written from its callers.
package com.contrarywind.adapter;

/** 滚轮的数据源 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
