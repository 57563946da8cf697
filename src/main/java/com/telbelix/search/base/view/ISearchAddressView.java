package com.telbelix.search.base.view;

import com.common.base.mvp.BaseView;

/**
 * 通讯录（好友、群）搜索界面
 */
public interface ISearchAddressView extends BaseView {
}
