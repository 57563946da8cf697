/*
 * Presenter for friend search that binds the friend-search view and model types to BasePresent and
 * fills the inherited model field with SearchFriendModelImpl on construction; it adds no behavior
 * of its own.
 */
package com.telbelix.chat.search.friend.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.chat.search.friend.model.ISearchFriendModel;
import com.telbelix.chat.search.friend.model.impl.SearchFriendModelImpl;
import com.telbelix.chat.search.friend.view.ISearchFriendView;

public class SearchFriendPresenter extends BasePresent<ISearchFriendView, ISearchFriendModel> {

    public SearchFriendPresenter() {
        model = new SearchFriendModelImpl();
    }
}
