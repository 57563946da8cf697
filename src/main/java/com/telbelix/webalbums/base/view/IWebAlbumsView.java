/*
 * Screen side of the album presenter: receives pages, removals and the background, and supplies
 * the last item's id for paging further back.
 */
package com.telbelix.webalbums.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.CircleFriendsEntity;

import java.util.List;

/**
 * 相册界面：isRefresh 为 true 时替换列表，否则追加
 */
public interface IWebAlbumsView extends BaseView {
    void setCircleFriendsData(List<CircleFriendsEntity> list, boolean isRefresh);

    // 当前最后一条的 id，用于加载更早的内容
    String getLastId();

    void removeData(CircleFriendsEntity circleFriendsEntity);

    void showBackGround(String background);
}
