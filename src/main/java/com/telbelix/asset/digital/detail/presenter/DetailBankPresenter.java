/*
 * Presenter for the detail screen whose only work is placing a DetailBankModelImpl in the
 * inherited model field when it is constructed. DetailBankAct creates it in initPresenter.
 */
package com.telbelix.asset.digital.detail.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.asset.digital.detail.model.IDetailBankBankModel;
import com.telbelix.asset.digital.detail.model.impl.DetailBankModelImpl;
import com.telbelix.asset.digital.detail.view.IDetailBankBankView;

public class DetailBankPresenter extends BasePresent<IDetailBankBankView, IDetailBankBankModel>
{
    public DetailBankPresenter()
    {
        this.model = new DetailBankModelImpl();
    }
}
