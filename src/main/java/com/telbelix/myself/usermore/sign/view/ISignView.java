/*
 * View contract for the sign screen, which supplies the entered text and receives the success
 * callback.
 */
package com.telbelix.myself.usermore.sign.view;

import com.common.base.mvp.BaseView;

public interface ISignView extends BaseView {
    String getSignTx();
    void success();
}
