package com.telbelix.search.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.search.model.ISearchModel;
import com.telbelix.search.view.ISearchView;

/**
 * 全局搜索：匹配由界面直接查本地消息库完成
 */
public class SearchPresenter extends BasePresent<ISearchView, ISearchModel> {
}
