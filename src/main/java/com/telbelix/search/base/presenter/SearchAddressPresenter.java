package com.telbelix.search.base.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.search.base.model.ISearchAddressModel;
import com.telbelix.search.base.view.ISearchAddressView;

/**
 * 通讯录搜索：匹配由界面对本地好友和群列表完成
 */
public class SearchAddressPresenter extends BasePresent<ISearchAddressView, ISearchAddressModel> {
}
