package com.telbelix.asset.pay.control.view;

import com.common.base.mvp.BaseView;

/**
 * 支付管理
 */

public interface IPayControlView extends BaseView {
}
