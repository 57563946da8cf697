/*
 * Empty view contract for chat search that adds nothing to BaseView.
 */
package com.telbelix.chat.chatsearch.view;

import com.common.base.mvp.BaseView;

public interface IChatSearchView extends BaseView {


}
