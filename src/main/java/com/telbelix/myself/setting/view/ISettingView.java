package com.telbelix.myself.setting.view;

import com.common.base.mvp.BaseView;

/**
 * 设置视图
 */
public interface ISettingView extends BaseView{

}
