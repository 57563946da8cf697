package com.telbelix.search.view;

import com.common.base.mvp.BaseView;

/**
 * 全局搜索界面
 */
public interface ISearchView extends BaseView {
}
