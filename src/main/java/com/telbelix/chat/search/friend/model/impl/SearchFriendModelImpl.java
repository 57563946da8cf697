/*
 * Memberless implementation of the friend-search model, created by the friend-search presenter's
 * constructor.
 */
package com.telbelix.chat.search.friend.model.impl;

import com.telbelix.chat.search.friend.model.ISearchFriendModel;

public class SearchFriendModelImpl implements ISearchFriendModel {
}
