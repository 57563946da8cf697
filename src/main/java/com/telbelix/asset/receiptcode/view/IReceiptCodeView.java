package com.telbelix.asset.receiptcode.view;

import com.common.base.mvp.BaseView;

/**
 * 收款码界面
 *
 */
public interface IReceiptCodeView extends BaseView {
    /**
     * 生成二维码成功
     *
     * @param code
     */
    void creatSuccess(String code);
}
