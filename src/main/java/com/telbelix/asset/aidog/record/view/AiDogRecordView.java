/*
 * Callbacks the record presenter drives: empty and non-empty states, end of paging, closing
 * refresh or load-more, and binding or appending rows.
 */
package com.telbelix.asset.aidog.record.view;

import com.common.base.mvp.BaseView;
import com.common.entity.DigitalRecordEntity;

import java.util.List;

public interface AiDogRecordView extends BaseView {

    void noData();

    void hasData();

    void noMore();

    void finishRefresh();

    void finishLoadMore();

    void bindData(List<DigitalRecordEntity.RowsBean> beans);

    void addData(List<DigitalRecordEntity.RowsBean> beans);
}
