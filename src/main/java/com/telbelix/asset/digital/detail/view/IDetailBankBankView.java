/*
 * Marker view interface for the detail screen that adds nothing to BaseView.
 */
package com.telbelix.asset.digital.detail.view;

import com.common.base.mvp.BaseView;

public interface IDetailBankBankView extends BaseView
{
}
