/*
 * View contract for the sex screen, adding a success callback.
 */
package com.telbelix.myself.usermore.sex.view;

import com.common.base.mvp.BaseView;

public interface ISexView extends BaseView {
    void success();
}
