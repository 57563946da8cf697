/*
 * View contract for friend search; it adds nothing beyond BaseView.
 */
package com.telbelix.chat.search.friend.view;

import com.common.base.mvp.BaseView;

public interface ISearchFriendView extends BaseView {
}
