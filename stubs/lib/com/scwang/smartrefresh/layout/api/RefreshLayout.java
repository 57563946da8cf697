// Stand-in for SmartRefreshLayout's RefreshLayout (not served by any registry), written from its callers.
package com.scwang.smartrefresh.layout.api;

/** 下拉刷新/上拉加载容器, 监听器收到的就是它 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
