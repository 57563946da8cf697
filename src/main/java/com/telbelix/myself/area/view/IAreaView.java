/*
 * Declares the view callback that receives the area entries, each wrapped in a SortModel with its
 * sort letters.
 */
package com.telbelix.myself.area.view;

import com.common.base.mvp.BaseView;
import com.common.entity.AreaEntity;
import com.raltatec.jchat.view.pylistview.SortModel;

import java.util.List;

public interface IAreaView extends BaseView {

    public void setListData(List<SortModel<AreaEntity>> sourceDateList);
}
