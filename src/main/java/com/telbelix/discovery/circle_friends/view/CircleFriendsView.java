/*
 * Declares the callbacks a presenter uses to push friend-circle data and operation results into a
 * screen. These cover the full post list, single-entry updates after a like or comment, comment
 * deletion, background text and removal of one post.
 */
package com.telbelix.discovery.circle_friends.view;

import com.common.base.mvp.BaseView;
import com.common.entity.CircleFriendsEntity;
import com.common.entity.FElementEntity;
import com.common.entity.IsLikeEnity;

import java.util.List;

/**
 * Description 朋友圈展示页面接口
 */
public interface CircleFriendsView extends BaseView {

    /**
     * Receives the whole list of posts to show, while the other callbacks update single entries by
     * group position or by entity.
     */
    void setCircleFriendsData(List<CircleFriendsEntity> shuoshuoEntityList);


    // 获得本地数据
    FElementEntity getLocal();


    // 刷新数据
    void refreshEntity(int positionGroup, IsLikeEnity isLikeEntity);

    // 评论成功
    void commentSuccess(CircleFriendsEntity.CommentEntity newCommentEntity, CircleFriendsEntity shuoshuoEntity, int currentTarget);

    // 删除成功
    void deleteSuccess(int positionGroup, CircleFriendsEntity.CommentEntity commentEntity);


    // 显示背景
    void showBackGround(String show);


    //删除列表中的指定一条朋友圈记录
    void removeData(CircleFriendsEntity shuoshuoEntity);

}
