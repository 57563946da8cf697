/*
 * Extends the MVP base view with a single callback, getQRCodeSucccess, and nothing else.
 */
package com.telbelix.asset.in.view;

import com.common.base.mvp.BaseView;

public interface IAssetInView extends BaseView {
    void getQRCodeSucccess();
}
