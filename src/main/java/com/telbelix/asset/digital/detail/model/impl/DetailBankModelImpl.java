/*
 * Empty model implementation that the detail presenter installs and that holds no state.
 */
package com.telbelix.asset.digital.detail.model.impl;

import com.telbelix.asset.digital.detail.model.IDetailBankBankModel;

public class DetailBankModelImpl implements IDetailBankBankModel
{

}
