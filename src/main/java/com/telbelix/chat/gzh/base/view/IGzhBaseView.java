/*
 * Callback the presenter uses to pass the sorted, letter-tagged list to the screen on the main
 * thread.
 */
package com.telbelix.chat.gzh.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.FGzhEntity;
import com.raltatec.jchat.view.pylistview.SortModel;

import java.util.List;

public interface IGzhBaseView extends BaseView {
    void setListData(List<SortModel<FGzhEntity>> res);
}
