package com.telbelix.asset.pay.center.view;

import com.common.base.mvp.BaseView;

/**
 * 支付中心
 */

public interface IPayCenterView extends BaseView {
}
