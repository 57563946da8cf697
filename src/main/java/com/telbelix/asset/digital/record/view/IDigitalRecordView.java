/*
 * Declares the callbacks the presenter uses: bindData, noData, hasData and finishRefresh for the
 * first page, and addData, noMore and finishLoadMore for later pages.
 */
package com.telbelix.asset.digital.record.view;

import com.common.base.mvp.BaseView;
import com.common.entity.DigitalRecordEntity;

import java.util.List;

/**
 * 数字货币存放记录
 */

public interface IDigitalRecordView  extends BaseView
{
    void finishRefresh();
    void noData();
    void hasData();
    void addData(List<DigitalRecordEntity.RowsBean> list);
    void noMore();
    void bindData(List<DigitalRecordEntity.RowsBean> list);
    void finishLoadMore();
}
