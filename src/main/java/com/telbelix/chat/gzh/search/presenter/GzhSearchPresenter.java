/*
 * Presenter for the official-account search screen; it only binds GzhSearchModelImpl as its model
 * and declares no methods of its own.
 */
package com.telbelix.chat.gzh.search.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.chat.gzh.search.model.IGzhSearchModel;
import com.telbelix.chat.gzh.search.model.impl.GzhSearchModelImpl;
import com.telbelix.chat.gzh.search.view.IGzhSearchView;

/**
 * 公众号搜索界面的 presenter
 */
public class GzhSearchPresenter extends BasePresent<IGzhSearchView, IGzhSearchModel> {
    public GzhSearchPresenter() {
        model = new GzhSearchModelImpl();
    }
}
