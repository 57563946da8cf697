/*
 * View contract for the user-more screen, adding nothing to BaseView.
 */
package com.telbelix.myself.usermore.base.view;

import com.common.base.mvp.BaseView;

public interface IUserMoreView extends BaseView {
}
