/*
 * View contract for the shoot screen, adding nothing to BaseView.
 */
package com.telbelix.shoot.view;

import com.common.base.mvp.BaseView;

public interface IShootView extends BaseView {
}
