/*
 * View contract for the add-group screen, adding nothing beyond BaseView.
 */
package com.telbelix.chat.add_group.view;

import com.common.base.mvp.BaseView;

public interface  AddGroupView extends BaseView {
}
