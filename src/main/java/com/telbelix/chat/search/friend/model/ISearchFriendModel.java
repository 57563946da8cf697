/*
 * Empty marker type used as the model type of the friend-search presenter.
 */
package com.telbelix.chat.search.friend.model;

public interface ISearchFriendModel {
}
