/*
 * View contract that receives an investment-success string and supplies the save-number text.
 */
package com.telbelix.asset.digital.newbase.fragment.view;

import com.common.base.mvp.BaseView;

public interface INumberBankFragView extends BaseView{
    void investmentSuccess(String str);

    String getSaveNum();
}
