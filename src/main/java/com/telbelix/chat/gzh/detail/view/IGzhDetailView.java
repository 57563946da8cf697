/*
 * View callbacks the detail presenter invokes on the main thread once each request's result
 * arrives.
 */
package com.telbelix.chat.gzh.detail.view;

import com.common.base.mvp.BaseView;
import com.common.entity.FGzhEntity;

import java.util.List;

public interface IGzhDetailView extends BaseView {

    void setGzhBaseInfo();

    void setChatInfos(List<FGzhEntity.ChatInfo> chatInfos);
}
