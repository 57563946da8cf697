/*
 * What the pay code screen receives: the generated code and a scan result.
 */
package com.telbelix.asset.paycode.view;

import com.common.base.mvp.BaseView;

public interface IPayCodeView extends BaseView{
    void creatSuccess(String code);

    void setHaveData(String s);

}
