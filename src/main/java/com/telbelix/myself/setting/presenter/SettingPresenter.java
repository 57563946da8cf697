/*
 * Presenter for the settings view that only sets its model to a new empty SettingModelImpl at
 * construction.
 */
package com.telbelix.myself.setting.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.myself.setting.model.ISettingModel;
import com.telbelix.myself.setting.model.impl.SettingModelImpl;
import com.telbelix.myself.setting.view.ISettingView;

public class SettingPresenter extends BasePresent<ISettingView, ISettingModel>{

    public  SettingPresenter(){
        model = new SettingModelImpl();
    }

}
